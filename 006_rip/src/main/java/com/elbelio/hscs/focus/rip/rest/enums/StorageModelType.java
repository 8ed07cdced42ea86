/*
 * Pairs each storage model constant with a six-digit storageDevId string, such as 836000 for
 * VSPG800, and returns that string as the value required by IStringMappedEnum.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.fw.base.IStringMappedEnum;

/**
 * Storage Model digit
 *
 */
public enum StorageModelType implements IStringMappedEnum<StorageModelType> {
	VSPG130("880000"),
	VSPG150_350("882000"),
	VSPG370_700_900("886000"),
	VSPG100_200("832000"),
	VSPG400_600("834000"),
	VSPG800("836000"),
	VSPG1000("800000"),
	HUS_VM("730000"),
	VSP("700000");

	private String storageDevId;

	private StorageModelType(String storageDevId) {
		this.storageDevId = storageDevId;
	}

	public String getStorageDevId() {
		return storageDevId;
	}

	/**
	 * Each enum constant is a single shared instance, so this changes what getStorageDevId and
	 * getStringValue return for every caller in the process.
	 */
	public void setStorageDevId(String storageDevId) {
		this.storageDevId = storageDevId;
	}

	@Override
	public String getStringValue() {
		return storageDevId;
	}

	
}
