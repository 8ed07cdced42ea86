package com.elbelio.hscs.focus.rip.fw.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the request that the current thread processes (request id, session id, user
 * session...). Each thread has its own map.
 */
public class RequestAttributes {

	private static final RequestAttributes INSTANCE = new RequestAttributes();

	/**
	 * Each thread gets its own empty HashMap on first use. The map is not synchronized and lives
	 * as long as the thread, so entries stay for later requests on a reused thread until removed.
	 */
	private final ThreadLocal<Map<String, Object>> requestMap = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	private RequestAttributes() {
	}

	public static RequestAttributes getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the attribute map of the current thread.
	 *
	 * @return the map, never null
	 */
	public Map<String, Object> getRequestMap() {
		return requestMap.get();
	}
}
