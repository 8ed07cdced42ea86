package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Status of a remote CU (RCU) as raidcom get rcu prints it; Unknown for any other value.
 */
public enum CuStatus {
	NML,
	WAR,
	ERR,
	Unknown
}
