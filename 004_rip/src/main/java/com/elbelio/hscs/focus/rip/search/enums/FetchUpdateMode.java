package com.elbelio.hscs.focus.rip.search.enums;

/**
 * How a fetch-update task brings the search database up to date.
 */
public enum FetchUpdateMode {
	/** Every resource of the storage is read again and the database rebuilt */
	REFRESH_DATABASE,
	/** Every record of the storage is removed */
	DELETE_DATABASE,
	/** The records of one object are read again from the storage */
	PARTIAL_UPDATE_WITH_STORAGE_ACCESS,
	/** The records of one object are updated from data at hand, without reading the storage */
	PARTIAL_UPDATE_WITHOUT_STORAGE_ACCESS,
	/** The records of one object, and the records that depend on it, are removed */
	PARTIAL_DELETE,
}
