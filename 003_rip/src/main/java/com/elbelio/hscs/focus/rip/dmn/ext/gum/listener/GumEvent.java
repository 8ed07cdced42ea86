package com.elbelio.hscs.focus.rip.dmn.ext.gum.listener;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.listener.EventType;
import com.elbelio.hscs.focus.rip.dmn.listener.StorageEventContent;
import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;

/**
 * An event about the GUMs of a storage; it carries the GUM concerned (for a master change, the
 * new master GUM).
 */
public class GumEvent extends StorageEventContent {

	private final GumInfo gumInfo;

	/**
	 * @param eventType what happened
	 * @param storage the storage
	 * @param gumInfo the GUM concerned
	 */
	public GumEvent(EventType eventType, StorageEntity storage, GumInfo gumInfo) {
		super(eventType, storage);
		// gumInfo is not checked for null and is fixed for the life of the event.
		this.gumInfo = gumInfo;
	}

	public GumInfo getGumInfo() {
		return gumInfo;
	}
}
