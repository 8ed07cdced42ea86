/*
 * Holds three values in the inherited data map: two BitSets and a flag for all resource groups. No
 * types are registered beyond the inherited ErrorInfo.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.BitSet;

/**
 * The authorities of an authenticated account.
 */
public class RmiAuthenticateAccountInfo extends RmiKeyValueCommon {

	private static final String KEY_AUTH_BITMAP = "AuthBitmap";
	private static final String KEY_RESOURCE_GROUP_BITMAP = "ResourceGroupBitmap";
	private static final String KEY_ALL_RESOURCE_GROUP = "AllResourceGroup";

	/**
	 * Returns the stored BitSet itself, not a copy, so changing it changes this object's data.
	 */
	public BitSet getAuthBitmap() {
		return (BitSet) this.data.get(KEY_AUTH_BITMAP);
	}

	public void setAuthBitmap(BitSet authBitmap) {
		this.data.put(KEY_AUTH_BITMAP, authBitmap);
	}

	public BitSet getResourceGroupBitmap() {
		return (BitSet) this.data.get(KEY_RESOURCE_GROUP_BITMAP);
	}

	public void setResourceGroupBitmap(BitSet resourceGroupBitmap) {
		this.data.put(KEY_RESOURCE_GROUP_BITMAP, resourceGroupBitmap);
	}

	/**
	 * Unboxes the stored Boolean, so it throws NullPointerException when AllResourceGroup was
	 * never put in the map.
	 */
	public boolean isAllResourceGroup() {
		return (Boolean) this.data.get(KEY_ALL_RESOURCE_GROUP);
	}

	public void setAllResourceGroup(boolean allResourceGroup) {
		this.data.put(KEY_ALL_RESOURCE_GROUP, allResourceGroup);
	}
}
