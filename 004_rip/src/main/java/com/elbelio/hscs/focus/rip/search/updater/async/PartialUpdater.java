package com.elbelio.hscs.focus.rip.search.updater.async;

import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Checks the search database periodically for records that need a partial update from the
 * storage (PartialUpdateBySearchDb): after the initial delay
 * (rest.view.async.partialUpdate.checkDb.initialDelay, seconds), then every interval
 * (rest.view.async.partialUpdate.checkDb.interval, seconds; 0 turns the check off).
 */
public class PartialUpdater {

	private ScheduledExecutorService scheduler;

	/**
	 * @param searchContext search context
	 */
	public PartialUpdater(SearchRipManagerContext searchContext) {
		SearchEnv env = searchContext.getSearchEnv();
		long interval = env.getCheckDbIntervalForPartialUpdate();
		// A negative interval turns the check off too.
		if (interval <= 0) {
			return;
		}
		scheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		// With a fixed delay, each check starts the interval after the previous one ends, so
		// checks never overlap. A negative initial delay starts the first check at once.
		scheduler.scheduleWithFixedDelay(new PartialUpdateBySearchDb(searchContext),
				env.getCheckDbInitialDelayTimeForPartialUpdate(), interval, TimeUnit.SECONDS);
	}

	/**
	 * Stops the checks.
	 */
	public void close() {
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
	}
}
