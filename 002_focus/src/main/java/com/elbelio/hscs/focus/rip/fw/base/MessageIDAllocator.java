package com.elbelio.hscs.focus.rip.fw.base;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out the IDs that tie log lines together: one for each REST request and one for each
 * user session. The IDs count up from 1 for the life of the process.
 */
public final class MessageIDAllocator {

	private static final MessageIDAllocator instance = new MessageIDAllocator();

	/**
	 * Starts at 0, so the first ID is 1.
	 */
	private final AtomicLong lastId = new AtomicLong();

	private MessageIDAllocator() {
	}

	public static MessageIDAllocator getInstance() {
		return instance;
	}

	/**
	 * @return the next ID, never the same twice
	 */
	public long getNextMessageID() {
		// Atomic, so concurrent requests get distinct IDs without a lock.
		return lastId.incrementAndGet();
	}
}
