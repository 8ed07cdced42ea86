/*
 * Checks SearchEnvParser through system properties. The thread counts default from the heap size
 * through DefaultConcurrency. The refresh count is kept no higher than the database update thread
 * count. An unknown Salamander limit mode falls back to DEFAULT.
 */
package com.elbelio.hscs.focus.rip.search.ctrl;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.search.enums.DefaultConcurrency;
import com.elbelio.hscs.focus.rip.search.enums.SalamanderLimitMode;

import org.junit.After;
import org.junit.Test;

/**
 * The search settings as SearchEnvParser reads them (system properties take the place of
 * startup.properties).
 */
public class SearchEnvParserTest {

	private static final String[] KEYS = { "rest.java.heap.size", "rest.view.dbUpdate.maxThreadCount",
			"rest.view.maxRefreshCount", "rest.view.performance.improvement.salamander.limit.mode" };

	/**
	 * Clears every key after each test, so a property set in one test cannot leak into the next
	 * through the process-wide system properties.
	 */
	@After
	public void clearProperties() {
		for (String key : KEYS) {
			System.clearProperty(key);
		}
	}

	@Test
	public void threadCountsDefaultByHeapSize() {
		System.setProperty("rest.java.heap.size", "2048");
		SearchEnv env = new SearchEnvParser().getSearchEnv();
		assertEquals(DefaultConcurrency.HEAP_2048.getDbUpdateCount(), env.getDbUpdateTaskCount());
		// With a 2048 MB heap both counts are compared to HEAP_2048 rather than to literal
		// numbers, so the test follows the table if it changes.
		assertEquals(DefaultConcurrency.HEAP_2048.getRefreshCount(), env.getRefreshTaskMaxCount());
	}

	@Test
	public void refreshCountIsCappedByDbUpdateThreads() {
		System.setProperty("rest.view.dbUpdate.maxThreadCount", "4");
		System.setProperty("rest.view.maxRefreshCount", "10");
		SearchEnv env = new SearchEnvParser().getSearchEnv();
		assertEquals(4, env.getDbUpdateTaskCount());
		// Asking for 10 refreshes with 4 update threads gives 4, because the refresh count is
		// capped at the update thread count.
		assertEquals(4, env.getRefreshTaskMaxCount());
	}

	@Test
	public void limitModeFallsBackToDefaultWhenUnknown() {
		System.setProperty("rest.view.performance.improvement.salamander.limit.mode", "allLimit");
		assertEquals(SalamanderLimitMode.ALL_LIMIT, new SearchEnvParser().getSearchEnv().getRefreshSalamLimitMode());

		System.setProperty("rest.view.performance.improvement.salamander.limit.mode", "everything");
		// "everything" matches no mode name, so the lookup gives null and the parser is expected
		// to use DEFAULT instead.
		assertEquals(SalamanderLimitMode.DEFAULT, new SearchEnvParser().getSearchEnv().getRefreshSalamLimitMode());
	}
}
