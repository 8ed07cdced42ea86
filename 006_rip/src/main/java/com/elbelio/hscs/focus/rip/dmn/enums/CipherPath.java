package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * How an encrypted communication with a storage goes (StorageEntity.cipherPath).
 */
public enum CipherPath {
	/** RAID Manager encrypts it itself (HORCM_ENC). */
	RM("RM"),
	/** Through the REST server of the storage's SVP, which runs the commands (proxy). */
	PROXY("PROXY");

	/**
	 * This is the value stored in StorageEntity.cipherPath, equal to the constant name.
	 * CipherProxyUtilsTest uses "PROXY" and "RM".
	 */
	private final String displayName;

	CipherPath(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the value stored in StorageEntity.cipherPath
	 */
	public String getDisplayName() {
		return displayName;
	}
}
