package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Status of a journal as raidcom get journal prints it (P = primary, S = secondary side); Unknown for any other value.
 */
public enum JournalStatus {
	SMPL,
	PJNN,
	PJNS,
	PJSN,
	PJNF,
	PJSF,
	PJSE,
	PJES,
	PJEF,
	SJNN,
	SJNS,
	SJSN,
	SJNF,
	SJSF,
	SJSE,
	SJES,
	SJEF,
	Unknown
}
