package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_eqrest;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_lmcpt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_phrest;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Which ports an FC GS request covers, and how each is selected by its port bitmap.
 */
public class FcGsUtilTest {

	/** Binary string of n bytes, with the given bytes set to 1. */
	private static String bytes(int n, int... ones) {
		// Each byte is two hex digits, and byte i gets the value 01. For example, bytes(3, 1) is
		// "000100".
		char[] hex = new char[n * 2];
		Arrays.fill(hex, '0');
		for (int i : ones) {
			hex[i * 2 + 1] = '1';
		}
		return new String(hex);
	}

	@Test
	public void infoTypesMapToTheirKindBits() {
		assertEquals(Long.valueOf(1L), FcGsUtil.convertFcInfoTypeId("switch").getValue());
		assertEquals(Long.valueOf(2L), FcGsUtil.convertFcInfoTypeId("hba").getValue());
		assertEquals(Long.valueOf(4L), FcGsUtil.convertFcInfoTypeId("symbolic").getValue());
		// An unknown type throws the framework's Assert instead of returning a value.
		try {
			FcGsUtil.convertFcInfoTypeId("fabric");
			fail();
		} catch (Assert expected) {
			// an unknown type is a program error
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void targetsAreTheValidPortsOfFibreChannelBoards() throws Exception {
		StorageEntity storage = new StorageEntity();
		storage.setModel(StorageModel.HM850M);

		// Channel IDs 0 (cluster 1, board 1) and 12 (cluster 2, board 1) are FC boards (kinds 54
		// and 51); board 2 of cluster 1 (channel ID 1) is not.
		rcft_lmcpt lmcpt = new rcft_lmcpt();
		// Each channel takes one byte: the kind byte, then 11 zero bytes, so the second kind byte
		// lands on channel ID 12.
		lmcpt.populateResponse("36" + bytes(11) + "33" + bytes(11));
		// Ports 0, 1, 3 and 4 are valid in eqres, ports 0, 2, 3, 4 in phres; port 49 (cluster 2,
		// board 1, port 2) in both.
		rcft_eqrest eqrest = new rcft_eqrest();
		eqrest.populateResponse(bytes(256, 0, 1, 3, 4, 49));
		rcft_phrest phrest = new rcft_phrest();
		phrest.populateResponse(bytes(256, 0, 2, 3, 4, 49));

		// The method is private and is reached by its exact name and parameter types. Renaming it
		// or changing its signature makes getDeclaredMethod throw here.
		Method check = FcGsUtil.class.getDeclaredMethod("checkIsFcGsTargetForAllPort", StorageEntity.class,
				rcft_eqrest.class, rcft_phrest.class, rcft_lmcpt.class);
		check.setAccessible(true);
		// The method is static, so the receiver is null.
		List<PortBitMap> targets = (List<PortBitMap>) check.invoke(null, storage, eqrest, phrest, lmcpt);

		List<Integer> ports = new ArrayList<Integer>();
		for (PortBitMap target : targets) {
			ports.add(target.getPortNumber());
		}
		// Ports 1 and 2 are valid in only one response and drop out. Port 4 is valid in both and
		// still drops out.
		assertEquals(Arrays.asList(0, 3, 49), ports);

		// Port 3 is bit 3 from the top of word 0; port 49 bit 17 from the top of word 1.
		String zero = "00000000";
		// Eight 32-bit words in hex cover 256 ports. Port p is bit p % 32 from the top of word p /
		// 32: 0x10000000 is bit 3, 0x00004000 is bit 17.
		assertEquals("10000000" + zero + zero + zero + zero + zero + zero + zero,
				targets.get(1).getNcPortBitMap().toBinaryString());
		assertEquals(zero + "00004000" + zero + zero + zero + zero + zero + zero,
				targets.get(2).getNcPortBitMap().toBinaryString());
	}
}
