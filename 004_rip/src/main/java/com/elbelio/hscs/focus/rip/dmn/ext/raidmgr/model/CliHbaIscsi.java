/*
 * Carries one parsed iSCSI initiator row tied to a host group; only GID passes through ToInt, the
 * other columns stay as text, and the accessors store and return values without checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get hba_iscsi": an iSCSI initiator registered to a host group.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliHbaIscsi extends ModelBase implements ICliModel {

	/**
	 * PORT and GID use the same keys and types as CliHostGroup, so the port id together with the
	 * host group number matches a row there.
	 */
	@CliMapKey("PORT")
	private String portId;

	@CliMapKey("GID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer hostGroupNumber;

	@CliMapKey(value = "GROUP_NAME", whiteSpace = 1)
	private String hostGroupName;

	@CliMapKey("IQN")
	private String iscsiName;

	/**
	 * Like GROUP_NAME, this free-text name column is marked whiteSpace = 1 on its key.
	 */
	@CliMapKey(value = "NICK_NAME", whiteSpace = 1)
	private String iscsiNickname;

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

	public String getIscsiName() {
		return iscsiName;
	}

	public void setIscsiName(String iscsiName) {
		this.iscsiName = iscsiName;
	}

	public String getIscsiNickname() {
		return iscsiNickname;
	}

	public void setIscsiNickname(String iscsiNickname) {
		this.iscsiNickname = iscsiNickname;
	}
}
