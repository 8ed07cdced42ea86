package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;

/**
 * Holds one row of the raidcom get lun output
 * (PORT GID HMD LUN NUM LDEV CM Serial# [OPKMA] HMO_BITs); each field is filled from the column
 * named in its CliMapKey. The OPKMA column (open system, persistent, PGR key, mainframe and ACA
 * reserve, 'Y' when set) is there only with -key opt; without it the field stays null.
 */
public class CliLun extends ModelBase implements ICliModel {

	/**
	 * The key text must match the output header exactly, since the column name, not the field
	 * name, drives the mapping.
	 */
	@CliMapKey("PORT")
	private String portId;

	/**
	 * GID, LUN and LDEV are converted to Integer, so a missing column leaves null. Check before
	 * unboxing to int.
	 */
	@CliMapKey("GID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer hostGroupNumber;

	@CliMapKey("HMD")
	private String hostMode;

	@CliMapKey("LUN")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer lunNumber;

	@CliMapKey("LDEV")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer ldevId;

	/** "CM" for a command device, "-" otherwise */
	@CliMapKey("CM")
	private String commandDevice;

	/**
	 * This column is present only when the command ran with -key opt. Code reading this field must
	 * accept null for plain output.
	 */
	@CliMapKey("OPKMA")
	private String luHostReserve;

	/**
	 * The host mode option bits, separated by spaces; whiteSpace = 1 keeps them in one value.
	 */
	@CliMapKey(value = "HMO_BITs", whiteSpace = 1)
	private String hostModeOptionBits;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public Integer getHostGroupNumber() {
		return hostGroupNumber;
	}

	public void setHostGroupNumber(Integer hostGroupNumber) {
		this.hostGroupNumber = hostGroupNumber;
	}

	public String getHostMode() {
		return hostMode;
	}

	public void setHostMode(String hostMode) {
		this.hostMode = hostMode;
	}

	public Integer getLunNumber() {
		return lunNumber;
	}

	public void setLunNumber(Integer lunNumber) {
		this.lunNumber = lunNumber;
	}

	public Integer getLdevId() {
		return ldevId;
	}

	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public String getCommandDevice() {
		return commandDevice;
	}

	public void setCommandDevice(String commandDevice) {
		this.commandDevice = commandDevice;
	}

	public String getLuHostReserve() {
		return luHostReserve;
	}

	public void setLuHostReserve(String luHostReserve) {
		this.luHostReserve = luHostReserve;
	}

	public String getHostModeOptionBits() {
		return hostModeOptionBits;
	}

	public void setHostModeOptionBits(String hostModeOptionBits) {
		this.hostModeOptionBits = hostModeOptionBits;
	}
}
