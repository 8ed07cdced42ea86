package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Status of a remote path as raidcom get rcu prints it; IN_PRG while the path is being set up; Unknown for any other value.
 */
public enum PathStatus {
	NML_01,
	ERR_02,
	ERR_03,
	ERR_04,
	ERR_05,
	ERR_06,
	ERR_10,
	ERR_80,
	ERR_81,
	ERR_82,
	ERR_83,
	ERR_84,
	ERR_85,
	ERR_86,
	ERR_87,
	ERR_88,
	IN_PRG,
	Unknown
}
