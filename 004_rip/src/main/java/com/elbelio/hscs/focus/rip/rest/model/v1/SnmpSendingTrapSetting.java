/*
 * Splits trap destinations into two separate lists by SNMP version, and either may be null or
 * empty.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import java.util.List;

/**
 * Trap destinations, split by SNMP version.
 */
public class SnmpSendingTrapSetting {

	/**
	 * A v1/v2c entry lists several addresses under one community, while each v3 entry has one user
	 * and one address.
	 */
	private List<Snmpv1v2cSendingTrapSetting> snmpv1v2cSettings;

	private List<Snmpv3SendingTrapSetting> snmpv3Settings;

	public List<Snmpv1v2cSendingTrapSetting> getSnmpv1v2cSettings() {
		return snmpv1v2cSettings;
	}

	public void setSnmpv1v2cSettings(List<Snmpv1v2cSendingTrapSetting> snmpv1v2cSettings) {
		this.snmpv1v2cSettings = snmpv1v2cSettings;
	}

	public List<Snmpv3SendingTrapSetting> getSnmpv3Settings() {
		return snmpv3Settings;
	}

	public void setSnmpv3Settings(List<Snmpv3SendingTrapSetting> snmpv3Settings) {
		this.snmpv3Settings = snmpv3Settings;
	}
}
