/*
 * Root body model of one host group or iSCSI target. It holds the port and number that place it,
 * its name and iSCSI name, the host mode and its options, authentication and direction settings,
 * two flags, and a string ID. It is a plain bean: all fields are nullable, nothing is checked, and
 * no value is derived from another.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Host group (or iSCSI target) model.
 */
@XmlRootElement
public class HostGroup extends BodyRootModelBase {
	/**
	 * portId and hostGroupNumber together place the group; hostGroupId is held separately and not
	 * built from them here.
	 */
	private String portId;
	private Integer hostGroupNumber;
	private String hostGroupName;
	private String iscsiName;
	/**
	 * Held as a String, while isInputFailed is a Boolean, so its value passes through as text.
	 */
	private String isQuickCreating;
	private String hostMode;
	/**
	 * An array of option numbers; null and an empty array are different states.
	 */
	private Integer[] hostModeOptions;
	private String authenticationMode;
	private String iscsiTargetDirection;
	/**
	 * A Boolean, so null (not given) is kept apart from false.
	 */
	private Boolean isInputFailed;
	/**
	 * Set directly by callers; no code here keeps it in step with portId or hostGroupNumber.
	 */
	private String hostGroupId;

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

	public String getIsQuickCreating() {
		return isQuickCreating;
	}

	public void setIsQuickCreating(String isQuickCreating) {
		this.isQuickCreating = isQuickCreating;
	}

	public String getHostMode() {
		return hostMode;
	}

	public void setHostMode(String hostMode) {
		this.hostMode = hostMode;
	}

	public Integer[] getHostModeOptions() {
		return hostModeOptions;
	}

	public void setHostModeOptions(Integer[] hostModeOptions) {
		this.hostModeOptions = hostModeOptions;
	}

	public String getAuthenticationMode() {
		return authenticationMode;
	}

	public void setAuthenticationMode(String authenticationMode) {
		this.authenticationMode = authenticationMode;
	}

	public String getIscsiTargetDirection() {
		return iscsiTargetDirection;
	}

	public void setIscsiTargetDirection(String iscsiTargetDirection) {
		this.iscsiTargetDirection = iscsiTargetDirection;
	}

	public Boolean getIsInputFailed() {
		return isInputFailed;
	}

	public void setIsInputFailed(Boolean isInputFailed) {
		this.isInputFailed = isInputFailed;
	}

	public String getHostGroupId() {
		return hostGroupId;
	}

	public void setHostGroupId(String hostGroupId) {
		this.hostGroupId = hostGroupId;
	}
}
