package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * One SNMP address with its IP type code (see SnmpIpAddressType).
 */
public class JsonSnmpIpAddress extends JsonDataModel {

	/** IP type code */
	private String ipType;

	/** IP address literal */
	private String ipAddress;

	/**
	 * The code "1" or "2". SnmpIpAddressType.fromJsonApiExpression gives null for any other value.
	 */
	public String getIpType() {
		return ipType;
	}

	public void setIpType(String ipType) {
		this.ipType = ipType;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
