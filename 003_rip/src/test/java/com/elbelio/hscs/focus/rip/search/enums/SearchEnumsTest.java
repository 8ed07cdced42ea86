/*
 * Checks the two lookups of the search enums. SalamanderLimitMode.getSalamanderLimitModeByName
 * matches a trimmed name regardless of case and gives null otherwise.
 * DefaultConcurrency.getDefaultConcurrencyByHeapSize walks the levels in order and keeps the last
 * one whose minimum the heap reaches.
 */
package com.elbelio.hscs.focus.rip.search.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The rules that SearchEnvParser rests on: the Salamander limit mode read by name, and the thread
 * counts chosen by heap size.
 */
public class SearchEnumsTest {

	@Test
	public void limitModeIsFoundByItsNameIgnoringCase() {
		assertEquals(SalamanderLimitMode.ALL_LIMIT, SalamanderLimitMode.getSalamanderLimitModeByName("allLimit"));
		// The value is trimmed and case is ignored, so " NONE " finds NONE.
		assertEquals(SalamanderLimitMode.NONE, SalamanderLimitMode.getSalamanderLimitModeByName(" NONE "));
		assertEquals(SalamanderLimitMode.DEFAULT,
				SalamanderLimitMode.getSalamanderLimitModeByName(SalamanderLimitMode.DEFAULT.getName()));
	}

	@Test
	public void unknownLimitModeGivesNull() {
		// "all_limit" differs from "allLimit" by more than case, and the empty string matches no
		// name. Null gives null without being trimmed.
		assertNull(SalamanderLimitMode.getSalamanderLimitModeByName("all_limit"));
		assertNull(SalamanderLimitMode.getSalamanderLimitModeByName(""));
		assertNull(SalamanderLimitMode.getSalamanderLimitModeByName(null));
	}

	@Test
	public void concurrencyTakesTheHighestLevelTheHeapReaches() {
		assertEquals(DefaultConcurrency.HEAP_512, DefaultConcurrency.getDefaultConcurrencyByHeapSize(512));
		// 1023 is below 1024, so HEAP_512 is the last level reached. 16384 passes all four
		// minimums and ends on HEAP_4096.
		assertEquals(DefaultConcurrency.HEAP_512, DefaultConcurrency.getDefaultConcurrencyByHeapSize(1023));
		assertEquals(DefaultConcurrency.HEAP_1024, DefaultConcurrency.getDefaultConcurrencyByHeapSize(1024));
		assertEquals(DefaultConcurrency.HEAP_4096, DefaultConcurrency.getDefaultConcurrencyByHeapSize(16384));
		// below every level: the lowest one
		assertEquals(DefaultConcurrency.HEAP_512, DefaultConcurrency.getDefaultConcurrencyByHeapSize(100));
	}

	@Test
	public void refreshCountNeverExceedsDbUpdateCount() {
		for (DefaultConcurrency level : DefaultConcurrency.values()) {
			// Holds for each level of the table as it stands: 2 and 1, 4 and 2, 8 and 4, 16 and 8.
			assertEquals(level.name(), true, level.getRefreshCount() <= level.getDbUpdateCount());
		}
	}
}
