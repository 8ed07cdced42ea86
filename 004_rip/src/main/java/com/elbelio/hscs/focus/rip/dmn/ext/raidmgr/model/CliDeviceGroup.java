package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Holds one row of the raidcom get device_grp output (LDEV_GROUP LDEV_NAME LDEV# Serial#); each
 * field is kept as the raw text of the column named in its CliMapKey, "-" when the storage shows
 * no value.
 */
public class CliDeviceGroup extends ModelBase implements ICliModel {

	@CliMapKey("LDEV_GROUP")
	private String ldevGroup;

	@CliMapKey("LDEV_NAME")
	private String ldevName;

	/**
	 * Text here, but the journal model converts its LDEV# to Integer. Convert before comparing the
	 * two. "-" can appear here, and Integer.parseInt throws NumberFormatException on it.
	 */
	@CliMapKey("LDEV#")
	private String ldevNumber;

	@CliMapKey("Serial#")
	private String serialNumber;

	public String getLdevGroup() {
		return ldevGroup;
	}

	public void setLdevGroup(String ldevGroup) {
		this.ldevGroup = ldevGroup;
	}

	public String getLdevName() {
		return ldevName;
	}

	public void setLdevName(String ldevName) {
		this.ldevName = ldevName;
	}

	public String getLdevNumber() {
		return ldevNumber;
	}

	public void setLdevNumber(String ldevNumber) {
		this.ldevNumber = ldevNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
