package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.List;

import org.junit.Test;

/**
 * The binary image of the NC structures: what an answer's binary string fills, and what is written
 * back.
 */
public class NCStructBinaryTest {

	private static String repeat(String s, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	/** An HBA answer with two valid entries, the rest of the array zero. */
	private static final String HBA_ANSWER = "00000002"
			+ "20000000C9A1B2C3" + "10000000C9A1B2C3"
			+ "50060E8012345678" + "50060E80123456FF"
			+ repeat("00", 16 * (DkcFcgsHba.MAX_ENTRY - 2));

	@Test
	public void answerFillsTheValidEntriesAndIsWrittenBackUnchanged() {
		DkcFcgsHba hba = new DkcFcgsHba();
		hba.initialize();
		hba.populateResponse(HBA_ANSWER);

		List<DkcFcgsHbaEntry> entries = hba.getEntryList();
		assertEquals(2, entries.size());
		assertArrayEquals(new byte[] { 0x20, 0, 0, 0, (byte) 0xC9, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3 },
				entries.get(0).getNodeName());
		assertArrayEquals(new byte[] { 0x50, 0x06, 0x0E, (byte) 0x80, 0x12, 0x34, 0x56, (byte) 0xFF },
				entries.get(1).getPortName());
		// The structure is written back as upper-case hex, byte for byte as it was read.
		assertEquals(HBA_ANSWER, hba.toBinaryString());

		// initialize() clears what the answer set.
		hba.initialize();
		assertEquals(0, hba.getEntryList().size());
		// After initialize, the count and every entry are zero, but the image keeps its full
		// length.
		assertEquals(repeat("0", HBA_ANSWER.length()), hba.toBinaryString());
	}

	@Test
	public void answerOfAnotherLengthIsRefusedAndAMissingOneChangesNothing() {
		DkcFcgsHba hba = new DkcFcgsHba();
		// populateResponse works on a structure that was never initialized.
		hba.populateResponse(HBA_ANSWER);
		try {
			// Dropping two hex digits removes one byte, which is enough to refuse the answer.
			hba.populateResponse(HBA_ANSWER.substring(2));
			fail();
		} catch (Assert expected) {
			// the image of a structure has a fixed size
		}
		// A null answer leaves the values in place.
		hba.populateResponse(null);
		assertEquals(HBA_ANSWER, hba.toBinaryString());
	}

	@Test
	public void arrayElementsAndTextsAreReadInOrder() {
		// The port status of port 5 is the sixth byte of the table part.
		rcft_eqrest eqrest = new rcft_eqrest();
		// 256 bytes in all: lcpsc[0] to lcpsc[4] are the five zero bytes, and 01 is lcpsc[5].
		eqrest.populateResponse("0000000000" + "01" + repeat("00", 250));
		assertEquals(1, eqrest.lcpr.lcpsc[5].getValue().shortValue());
		assertEquals(0, eqrest.lcpr.lcpsc[4].getValue().shortValue());

		// A text ends at its first 0 byte.
		DkcFcgsSymbol symbol = new DkcFcgsSymbol();
		// Each entry is 16 bytes and then a 256-byte text. "6877" and 254 zero bytes fill the
		// text.
		symbol.populateResponse("00000001" + repeat("11", 16) + "6877" + repeat("00", 254)
				+ repeat("00", (16 + 256) * (DkcFcgsSymbol.MAX_ENTRY - 1)));
		assertEquals("hw", new String(symbol.getEntryList().get(0).getVendorUnique()));
	}
}
