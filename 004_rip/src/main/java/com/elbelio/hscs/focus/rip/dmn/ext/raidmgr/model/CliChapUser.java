/*
 * Carries one parsed CHAP-user row: the mapper fills each annotated field from the column its
 * CliMapKey names, with the GID column passed through the ToInt converter, and callers read the
 * values back through plain getters and setters that store whatever they are given.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get chap_user": a CHAP user of an iSCSI target.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliChapUser extends ModelBase implements ICliModel {

	/**
	 * Together with hostGroupNumber, this uses the same PORT and GID keys and types as
	 * CliHostGroup, so the pair identifies the host group the user row belongs to.
	 */
	@CliMapKey("PORT")
	private String portId;

	@CliMapKey("GID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer hostGroupNumber;

	@CliMapKey(value = "GROUP_NAME", whiteSpace = 1)
	private String hostGroupName;

	@CliMapKey("WAY")
	private String wayOfChapUser;

	@CliMapKey("NAME")
	private String chapUserName;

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

	public String getWayOfChapUser() {
		return wayOfChapUser;
	}

	public void setWayOfChapUser(String wayOfChapUser) {
		this.wayOfChapUser = wayOfChapUser;
	}

	public String getChapUserName() {
		return chapUserName;
	}

	public void setChapUserName(String chapUserName) {
		this.chapUserName = chapUserName;
	}
}
