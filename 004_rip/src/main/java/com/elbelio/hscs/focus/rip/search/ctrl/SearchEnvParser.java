/*
 * Builds a fresh SearchEnv from application properties on each call. Every value is read through
 * PropertyUtil with a key and a fallback, and numeric values also with a lower and an upper limit.
 * The refresh count is capped before all fourteen values are copied into the instance, which is
 * then returned. Settings not read here keep their field defaults in SearchEnv.
 */
package com.elbelio.hscs.focus.rip.search.ctrl;

import com.elbelio.hscs.focus.rip.fw.base.PropertyUtil;

import java.util.Date;

public class SearchEnvParser {

	public SearchEnv getSearchEnv() {
		SearchEnv searchEnv = new SearchEnv();

		boolean isEnabled700Series = PropertyUtil.getPropertyAsBoolean("rest.view.r700.enabled", true);
		// The three arguments before the key are the lower limit, the upper limit and the
		// fallback, which here is 60000 within 1000 to 7200000.
		int databaseRegistrationTimeout = PropertyUtil.getPropertyAsInt(1000, 7200000, "search.database.registration.timeout", 60000);
		int databaseRegistrationCount = PropertyUtil.getPropertyAsInt(1, 100000, "search.database.registration.count", 10000);
		int dbUpdateTaskCount = PropertyUtil.getPropertyAsInt(1, 100, "rest.view.dbUpdate.maxThreadCount", 5);
		int refreshTaskMaxCount = PropertyUtil.getPropertyAsInt(1, 100, "rest.view.maxRefreshCount", 2);
		// This check runs after both counts are read. For example, a maxThreadCount of 3 and a
		// maxRefreshCount of 8 store 3. The fallbacks of 5 and 2 leave the refresh count
		// unchanged.
		if (refreshTaskMaxCount > dbUpdateTaskCount) {
		    // refreshTaskCountがdbUpdateTaskCountより大きくならないようにする
		    refreshTaskMaxCount = dbUpdateTaskCount;
		}
		long dbUpdateTaskStopWaitTime = PropertyUtil.getPropertyAsLong(10, 3600, "rest.view.dbUpdate.stopWaitTime", 10);
		boolean autoSynchroDoRefresh = PropertyUtil.getPropertyAsBoolean("rest.view.autoSynchro.doRefresh", false);
		int autoSynchroInterval = PropertyUtil.getPropertyAsInt(1, 168, "rest.view.autoSynchro.interval", 24);
        String defaultStartTime = "23:00";
		// The pattern HH:mm gives a 24-hour hour and minute, so the fallback 23:00 is parsed with
		// the same pattern as a configured value.
		Date autoSynchroStartTime = PropertyUtil.getPropertyAsDate("rest.view.autoSynchro.startTime", defaultStartTime, "HH:mm");
		int maxTaskQueueSize = PropertyUtil.getPropertyAsInt(1, 10000, "rest.view.maxTaskQueueSize", 5000);
		boolean enableInitializeRefresh = PropertyUtil.getPropertyAsBoolean("rest.view.initialize.doRefresh", false);
        // Boolean.FALSE is unboxed to false for the boolean parameter, the same fallback the other
        // flags pass as a literal.
        boolean needsResponseWithAdditionalInfo = PropertyUtil.getPropertyAsBoolean("rest.view.responseWithAdditionalInfo", Boolean.FALSE);
        long checkDbInitialDelayTimeForPartialUpdate = PropertyUtil.getPropertyAsLong(0, 60, "rest.view.async.partialUpdate.checkDb.initialDelay", 5);
        long checkDbIntervalForPartialUpdate = PropertyUtil.getPropertyAsLong(0, 3600, "rest.view.async.partialUpdate.checkDb.interval", 60);

		// Every value is computed before the first setter runs, so the setter order has no effect
		// on the result.
		searchEnv.setEnabled700Series(isEnabled700Series);
		searchEnv.setDatabaseRegistrationTimeout(databaseRegistrationTimeout);
		searchEnv.setDatabaseRegistrationCount(databaseRegistrationCount);
		searchEnv.setDbUpdateTaskCount(dbUpdateTaskCount);
		searchEnv.setRefreshTaskMaxCount(refreshTaskMaxCount);
		searchEnv.setDbUpdateTaskStopWaitTime(dbUpdateTaskStopWaitTime);
		searchEnv.setAutoSynchroDoRefresh(autoSynchroDoRefresh);
		searchEnv.setAutoSynchroInterval(autoSynchroInterval);
		searchEnv.setAutoSynchroStartTime(autoSynchroStartTime);
		searchEnv.setMaxTaskQueueSize(maxTaskQueueSize);
		searchEnv.setEnableInitializeRefresh(enableInitializeRefresh);
		searchEnv.setResponseWithAdditionalInfo(needsResponseWithAdditionalInfo);
		searchEnv.setCheckDbInitialDelayTimeForPartialUpdate(checkDbInitialDelayTimeForPartialUpdate);
		searchEnv.setCheckDbIntervalForPartialUpdate(checkDbIntervalForPartialUpdate);

		return searchEnv;
	}
}
