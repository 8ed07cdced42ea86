package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;

/**
 * The storage system models in detail that GUM reports in its system information
 * (JsonSystemInfo.storageSystemModelDetail), one for each HM850 model. The model string is the
 * part of the model's name after its series ("S1" of HM850S1); it names the model in the
 * storage's config directory.
 */
public enum SystemInfoStorageSystemModelDetail {
	/**
	 * The lookup returns the first match in declaration order. A second row for the same model
	 * would never be reached.
	 */
	HM850XS(StorageModel.HM850XS, "XS"),
	HM850S0(StorageModel.HM850S0, "S0"),
	HM850S1(StorageModel.HM850S1, "S1"),
	HM850S2(StorageModel.HM850S2, "S2"),
	HM850M(StorageModel.HM850M, "M"),
	HM850H(StorageModel.HM850H, "H");

	private final StorageModel storageModel;

	private final String storageModelString;

	private SystemInfoStorageSystemModelDetail(StorageModel storageModel, String storageModelString) {
		this.storageModel = storageModel;
		this.storageModelString = storageModelString;
	}

	/**
	 * @param model a storage model
	 * @return the model string of the model, or null when the model is not an HM850 one
	 */
	public static String findStorageModelString(StorageModel model) {
		for (SystemInfoStorageSystemModelDetail detail : values()) {
			// Compared by identity, so a null model matches none and yields null.
			if (detail.storageModel == model) {
				return detail.storageModelString;
			}
		}
		return null;
	}
}
