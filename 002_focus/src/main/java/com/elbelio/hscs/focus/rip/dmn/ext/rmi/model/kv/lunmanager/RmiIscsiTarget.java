/*
 * Key-value model of an iSCSI target: each property lives in the inherited data map under a fixed
 * key, and the getters cast the stored value, so an int getter throws NullPointerException on
 * unboxing when its key is unset. Only the host mode options get a conversion on read.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * An iSCSI target of a port.
 */
public class RmiIscsiTarget extends RmiKeyValueCommon {

	private static final String KEY_ID = "Id";
	private static final String KEY_ALIAS = "Alias";
	private static final String KEY_NAME = "Name";
	private static final String KEY_HOST_MODE_ID = "HostModeId";
	private static final String KEY_HOST_MODE_OPTION = "HostModeOption";
	private static final String KEY_USER_AUTH_SWITCH = "UserAuthSwitch";
	private static final String KEY_AUTH_MODE = "AuthMode";

	public int getId() {
		return (Integer) this.data.get(KEY_ID);
	}

	public void setId(int id) {
		this.data.put(KEY_ID, id);
	}

	public String getAlias() {
		return (String) this.data.get(KEY_ALIAS);
	}

	public void setAlias(String alias) {
		this.data.put(KEY_ALIAS, alias);
	}

	public String getName() {
		return (String) this.data.get(KEY_NAME);
	}

	public void setName(String name) {
		this.data.put(KEY_NAME, name);
	}

	public int getHostModeId() {
		return (Integer) this.data.get(KEY_HOST_MODE_ID);
	}

	public void setHostModeId(int hostModeId) {
		this.data.put(KEY_HOST_MODE_ID, hostModeId);
	}

	public byte[] getHostModeOption() {
		Object value = this.data.get(KEY_HOST_MODE_OPTION);
		if (value instanceof int[]) {
			// a response carries the options as int[] of 32-bit words (bit i in word i / 32)
			int[] words = (int[]) value;
			byte[] bytes = new byte[words.length * 4];
			for (int i = 0; i < bytes.length * 8; i++) {
				// Bit i of the options is bit i % 32 of word i / 32 and goes to bit i % 8 of byte
				// i / 8; words {0x101} give byte 0 = 0x01, byte 1 = 0x01, the rest 0.
				if ((words[i / 32] >>> (i % 32) & 1) != 0) {
					bytes[i / 8] |= 1 << (i % 8);
				}
			}
			return bytes;
		}
		// A byte[] set through the setter, or null when unset, is returned unchanged.
		return (byte[]) value;
	}

	public void setHostModeOption(byte[] hostModeOption) {
		this.data.put(KEY_HOST_MODE_OPTION, hostModeOption);
	}

	public int getUserAuthSwitch() {
		return (Integer) this.data.get(KEY_USER_AUTH_SWITCH);
	}

	public void setUserAuthSwitch(int userAuthSwitch) {
		this.data.put(KEY_USER_AUTH_SWITCH, userAuthSwitch);
	}

	public int getAuthMode() {
		return (Integer) this.data.get(KEY_AUTH_MODE);
	}

	public void setAuthMode(int authMode) {
		this.data.put(KEY_AUTH_MODE, authMode);
	}
}
