/*
 * Carries the inputs of the user create and modify jobs as a JAXB root element. Its properties are
 * bound from the request body, and the jobs read them through plain getters and setters.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the user create and modify jobs: name, password, user groups and authentication.
 */
@XmlRootElement
public class CreateUserTemplate extends TemplateBodyModelBase {
	private String userName;
	private String password;
	/**
	 * Holds the user group names, or null when none are set.
	 */
	private String[] userGroupName;
	private String authentication;
	/**
	 * A primitive boolean, so it reads false until it is set.
	 */
	private boolean isChangesStorageDeviceListPassword;
	/**
	 * An Integer rather than an int, so an absent port stays null instead of becoming 0.
	 */
	private Integer mappWebServerHttpsPort;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String[] getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String[] userGroupName) {
		this.userGroupName = userGroupName;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public boolean isChangesStorageDeviceListPassword() {
		return isChangesStorageDeviceListPassword;
	}

	public void setIsChangesStorageDeviceListPassword(boolean isChangesStorageDeviceListPassword) {
		this.isChangesStorageDeviceListPassword = isChangesStorageDeviceListPassword;
	}

	public Integer getMappWebServerHttpsPort() {
		return mappWebServerHttpsPort;
	}

	public void setMappWebServerHttpsPort(Integer mappWebServerHttpsPort) {
		this.mappWebServerHttpsPort = mappWebServerHttpsPort;
	}
}
