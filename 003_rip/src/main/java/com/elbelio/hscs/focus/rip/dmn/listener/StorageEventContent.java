package com.elbelio.hscs.focus.rip.dmn.listener;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

/**
 * An event on a storage, handed to each IStorageEventListener; subclasses add what the event
 * carries.
 */
public class StorageEventContent {

	/**
	 * Both fields are final and set only by the constructor, so every listener sees the same event
	 * type and storage.
	 */
	private final EventType eventType;

	private final StorageEntity storage;

	/**
	 * @param eventType what happened
	 * @param storage the storage it happened on
	 */
	public StorageEventContent(EventType eventType, StorageEntity storage) {
		this.eventType = eventType;
		this.storage = storage;
	}

	public EventType getEventType() {
		return eventType;
	}

	public StorageEntity getStorage() {
		return storage;
	}
}
