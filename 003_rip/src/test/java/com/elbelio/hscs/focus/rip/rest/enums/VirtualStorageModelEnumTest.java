/*
 * Checks VirtualStorageModelEnum: every constant has a Japanese model name and a StorageModel. The
 * hybrid and all-flash models of one family map to the same StorageModel.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;

import org.junit.Test;

/**
 * The model names of the virtual storage models come from ModelNameConstants by index, and each
 * model maps to a StorageModel.
 */
public class VirtualStorageModelEnumTest {

	@Test
	public void everyModelHasItsNamesAndAStorageModel() {
		for (VirtualStorageModelEnum model : VirtualStorageModelEnum.values()) {
			assertNotNull(model.name(), model.getModelForHitachiJp());
			assertNotNull(model.name(), model.getStorageModel());
		}
	}

	@Test
	public void hybridAndAllFlashOfOneFamilyShareTheStorageModelButNotTheName() {
		// HM850HAFA and HM850H share the StorageModel HM850H yet keep different names, so the name
		// cannot be derived from the StorageModel alone.
		assertEquals(StorageModel.HM850H, VirtualStorageModelEnum.HM850HAFA.getStorageModel());
		assertEquals(StorageModel.HM850H, VirtualStorageModelEnum.HM850H.getStorageModel());
		assertEquals(false, VirtualStorageModelEnum.HM850HAFA.getModelForHitachiJp()
				.equals(VirtualStorageModelEnum.HM850H.getModelForHitachiJp()));
		assertEquals(StorageModel.R900, VirtualStorageModelEnum.RAID900AFA.getStorageModel());
		// For the RAID900 pair the HP model name is expected to be shared by the all-flash and
		// hybrid variants.
		assertEquals(VirtualStorageModelEnum.RAID900AFA.getModelForHp(), VirtualStorageModelEnum.RAID900HYBRID.getModelForHp());
	}
}
