/*
 * Carries one parsed host-WWN row tied to a host group; only GID passes through ToInt, the names,
 * WWN and nickname stay as text, and the accessors store and return values without checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get hba_wwn": a host WWN registered to a host group.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliHbaWwn extends ModelBase implements ICliModel {

	@CliMapKey("PORT")
	private String portId;

	@CliMapKey("GID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer hostGroupNumber;

	@CliMapKey(value = "GROUP_NAME", whiteSpace = 1)
	private String hostGroupName;

	/**
	 * The WWN is kept as the column text with no converter, so a WWN from elsewhere must be in the
	 * same text form for a match.
	 */
	@CliMapKey("HWWN")
	private String hostWwn;

	/**
	 * Marked whiteSpace = 1, as GROUP_NAME is; the key string is what ties the column to this
	 * field.
	 */
	@CliMapKey(value = "NICK_NAME", whiteSpace = 1)
	private String wwnNickname;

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

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	public String getHostWwn() {
		return hostWwn;
	}

	public void setHostWwn(String hostWwn) {
		this.hostWwn = hostWwn;
	}

	public String getWwnNickname() {
		return wwnNickname;
	}

	public void setWwnNickname(String wwnNickname) {
		this.wwnNickname = wwnNickname;
	}
}
