package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * Whether the communication with a storage is encrypted (StorageEntity.cipherMode).
 */
public enum CipherMode {
	/** Not encrypted. */
	PLAIN("PLAIN", false),
	/** Encrypted. */
	CIPHER("CIPHER", true);

	/**
	 * This is the value stored in StorageEntity.cipherMode. CipherProxyUtilsTest builds storages
	 * with these same strings.
	 */
	private final String displayName;
	private final Boolean isSecure;

	CipherMode(String displayName, Boolean isSecure) {
		this.displayName = displayName;
		this.isSecure = isSecure;
	}

	/**
	 * @return the value stored in StorageEntity.cipherMode
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the isSecure value of the REST model for this mode
	 */
	public Boolean getIsSecure() {
		return isSecure;
	}
}
