package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the response of SANreadOperationLockStatus: its list "ResourcelockStatus" holds one
 * object per resource group (ResourceGroupId, Locked, and for a locked group UserName, HostName,
 * SessionId, AccessType, LockStartTime).
 */
public final class ReadOperationLockStatusParser {

	/** name of the list in the response */
	static final String KEY_LIST = "ResourcelockStatus";

	/**
	 * Not instantiable; the class only offers a static method.
	 */
	private ReadOperationLockStatusParser() {
	}

	/**
	 * @param sanResponse response of SANreadOperationLockStatus
	 * @return the lock of each resource group, in the order of the response; empty when the
	 *         list is not set
	 * @throws RmiInvocationException if the response does not have the members of the list
	 */
	public static List<DkcLockStatus> getResourcelockStatus(SanResponse sanResponse) throws RmiInvocationException {
		// Created before the try, but a SanDataException throws out, so a caller never gets a
		// partly filled list.
		List<DkcLockStatus> result = new ArrayList<DkcLockStatus>();
		try {
			SanList list = sanResponse.getList(KEY_LIST);
			for (SanObject element : list) {
				DkcLockStatus status = new DkcLockStatus();
				// ResourceGroupId and Locked are read with no presence check, unlike the lock
				// details below.
				status.setResourceGroupID(element.getInt("ResourceGroupId"));
				status.setLocked(element.getBoolean("Locked"));
				// The lock details are set only when their member is present; otherwise the setter
				// is not called and the field keeps whatever DkcLockStatus starts with.
				if (element.getMember("UserName") != null) {
					status.setUserName(element.getString("UserName"));
				}
				if (element.getMember("HostName") != null) {
					status.setHostName(element.getString("HostName"));
				}
				if (element.getMember("SessionId") != null) {
					status.setSessionID(element.getInt("SessionId"));
				}
				if (element.getMember("AccessType") != null) {
					status.setAccessType(element.getString("AccessType"));
				}
				if (element.getMember("LockStartTime") != null) {
					status.setLockStartTime(element.getLong("LockStartTime"));
				}
				result.add(status);
			}
		} catch (SanDataException e) {
			// A failure on any element's members ends the whole read.
			throw RmiUtils.translateToRmiInvocationException(e);
		}
		return result;
	}
}
