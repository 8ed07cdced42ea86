package com.elbelio.hscs.focus.rip.rest.handler.alert.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlert;
import com.elbelio.hscs.focus.rip.rest.query.v1.AlertQueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the alerts of one location that a request asks for: the requested range, the number of
 * alerts on the GUM, and the alerts read so far. Offsets count from 1, oldest alert first; the
 * alerts read so far always run without gap from the start of the requested range.
 * AlertGetController fills it.
 */
public class AlertHolder {

    /** Largest number of alerts read in one Alert/getList call */
    public static final Integer getMaxCount = 100;

    /**
     * A range of alerts: its start offset, its number of alerts and the total number of alerts
     * (-1 while unknown).
     */
    public static class AlertRange {

        private final Integer start;
        private final Integer count;
        private final Integer total;

        AlertRange(final Integer start, final Integer count, final Integer total) {
            this.start = start;
            this.count = count;
            this.total = total;
        }

        public Integer getStart() {
            return start;
        }

        public Integer getCount() {
            return count;
        }

        public Integer getTotal() {
            return total;
        }
    }

    private final AlertQueryModel.AlertLocation location;
    private final int requestStart;
    private final int requestCount;

    /** Number of alerts on the GUM; -1 while unknown */
    private int totalCount = -1;

    /** The alerts read so far, from requestStart on, oldest first */
    private final List<JsonAlert> alerts = new ArrayList<JsonAlert>();

    /** Error that ended the last reading, or null */
    private JsonInvocationException error;

    /**
     * @param location alert location
     * @param start offset of the first requested alert (from 1)
     * @param count number of requested alerts
     */
    public AlertHolder(final AlertQueryModel.AlertLocation location, final int start, final int count) {
        this.location = location;
        this.requestStart = start;
        this.requestCount = count;
    }

    public AlertQueryModel.AlertLocation getLocation() {
        return location;
    }

    /**
     * @return the requested range, with the total number of alerts
     */
    public synchronized AlertRange getAlertRequestRange() {
        // Read under the lock so that the total matches the moment of the call.
        return new AlertRange(requestStart, requestCount, totalCount);
    }

    /**
     * @return the range of the alerts read so far, with the total number of alerts
     */
    public synchronized AlertRange getAlertCurrentRange() {
        // The current range always starts at requestStart, because the alerts held run without gap
        // from there.
        return new AlertRange(requestStart, alerts.size(), totalCount);
    }

    /**
     * Sets the total number of alerts on the GUM.
     *
     * @param totalCount the total number (-1: unknown)
     */
    public synchronized void putTotalCount(final Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Stores alerts that the GUM gave newest first: the last of them is the one at offset, the
     * others follow it. They are stored only where they join the alerts read so far, and only up to
     * the end of the requested range.
     *
     * @param newestFirst alerts as the GUM listed them
     * @param offset offset of the last (oldest) of them
     * @return the number of alerts stored
     */
    public synchronized Integer putAlert(final List<JsonAlert> newestFirst, final Integer offset) {
        // Alerts are taken only when they start right after the last one held. An earlier or later
        // batch would leave a duplicate or a gap, so it is dropped and 0 returned. For example,
        // with requestStart 5 and 3 alerts held, only offset 8 is accepted.
        if (newestFirst == null || offset == null || offset.intValue() != requestStart + alerts.size()) {
            return 0;
        }
        // Takes no more than the requested range still lacks. For example, with requestCount 10, 8
        // held and 5 given, 2 are stored.
        final int stored = Math.min(requestCount - alerts.size(), newestFirst.size());
        // Walks from the end of the list, where the oldest alert is, so the alerts stay oldest
        // first. With 5 given and 2 stored, the indexes added are 4 and then 3.
        for (int i = 1; i <= stored; i++) {
            alerts.add(newestFirst.get(newestFirst.size() - i));
        }
        return stored;
    }

    /**
     * @return the alerts read so far, oldest first
     */
    public synchronized List<JsonAlert> getAlerts() {
        // Returns a copy, so callers can read it while other threads keep adding under the lock.
        return new ArrayList<JsonAlert>(alerts);
    }

    /**
     * @return the error that ended the last reading, or null
     */
    public synchronized JsonInvocationException getError() {
        return error;
    }

    /**
     * Ends a reading of this holder.
     *
     * @param error the error that ended it, or null
     */
    synchronized void clear(final JsonInvocationException error) {
        // Only the error is replaced, and null clears it. The alerts read so far and the total are
        // kept.
        this.error = error;
    }
}
