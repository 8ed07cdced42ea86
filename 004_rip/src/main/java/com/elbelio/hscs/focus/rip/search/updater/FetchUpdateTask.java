package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request to bring the search database of one storage up to date: how (mode), which resource
 * type and, for a partial update, which object. Each task gets a sequence number when it is made,
 * so that queued tasks of several storages run oldest first.
 */
public class FetchUpdateTask {

	/** Source of the sequence numbers, shared by every task */
	private static final AtomicLong SEQUENCE = new AtomicLong();

	private final FetchUpdateMode fetchUpdateMode;
	private final StorageEntity storage;
	private final String resourceType;
	private final boolean isAPIRequest;
	private final ObjectIdModelBase objectId;
	private final boolean forceExecute;
	private final long sequenceNumber;

	/**
	 * @param fetchUpdateMode how the database is updated
	 * @param storage target storage
	 * @param resourceType resource type, e.g. "storages" for the whole storage
	 * @param isAPIRequest whether a REST API request asked for the task
	 * @param objectId object of a partial update; null for the whole resource type
	 */
	public FetchUpdateTask(FetchUpdateMode fetchUpdateMode, StorageEntity storage, String resourceType,
			boolean isAPIRequest, ObjectIdModelBase objectId) {
		// Without the flag, the task is not forced past the limit of all-refresh API requests.
		this(fetchUpdateMode, storage, resourceType, isAPIRequest, objectId, false);
	}

	/**
	 * @param fetchUpdateMode how the database is updated
	 * @param storage target storage
	 * @param resourceType resource type, e.g. "storages" for the whole storage
	 * @param isAPIRequest whether a REST API request asked for the task
	 * @param objectId object of a partial update; null for the whole resource type
	 * @param forceExecute whether the task is queued even when the limit of all-refresh API
	 *            requests is reached
	 */
	public FetchUpdateTask(FetchUpdateMode fetchUpdateMode, StorageEntity storage, String resourceType,
			boolean isAPIRequest, ObjectIdModelBase objectId, boolean forceExecute) {
		this.fetchUpdateMode = fetchUpdateMode;
		this.storage = storage;
		this.resourceType = resourceType;
		this.isAPIRequest = isAPIRequest;
		this.objectId = objectId;
		this.forceExecute = forceExecute;
		// incrementAndGet is atomic, so tasks made on different threads still get distinct
		// numbers. The first task gets 1, and a later task always gets a higher number.
		this.sequenceNumber = SEQUENCE.incrementAndGet();
	}

	public FetchUpdateMode getFetchUpdateMode() {
		return fetchUpdateMode;
	}

	public StorageEntity getStorage() {
		return storage;
	}

	public String getResourceType() {
		return resourceType;
	}

	public boolean isAPIRequest() {
		return isAPIRequest;
	}

	public ObjectIdModelBase getObjectId() {
		return objectId;
	}

	public boolean isForceExecute() {
		return forceExecute;
	}

	/** @return the order in which the task was made */
	public long getSequenceNumber() {
		return sequenceNumber;
	}

	@Override
	public String toString() {
		// Null-safe for the storage, so a task can be logged even when it has no storage.
		return "[mode=" + fetchUpdateMode + ", storageDeviceId=" + (storage == null ? null : storage.getDevId())
				+ ", resourceType=" + resourceType + ", isAPIRequest=" + isAPIRequest + ", objectId=" + objectId
				+ ", sequenceNumber=" + sequenceNumber + "]";
	}
}
