package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * Whether change notifications of a storage are subscribed (StorageEntity.subscriberMode).
 */
public enum SubscriberMode {
	ENABLE("ENABLE"),
	DISABLE("DISABLE");

	/**
	 * This is the value stored in StorageEntity.subscriberMode, equal to the constant name.
	 */
	private final String displayName;

	SubscriberMode(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the value stored in StorageEntity.subscriberMode
	 */
	public String getDisplayName() {
		return displayName;
	}
}
