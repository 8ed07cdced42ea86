package lanvivan.sn2.stup.com.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lanvivan.sn2.stup.com.SJstupException;

/**
 * The error information that the error dialog shows, built from the message, measure and icon files.
 */
public class SJstupApplicationManagerTest {

	@Test
	public void exceptionsCarryMessageMeasureAndIcon() {
		// The message and measure come from the word files for the same code. This code uses the
		// ERROR icon, while 21645-005011 uses WARNING.
		SJstupException e = SJstupApplicationManager.createException("21645-005009");
		assertEquals("21645-005009", e.getCode());
		assertEquals(SJstupWordManager.getMessage("21645-005009"), e.getMessage());
		assertEquals(SJstupWordManager.getMeasure("21645-005009"), e.getSubMessage());
		assertEquals("ERROR", e.getIconID());
		assertEquals("WARNING", SJstupApplicationManager.createException("21645-005011").getIconID());

		// A null code falls back to the generic code 21041-005000.
		SJstupException unknown = SJstupApplicationManager.createException(null);
		assertEquals("21041-005000", unknown.getCode());
		assertEquals("An unexpected error occurred.", unknown.getMessage());
	}
}
