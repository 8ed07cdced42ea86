package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Status of an IPv6 address of a port: acquiring, valid, invalid, duplicated; Unknown for any other value.
 */
public enum Status {
	ACQ,
	VAL,
	INV,
	DUP,
	/**
	 * A lookup by name through EnumUtil is exact and case-sensitive, so renaming a constant
	 * changes what it matches.
	 */
	Unknown
}
