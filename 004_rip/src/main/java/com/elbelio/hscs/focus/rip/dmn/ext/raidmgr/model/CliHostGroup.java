/*
 * Carries one parsed host-group row of a port. GID alone passes through ToInt; the iSCSI columns,
 * host mode and option bits stay as text, and the accessors store and return values with no
 * checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get host_grp": a host group (or iSCSI target) of a port.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliHostGroup extends ModelBase implements ICliModel {

	@CliMapKey("PORT")
	private String portId;

	/**
	 * The port id plus this number are the same keys that CliHbaWwn, CliHbaIscsi and CliChapUser
	 * read under PORT and GID, so their rows can be matched to this group.
	 */
	@CliMapKey("GID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer hostGroupNumber;

	@CliMapKey(value = "GROUP_NAME", whiteSpace = 1)
	private String hostGroupName;

	/**
	 * The iSCSI name, authentication mode and direction columns are plain strings, and each field
	 * starts as null until the mapper sets it.
	 */
	@CliMapKey("IQN")
	private String iSCSIName;

	@CliMapKey("AMD")
	private String authenticationMode;

	@CliMapKey("D")
	private String iSCSITargetDirection;

	@CliMapKey("HMD")
	private String hmd;

	/**
	 * The host mode option bits are kept as one string and are not split into numbers; whiteSpace
	 * = 1 is set on this key, as on GROUP_NAME.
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

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	public String getiSCSIName() {
		return iSCSIName;
	}

	public void setiSCSIName(String iSCSIName) {
		this.iSCSIName = iSCSIName;
	}

	public String getAuthenticationMode() {
		return authenticationMode;
	}

	public void setAuthenticationMode(String authenticationMode) {
		this.authenticationMode = authenticationMode;
	}

	public String getiSCSITargetDirection() {
		return iSCSITargetDirection;
	}

	public void setiSCSITargetDirection(String iSCSITargetDirection) {
		this.iSCSITargetDirection = iSCSITargetDirection;
	}

	public String getHmd() {
		return hmd;
	}

	public void setHmd(String hmd) {
		this.hmd = hmd;
	}

	public String getHostModeOptionBits() {
		return hostModeOptionBits;
	}

	public void setHostModeOptionBits(String hostModeOptionBits) {
		this.hostModeOptionBits = hostModeOptionBits;
	}
}
