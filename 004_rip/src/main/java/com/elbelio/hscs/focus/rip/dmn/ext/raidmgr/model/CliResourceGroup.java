/*
 * Models one resource group record as a plain bean with six CliMapKey-bound fields: five Strings
 * and the Integer rgId.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * One row of "raidcom get resource": a resource group and its lock state.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliResourceGroup extends ModelBase implements ICliModel {

	/**
	 * RS_GROUP carries whiteSpace = 1, like NICK_NAME in CliPort, while the other keys in this
	 * class use the default.
	 */
	@CliMapKey(value = "RS_GROUP", whiteSpace = 1)
	private String rsGroup;

	/**
	 * RGID is declared Integer but has no MapCvt, unlike the Integer fields of the other models
	 * here, which all carry a ToInt MapCvt.
	 */
	@CliMapKey("RGID")
	private Integer rgId;

	@CliMapKey("stat")
	private String stat;

	@CliMapKey("Lock_owner")
	private String lockOwner;

	@CliMapKey("Lock_host")
	private String lockHost;

	@CliMapKey("Serial#")
	private String serialNumber;

	public String getRsGroup() {
		return rsGroup;
	}

	public void setRsGroup(String rsGroup) {
		this.rsGroup = rsGroup;
	}

	public Integer getRgId() {
		return rgId;
	}

	public void setRgId(Integer rgId) {
		this.rgId = rgId;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getLockOwner() {
		return lockOwner;
	}

	public void setLockOwner(String lockOwner) {
		this.lockOwner = lockOwner;
	}

	public String getLockHost() {
		return lockHost;
	}

	public void setLockHost(String lockHost) {
		this.lockHost = lockHost;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
