package com.elbelio.hscs.focus.rip.rest.storagetime;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.client.handler.ServerTimeClient;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.model.v1.ServerTime;
import com.elbelio.hscs.focus.rip.rest.utils.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Fixes the times that the REST server of a storage (PF) reports when its clock is not in step
 * with this server's: the gap between the two clocks is read from the storage's
 * private-server-time and kept for the storage time monitor interval. Times read from the storage
 * are moved back by the gap, and times sent to it in a query are moved forward by it. Nothing is
 * changed while the fix is disabled (rest env isFixStorageTimeEnabled).
 */
public final class StorageTimeUtils {

	/** Query parameters that hold a time, by resource type. */
	private static final Map<String, String[]> TIME_QUERY_PARAMS = new ConcurrentHashMap<String, String[]>();
	static {
		// Only jobs has time parameters. For every other resource type, convertRequestQuery leaves
		// the query unchanged.
		TIME_QUERY_PARAMS.put("jobs", new String[] { "startCreatedTime", "endCreatedTime" });
	}

	/** A gap read from a storage and when it was read. */
	private static final class TimeGap {
		final long gapMillis;
		final long readAt;

		TimeGap(long gapMillis, long readAt) {
			this.gapMillis = gapMillis;
			this.readAt = readAt;
		}
	}

	/** Gaps by storage device ID. */
	private static final Map<String, TimeGap> GAPS = new ConcurrentHashMap<String, TimeGap>();

	private StorageTimeUtils() {
	}

	/**
	 * Moves the created, updated and completed times of a job read from the storage onto this
	 * server's clock.
	 */
	public static void fixPfTimeJob(StorageEntity storage, Job job) throws RipException {
		if (job == null || !isEnabled()) {
			return;
		}
		// The gap is subtracted. For example, with the storage clock 30 s ahead the gap is +30000,
		// so a created time of 10:00:30 from the storage becomes 10:00:00 here.
		shift(job, -getTimeGap(storage));
	}

	/**
	 * Does {@link #fixPfTimeJob(StorageEntity, Job)} for each job; a null list is left alone.
	 */
	public static void fixPfTimeJobCollection(StorageEntity storage, List<Job> jobs) throws RipException {
		if (jobs == null || jobs.isEmpty() || !isEnabled()) {
			return;
		}
		// The gap is read once for the whole list, so every job moves by the same amount even if
		// the cached entry expires during the loop.
		long gap = getTimeGap(storage);
		for (Job job : jobs) {
			if (job != null) {
				shift(job, -gap);
			}
		}
	}

	/**
	 * Moves the time conditions of the request query for the resource type onto the storage's
	 * clock, in place, so that a request copied from it asks the storage for the same period. A
	 * value that is not a time in the form "YYYY-MM-DDThh:mm:ssZ" is left for the storage to
	 * reject.
	 */
	public static void convertRequestQuery(StorageEntity storage, String resourceType, RequestData requestData)
			throws RipException {
		String[] params = TIME_QUERY_PARAMS.get(resourceType);
		if (params == null || !isEnabled()) {
			return;
		}
		MultivaluedMap<String, String> query = requestData.getContext().getParams();
		long gap = getTimeGap(storage);
		for (String param : params) {
			String value = query.getFirst(param);
			Date date = (value == null) ? null : DataConvertUtil.getDateObjectByStr(value);
			if (date != null) {
				// The gap is added, the reverse of the job fix. With a gap of +30000, a
				// startCreatedTime of 10:00:00Z goes to the storage as 10:00:30Z.
				query.putSingle(param, format(new Date(date.getTime() + gap)));
			}
		}
	}

	/**
	 * @return storage clock minus this server's clock, in milliseconds
	 */
	static long getTimeGap(StorageEntity storage) throws RipException {
		// The time is taken before the request, so the gap also includes the delay of the request
		// to the storage.
		long now = System.currentTimeMillis();
		TimeGap cached = GAPS.get(storage.getDevId());
		// The interval is in seconds. The L keeps the product a long, so 300 gives 300000 ms. With
		// an interval of 0 nothing is reused and every call reads the storage again.
		long validMillis = getEnv().getStorageTimeMonitorInterval() * 1000L;
		// The cache is keyed by device ID. A gap that is as old as the interval, or older, is read
		// again.
		if (cached != null && now - cached.readAt < validMillis) {
			return cached.gapMillis;
		}
		ServerTime serverTime = new ServerTimeClient().getTimeGap(storage.getRestIp(), storage.getRestPort());
		// When there is no answer or no time, the gap is 0. That 0 is cached too, so times stay
		// unshifted until the entry expires.
		long gap = (serverTime == null || serverTime.getServerTime() == null) ? 0L
				: serverTime.getServerTime().getTime() - now;
		// Two threads may read the same storage at once; the later put replaces the earlier one.
		GAPS.put(storage.getDevId(), new TimeGap(gap, now));
		return gap;
	}

	private static void shift(Job job, long millis) {
		job.setCreatedTime(shift(job.getCreatedTime(), millis));
		job.setUpdatedTime(shift(job.getUpdatedTime(), millis));
		job.setCompletedTime(shift(job.getCompletedTime(), millis));
	}

	private static Date shift(Date date, long millis) {
		return (date == null) ? null : new Date(date.getTime() + millis);
	}

	private static String format(Date date) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// time is written in UTC with a literal Z.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(date);
	}

	private static boolean isEnabled() {
		RestEnv env = getEnv();
		// With no configuration or no rest env, the fix counts as disabled.
		return env != null && env.getIsFixStorageTimeEnabled();
	}

	private static RestEnv getEnv() {
		return (RestConfigHolder.getConfig() == null) ? null : RestConfigHolder.getConfig().getRestEnv();
	}
}
