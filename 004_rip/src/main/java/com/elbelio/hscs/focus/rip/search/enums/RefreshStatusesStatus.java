package com.elbelio.hscs.focus.rip.search.enums;

/**
 * Status of the refresh of the search database of a storage, as the refresh statuses report it.
 */
public enum RefreshStatusesStatus {
	/** A refresh waits in the queue */
	Queued,
	/** A refresh runs */
	Started,
	/** The last refresh ended well */
	Succeeded,
	/** The last refresh failed */
	Failed,
	/** A partial update failed, so part of the data may be out of date */
	PartiallyNotUpdated,
}
