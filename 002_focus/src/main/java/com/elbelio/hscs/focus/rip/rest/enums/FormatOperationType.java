package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Format operation that raidcom initialize ldev -operation takes: normal format (fmt) or quick format (qfmt).
 */
public enum FormatOperationType {
	fmt,
	qfmt
}
