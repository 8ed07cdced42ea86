/*
 * Puts the user name, password and resource group BitSet to lock into the inherited data map, and
 * reads the lock ID back under ResourcelockId. No model types are registered beyond the inherited
 * ErrorInfo.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.BitSet;

/**
 * A resource lock: the user that takes it, the resource groups, and the lock ID the storage returns.
 */
public class RmiLock extends RmiKeyValueCommon {

	private static final String KEY_USER_NAME = "UserName";
	private static final String KEY_PASSWORD = "Password";
	private static final String KEY_RESOURCE_GROUP_BITMAP = "ResourceGroupBitmap";
	private static final String KEY_RESOURCELOCK_ID = "ResourcelockId";

	public String getUserName() {
		return (String) this.data.get(KEY_USER_NAME);
	}

	public void setUserName(String userName) {
		this.data.put(KEY_USER_NAME, userName);
	}

	public String getPassword() {
		return (String) this.data.get(KEY_PASSWORD);
	}

	public void setPassword(String password) {
		this.data.put(KEY_PASSWORD, password);
	}

	public BitSet getResourceGroupBitmap() {
		return (BitSet) this.data.get(KEY_RESOURCE_GROUP_BITMAP);
	}

	public void setResourceGroupBitmap(BitSet resourceGroupBitmap) {
		this.data.put(KEY_RESOURCE_GROUP_BITMAP, resourceGroupBitmap);
	}

	/**
	 * Unboxes a Long, so it throws NullPointerException if the ID was never set. It throws
	 * ClassCastException if the map holds an Integer under that key; setResourcelockId stores a
	 * Long.
	 */
	public long getResourcelockId() {
		return (Long) this.data.get(KEY_RESOURCELOCK_ID);
	}

	public void setResourcelockId(long resourcelockId) {
		this.data.put(KEY_RESOURCELOCK_ID, resourcelockId);
	}
}
