/*
 * Holds one row of a snapshot group listing from a CLI, as strings keyed by column header. Each
 * field carries its header in a CliMapKey annotation, and plain getters and setters expose it, so
 * the model stays a passive holder that parses nothing.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Implements ICliModel and extends ModelBase; adding a column means a new String field with its
 * CliMapKey header plus a getter and setter.
 */
public class CliSnapShotGroup extends ModelBase implements ICliModel {

	/**
	 * Every field starts null, so a header absent from the row leaves its getter returning null
	 * rather than an empty string.
	 */
	@CliMapKey("SnapShot_name")
	private String snapShotName = null;

	@CliMapKey("P/S")
	private String primaryOrSecondary = null;

	@CliMapKey("STAT")
	private String stat = null;

	@CliMapKey("Serial#")
	private String serialNumber = null;

	@CliMapKey("LDEV#")
	private String ldevNumber = null;
	
	@CliMapKey("MU#")
	private String muNumber = null;
	
	@CliMapKey("P-LDEV#")
	private String pairLdevNumber = null;

	@CliMapKey("PID")
	private String pid = null;

	/**
	 * Even numeric-looking columns such as this one and Serial# stay strings; callers that need
	 * numbers must parse them.
	 */
	@CliMapKey("%")
	private String percent = null;

	@CliMapKey("MODE")
	private String mode = null;

	@CliMapKey("SPLT-TIME")
	private String splitTime = null;

	public String getSnapShotName() {
		return snapShotName;
	}

	public void setSnapShotName(String snapShotName) {
		this.snapShotName = snapShotName;
	}

	public String getPrimaryOrSecondary() {
		return primaryOrSecondary;
	}

	public void setPrimaryOrSecondary(String primaryOrSecondary) {
		this.primaryOrSecondary = primaryOrSecondary;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getLdevNumber() {
		return ldevNumber;
	}

	public void setLdevNumber(String ldevNumber) {
		this.ldevNumber = ldevNumber;
	}

	public String getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(String muNumber) {
		this.muNumber = muNumber;
	}

	public String getPairLdevNumber() {
		return pairLdevNumber;
	}

	public void setPairLdevNumber(String pairLdevNumber) {
		this.pairLdevNumber = pairLdevNumber;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSplitTime() {
		return splitTime;
	}

	public void setSplitTime(String splitTime) {
		this.splitTime = splitTime;
	}

}
