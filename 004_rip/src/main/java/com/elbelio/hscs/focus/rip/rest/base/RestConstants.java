/*
 * Maps REST function keys to version strings in a map built once when the class loads.
 */
package com.elbelio.hscs.focus.rip.rest.base;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RestConstants {
	public static final String REST_CIPHER = "CIPHER";
	public static final String REST_CHANGE_NOTIFICATION = "CHANGE_NOTIFICATION";
	
	public static final Map<String, String> restFuncVersions;
	
	static {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(REST_CIPHER, "1.3.0");
		map.put(REST_CHANGE_NOTIFICATION, "1.4.0");
		map.put("REST_PERFORMANCE_IMPROVEMENT_V1_11_0", "1.11.0");
		// Wrapping makes the map read-only, so a later put throws UnsupportedOperationException.
		restFuncVersions = Collections.unmodifiableMap(map);
	}
	
}
