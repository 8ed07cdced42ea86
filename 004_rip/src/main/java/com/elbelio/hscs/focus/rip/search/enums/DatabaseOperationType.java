package com.elbelio.hscs.focus.rip.search.enums;

/**
 * Kind of change that a record brings to the search database.
 */
public enum DatabaseOperationType {
	/** The record is added */
	INSERT,
	/** The stored record with the same uk is replaced */
	UPDATE,
	/** The stored record with the same uk is removed */
	DELETE,
}
