package com.elbelio.hscs.focus.rip.rest.enums.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.rest.enums.PortType;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;

import org.junit.Test;

public class EnumUtilTest {

	/** A CLI port type code maps to its constant; a name or an unknown code maps to nothing. */
	@Test
	public void enumOfMatchesStringValueNotName() {
		// enumOf matches the CLI code that each constant holds, not the constant name.
		assertSame(PortType.FIBRE, EnumUtil.enumOf(PortType.class, "F"));
		assertSame(PortType.ISCSI, EnumUtil.enumOf(PortType.class, "I"));
		assertNull(EnumUtil.enumOf(PortType.class, "FIBRE"));
		assertNull(EnumUtil.enumOf(PortType.class, "X"));
		assertNull(EnumUtil.enumOf(PortType.class, null));
	}

	/** The remote-path jobs turn a series name into the code that RAID Manager takes. */
	@Test
	public void fetchValueOfEnumMatchesName() {
		// fetchValueOfEnum matches the constant name instead, and the model code of the found
		// constant is read here.
		assertEquals("M8", EnumUtil.fetchValueOfEnum(SeriesNameType.class, "VSPGx00").getModel());
		assertNull(EnumUtil.fetchValueOfEnum(SeriesNameType.class, "M8"));
		assertNull(EnumUtil.fetchValueOfEnum(SeriesNameType.class, null));
	}

	/** The GET logics call valueOf only after this check, so it must agree with valueOf. */
	@Test
	public void checkEnumExistsAgreesWithValueOf() {
		// Case matters as with valueOf, and null gives false where valueOf would throw.
		assertTrue(EnumUtil.checkEnumExists(PortType.class, "MIXED"));
		assertFalse(EnumUtil.checkEnumExists(PortType.class, "mixed"));
		assertFalse(EnumUtil.checkEnumExists(PortType.class, "M"));
		assertFalse(EnumUtil.checkEnumExists(PortType.class, null));
	}
}
