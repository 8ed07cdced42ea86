package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Queues the refresh of every storage on a schedule, when the settings ask for it
 * (rest.view.autoSynchro.doRefresh): first at the next start time of the day
 * (rest.view.autoSynchro.startTime), then every interval (rest.view.autoSynchro.interval, hours).
 */
public class AllRefreshTaskScheduler {

	private ScheduledExecutorService scheduler;

	/**
	 * @param searchContext search context
	 */
	public AllRefreshTaskScheduler(SearchRipManagerContext searchContext) {
		SearchEnv env = searchContext.getSearchEnv();
		if (!env.isAutoSynchroDoRefresh()) {
			return;
		}
		// The interval must be at least one hour: a period of 0 makes scheduleAtFixedRate throw
		// IllegalArgumentException.
		long intervalMillis = TimeUnit.HOURS.toMillis(env.getAutoSynchroInterval());
		long delayMillis = getInitialDelay(new Date(), env.getAutoSynchroStartTime());
		scheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		// At a fixed rate on one thread, a refresh that runs longer than the interval delays the
		// next one, and two refreshes never overlap.
		scheduler.scheduleAtFixedRate(new StorageRefresher(searchContext.getRipManagerContext().getDbCtrl()),
				delayMillis, intervalMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Gets the time until the next start time of the day.
	 *
	 * @param now now
	 * @param startTime start time; only its hour and minute count
	 * @return milliseconds until the start time today, or tomorrow when it has passed
	 */
	static long getInitialDelay(Date now, Date startTime) {
		Calendar start = Calendar.getInstance();
		start.setTime(startTime);
		Calendar next = Calendar.getInstance();
		next.setTime(now);
		// The default time zone is used. Seconds of the start time are ignored.
		next.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// A start time equal to now also moves to tomorrow. At 10:30 with a start time of 02:00,
		// the run is tomorrow at 02:00, 55,800,000 ms (15.5 h) away.
		if (!next.getTime().after(now)) {
			// Adding a day keeps the wall-clock time, so across a daylight-saving change the delay
			// can be 23 or 25 hours.
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis() - now.getTime();
	}

	/**
	 * Stops the schedule; a refresh already queued still runs.
	 */
	public void close() {
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
	}
}
