/*
 * Root body model for a storage system's SNMP settings, nesting trap destinations, request access
 * and the system group under one object. Every field is a wrapper or an object reference, so any
 * part that is not set stays null. The setters store exactly what they are given.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.enums.SnmpVersion;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * SNMP settings of a storage system: agent, version, traps, request access and system group.
 */
@XmlRootElement
public class SnmpSetting extends BodyRootModelBase {

	/**
	 * A Boolean wrapper can be null, so unboxing it without a null check throws a
	 * NullPointerException.
	 */
	private Boolean isSNMPAgentEnabled;

	/**
	 * Nothing here ties this version to which of the v1/v2c or v3 lists are filled.
	 */
	private SnmpVersion snmpVersion;

	/** null for no traps */
	private SnmpSendingTrapSetting sendingTrapSetting;

	/** null for no request access */
	private SnmpRequestAuthSetting requestAuthenticationSetting;

	/**
	 * No null meaning is stated for this field, and nothing here enforces a value.
	 */
	private SystemGroupInformation systemGroupInformation;

	/**
	 * The getter keeps the "Is" prefix, so bean introspection sees the property as
	 * isSNMPAgentEnabled. Renaming this getter or its setter breaks that pair.
	 */
	public Boolean getIsSNMPAgentEnabled() {
		return isSNMPAgentEnabled;
	}

	public void setIsSNMPAgentEnabled(Boolean isSNMPAgentEnabled) {
		this.isSNMPAgentEnabled = isSNMPAgentEnabled;
	}

	public SnmpVersion getSnmpVersion() {
		return snmpVersion;
	}

	public void setSnmpVersion(SnmpVersion snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public SnmpSendingTrapSetting getSendingTrapSetting() {
		return sendingTrapSetting;
	}

	public void setSendingTrapSetting(SnmpSendingTrapSetting sendingTrapSetting) {
		this.sendingTrapSetting = sendingTrapSetting;
	}

	public SnmpRequestAuthSetting getRequestAuthenticationSetting() {
		return requestAuthenticationSetting;
	}

	public void setRequestAuthenticationSetting(SnmpRequestAuthSetting requestAuthenticationSetting) {
		this.requestAuthenticationSetting = requestAuthenticationSetting;
	}

	public SystemGroupInformation getSystemGroupInformation() {
		return systemGroupInformation;
	}

	public void setSystemGroupInformation(SystemGroupInformation systemGroupInformation) {
		this.systemGroupInformation = systemGroupInformation;
	}
}
