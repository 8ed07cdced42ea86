package com.elbelio.hscs.focus.rip.rest.usr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the requests that each session token has started to process.
 */
public final class SessionObserver {

	/** requests started, by session token */
	private static final Map<String, AtomicLong> PROCESSING_REQUEST_COUNTS = new ConcurrentHashMap<String, AtomicLong>();

	private SessionObserver() {
	}

	/**
	 * Counts one more request for the token; a request without a token (null) is not counted.
	 *
	 * @param token the session token of the request
	 */
	public static void incrementProcessingRequestCount(String token) {
		if (token == null) {
			return;
		}
		// get first avoids creating a counter for a known token. putIfAbsent keeps a single
		// counter when two threads add the same token at once.
		AtomicLong count = PROCESSING_REQUEST_COUNTS.get(token);
		if (count == null) {
			AtomicLong created = new AtomicLong();
			count = PROCESSING_REQUEST_COUNTS.putIfAbsent(token, created);
			if (count == null) {
				count = created;
			}
		}
		count.incrementAndGet();
	}
}
