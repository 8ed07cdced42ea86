/*
 * Pairs a storage model with its serial number to name the storage an RMI connection works on;
 * both fields are final, are set in the constructor and are only read afterwards.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;

/**
 * RMIで接続するストレージのモデルとシリアル番号.
 */
public class StorageInfo {

	/** ストレージモデル */
	private final StorageModel model;
	/** シリアル番号 */
	private final int serialNumber;

	/**
	 * コンストラクタ.
	 * @param model ストレージモデル
	 * @param serialNumber シリアル番号
	 */
	public StorageInfo(StorageModel model, int serialNumber) {
		this.model = model;
		// No range check is made: zero or a negative serial number is stored as given.
		this.serialNumber = serialNumber;
	}

	public StorageModel getModel() {
		return model;
	}

	public int getSerialNumber() {
		return serialNumber;
	}
}
