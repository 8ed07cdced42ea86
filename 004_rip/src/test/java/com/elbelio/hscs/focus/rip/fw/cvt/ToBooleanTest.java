/*
 * Checks ToBoolean: "TRUE" and "false" convert in any case. "yes" gives null without a type, false
 * with type 0, and with type 1 "1" throws ConvertException of type boolean.
 */
package com.elbelio.hscs.focus.rip.fw.cvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ToBooleanTest {

	@Test
	public void onlyTrueAndFalseConvertAndTheTypeDecidesTheRest() throws Exception {
		ToBoolean cvt = new ToBoolean();
		assertEquals(Boolean.TRUE, cvt.convert(1, "TRUE"));
		assertEquals(Boolean.FALSE, cvt.convert("false"));
		assertNull(cvt.convert("yes"));
		assertEquals(Boolean.FALSE, cvt.convert(0, "yes"));
		try {
			cvt.convert(1, "1");
			fail();
		} catch (ConvertException e) {
			assertEquals("boolean", e.getType());
		}
	}
}
