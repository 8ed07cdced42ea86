/*
 * Holds the values of a host group modify request as JAXB-bound properties: plain fields with
 * getters and setters and no checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host group modify job: host mode and options, and the iSCSI authentication
 * settings.
 */
@XmlRootElement
public class ModifyHostGroupTemplete extends TemplateBodyModelBase {
	/**
	 * The port on its own; the host group number is a separate field.
	 */
	private String port;
	/**
	 * Boxed, so it stays null when it is not set.
	 */
	private Integer hostGroupNumber;
	private String hostMode;
	/**
	 * The getter and setter pass the array reference itself, and its Integer elements may be null.
	 */
	private Integer[] hostModeOpts;
	/**
	 * Stored as given; this class puts no limit on the values.
	 */
	private String authenticationMode;
	private String commandMutual;

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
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

	public Integer[] getHostModeOpts() {
		return hostModeOpts;
	}

	public void setHostModeOpts(Integer[] hostModeOpts) {
		this.hostModeOpts = hostModeOpts;
	}

	public String getAuthenticationMode() {
		return authenticationMode;
	}

	public void setAuthenticationMode(String authenticationMode) {
		this.authenticationMode = authenticationMode;
	}

	public String getCommandMutual() {
		return commandMutual;
	}

	public void setCommandMutual(String commandMutual) {
		this.commandMutual = commandMutual;
	}
}
