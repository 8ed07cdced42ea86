/*
 * Stores a role's name and its authority BitSet in the inherited data map under Name and
 * AuthBitmap. RmiAllRoles registers this class as the element type of its Roles list.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.BitSet;

/**
 * A role and its authorities.
 */
public class RmiRole extends RmiKeyValueCommon {

	private static final String KEY_NAME = "Name";
	private static final String KEY_AUTH_BITMAP = "AuthBitmap";

	public String getName() {
		return (String) this.data.get(KEY_NAME);
	}

	public void setName(String name) {
		this.data.put(KEY_NAME, name);
	}

	public BitSet getAuthBitmap() {
		return (BitSet) this.data.get(KEY_AUTH_BITMAP);
	}

	public void setAuthBitmap(BitSet authBitmap) {
		this.data.put(KEY_AUTH_BITMAP, authBitmap);
	}
}
