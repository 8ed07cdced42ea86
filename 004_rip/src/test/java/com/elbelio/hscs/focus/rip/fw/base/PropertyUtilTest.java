/*
 * Tests the typed readers of PropertyUtil by setting a system property under one key. clear()
 * removes the property after each test, so no test sees another test's value.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Settings of startup.properties as EnvParser and SearchEnvParser read them (a system property of
 * the same key wins over the file).
 */
public class PropertyUtilTest {

	private static final String KEY = "propertyUtilTest.value";

	@After
	public void clear() {
		System.clearProperty(KEY);
	}

	@Test
	public void numbersOutsideTheRangeOrUnreadableTakeTheDefault() {
		// Range 1 to 100 with default 10: 50 is inside, and 101 is outside, so 10 comes back. " 5"
		// with a leading space is not read as a number, so the long reader returns its default.
		// Null bounds with no property give the default -1.
		System.setProperty(KEY, "50");
		assertEquals(50, PropertyUtil.getPropertyAsInt(1, 100, KEY, 10));
		System.setProperty(KEY, "101");
		assertEquals(10, PropertyUtil.getPropertyAsInt(1, 100, KEY, 10));
		System.setProperty(KEY, " 5");
		assertEquals(10L, PropertyUtil.getPropertyAsLong(0, 60, KEY, 10));
		System.clearProperty(KEY);
		assertEquals(-1, PropertyUtil.getPropertyAsInt(null, null, KEY, -1));
	}

	@Test
	public void booleansEnumsAndTimesAreRead() {
		// "ON" reads as true. Enum names match regardless of case, so "seconds" gives SECONDS, and
		// an unknown name gives the default. An unreadable time gives the same Date as reading the
		// default "03:00" from an unset key.
		System.setProperty(KEY, "ON");
		assertTrue(PropertyUtil.getPropertyAsBoolean(KEY, false));
		System.setProperty(KEY, "seconds");
		assertEquals(TimeUnit.SECONDS, PropertyUtil.getPropertyAsEnum(KEY, TimeUnit.DAYS));
		System.setProperty(KEY, "weeks");
		assertEquals(TimeUnit.DAYS, PropertyUtil.getPropertyAsEnum(KEY, TimeUnit.DAYS));
		System.setProperty(KEY, "25:99x");
		assertEquals(PropertyUtil.getPropertyAsDate("propertyUtilTest.unset", "03:00", "HH:mm"),
				PropertyUtil.getPropertyAsDate(KEY, "03:00", "HH:mm"));
	}

	@Test
	public void aSettingWithoutDefaultIsMandatory() {
		// A null default makes the setting mandatory. With no property set, the reader throws the
		// framework's Assert with a non-empty message.
		try {
			PropertyUtil.getPropertyAsBoolean(KEY, null);
			fail();
		} catch (Assert e) {
			assertFalse(e.getMessage().isEmpty());
		}
	}
}
