package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Holds one row of the raidqry -l output
 * (No Group Hostname HORCM_ver Uid Serial# Micro_ver Cache(MB)); the serial number and the microcode
 * version of the storage are read.
 */
public class CliRaidQry extends ModelBase implements ICliModel {

	/**
	 * Only Serial# and Micro_ver are mapped, and the other raidqry -l columns are left unread.
	 */
	@CliMapKey("Serial#")
	private String serialNumber;

	@CliMapKey("Micro_ver")
	private String microVer;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getMicroVer() {
		return microVer;
	}

	public void setMicroVer(String microVer) {
		this.microVer = microVer;
	}
}
