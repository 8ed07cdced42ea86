/*
 * Holds one SNMPv3 trap destination through plain getters and setters: a user name, an address
 * with its IP type code, and nested authentication and encryption objects.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * One SNMPv3 trap destination: the user, the address and its authentication and encryption.
 */
public class JsonSnmpv3TrapSetting extends JsonDataModel {

	private String userName;

	/** IP type code of ipAddress */
	private String ipType;

	/** trap destination */
	private String ipAddress;

	/**
	 * Mode "0" in the nested object means no authentication; the setter keeps the given object
	 * itself, so later changes to it show here.
	 */
	private JsonSnmpAuthentication auth;

	/**
	 * Same rule as auth: mode "0" means no encryption, and the object is kept by reference.
	 */
	private JsonSnmpEncryption encryption;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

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

	public JsonSnmpAuthentication getAuth() {
		return auth;
	}

	public void setAuth(JsonSnmpAuthentication auth) {
		this.auth = auth;
	}

	public JsonSnmpEncryption getEncryption() {
		return encryption;
	}

	public void setEncryption(JsonSnmpEncryption encryption) {
		this.encryption = encryption;
	}
}
