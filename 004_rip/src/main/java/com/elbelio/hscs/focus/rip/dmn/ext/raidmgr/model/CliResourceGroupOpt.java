package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * One row of "raidcom get resource -key opt": the virtual storage of a resource group.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliResourceGroupOpt extends ModelBase implements ICliModel {

	/**
	 * Both values stay the output text with no conversion, so the serial number keeps its output
	 * form.
	 */
	@CliMapKey("V_ID")
	private String virtualStorageTypeId;

	@CliMapKey("V_Serial#")
	private String virtualSerialNumber;

	public String getVirtualStorageTypeId() {
		return virtualStorageTypeId;
	}

	public void setVirtualStorageTypeId(String virtualStorageTypeId) {
		this.virtualStorageTypeId = virtualStorageTypeId;
	}

	public String getVirtualSerialNumber() {
		return virtualSerialNumber;
	}

	public void setVirtualSerialNumber(String virtualSerialNumber) {
		this.virtualSerialNumber = virtualSerialNumber;
	}
}
