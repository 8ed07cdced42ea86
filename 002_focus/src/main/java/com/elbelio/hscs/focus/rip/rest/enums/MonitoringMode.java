package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Pool monitoring mode: the CLI reports RCM / RPM (continuous / periodic monitoring), which the REST model shows as CM / PM.
 */
public enum MonitoringMode {
	RCM,
	RPM,
	CM,
	PM
}
