package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The parameters of the set-as-command-device action on an LDEV: whether the LDEV is a command
 * device, and the security attributes of the command device (command device security, user
 * authentication, device group definition).
 */
@XmlRootElement
public class SetAsCommandDeviceTemplate extends TemplateBodyModelBase {

	/**
	 * The fields are boxed, so an attribute left out of the body stays null. createOptions treats
	 * null like false, so a missing isCommandDevice releases the command device.
	 */
	private Boolean isCommandDevice;

	/**
	 * The three security flags are read only when isCommandDevice is true.
	 */
	private Boolean isSecurityEnabled;

	private Boolean isUserAuthenticationEnabled;

	private Boolean isDeviceGroupDefinitionEnabled;

	public Boolean getIsCommandDevice() {
		return isCommandDevice;
	}

	public void setIsCommandDevice(Boolean isCommandDevice) {
		this.isCommandDevice = isCommandDevice;
	}

	public Boolean getIsSecurityEnabled() {
		return isSecurityEnabled;
	}

	public void setIsSecurityEnabled(Boolean isSecurityEnabled) {
		this.isSecurityEnabled = isSecurityEnabled;
	}

	public Boolean getIsUserAuthenticationEnabled() {
		return isUserAuthenticationEnabled;
	}

	public void setIsUserAuthenticationEnabled(Boolean isUserAuthenticationEnabled) {
		this.isUserAuthenticationEnabled = isUserAuthenticationEnabled;
	}

	public Boolean getIsDeviceGroupDefinitionEnabled() {
		return isDeviceGroupDefinitionEnabled;
	}

	public void setIsDeviceGroupDefinitionEnabled(Boolean isDeviceGroupDefinitionEnabled) {
		this.isDeviceGroupDefinitionEnabled = isDeviceGroupDefinitionEnabled;
	}
}
