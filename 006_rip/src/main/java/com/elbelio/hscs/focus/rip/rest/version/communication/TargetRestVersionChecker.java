package com.elbelio.hscs.focus.rip.rest.version.communication;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.VersionUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.RestConstants;
import com.elbelio.hscs.focus.rip.rest.client.handler.VersionClient;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells whether the REST API of a target storage offers a function: the API version that the
 * storage's SVP answers must be at least the version that RestConstants.restFuncVersions registers
 * for the function. The API version fetched for a storage is kept per storage device ID; a function
 * with no registered version is not available.
 */
public class TargetRestVersionChecker {

	/**
	 * Created once with the class; every caller shares it and its version map.
	 */
	private static final TargetRestVersionChecker instance = new TargetRestVersionChecker();

	/** API version per storage device ID */
	private final Map<String, String> apiVersions = new ConcurrentHashMap<String, String>();

	private TargetRestVersionChecker() {
	}

	public static TargetRestVersionChecker getInstance() {
		return instance;
	}

	/**
	 * @param function the function key of RestConstants.restFuncVersions
	 * @param storage the target storage
	 * @return true when the storage's REST API offers the function
	 * @throws RipException when the version cannot be fetched
	 */
	public boolean isAvailableFunction(String function, StorageEntity storage) throws RipException {
		// A null port makes the fetch use the default SVP port.
		return isAvailableFunction(function, storage.getDevId(), storage.getSvpIp(), null);
	}

	/**
	 * @param function the function key of RestConstants.restFuncVersions
	 * @param devId the storage device ID
	 * @param ipAddress the SVP IP address
	 * @param port the SVP port, or null for the default
	 * @return true when the storage's REST API offers the function
	 * @throws RipException when the version cannot be fetched
	 */
	public boolean isAvailableFunction(String function, String devId, String ipAddress, Integer port)
			throws RipException {
		String required = RestConstants.restFuncVersions.get(function);
		// A function with no registered version is reported unavailable without asking the
		// storage.
		if (required == null) {
			return false;
		}
		String apiVersion = apiVersions.get(devId);
		// Only the first call per device ID asks the SVP, and later calls reuse the kept version.
		// Two callers may fetch at the same time; the last put wins.
		if (apiVersion == null) {
			Version version = new VersionClient().getVersion(ipAddress, port);
			if (version == null || version.getApiVersion() == null) {
				// A missing answer or API version is an error, not "unavailable". Nothing is kept,
				// so the next call asks again.
				throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
			}
			apiVersion = version.getApiVersion();
			apiVersions.put(devId, apiVersion);
		}
		// True when the registered version is the same as, or older than, the storage's API
		// version.
		return VersionUtil.compareVersion(required, apiVersion) <= 0;
	}
}
