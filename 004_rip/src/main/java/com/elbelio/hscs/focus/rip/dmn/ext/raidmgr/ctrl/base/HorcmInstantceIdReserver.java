package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands out the horcm instance IDs of the range that this server may use
 * (raidManager.horcmInstIdBegin to raidManager.horcmInstIdEnd), each to one user at a time.
 */
public class HorcmInstantceIdReserver {

    /** The first ID of the range. */
    private final int begin;

    /** The last ID of the range. */
    private final int end;

    /** The IDs in use. */
    private final Set<Integer> reserved = new HashSet<Integer>();

    /**
     * @param begin the first ID of the range
     * @param end the last ID of the range
     */
    public HorcmInstantceIdReserver(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    /**
     * Reserves the lowest free ID.
     *
     * @return the ID, or -1 when every ID is in use
     */
    public synchronized int reserveId() {
        // Both ends are inclusive: the range 10 to 12 gives 10, 11 and 12. When begin is greater
        // than end, no ID is ever given.
        for (int id = begin; id <= end; id++) {
            // add is false for an ID already reserved, so the test and the reservation happen in
            // one step.
            if (reserved.add(id)) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Reserves count IDs, all or none.
     *
     * @param count the number of IDs
     * @return the IDs, in ascending order
     * @throws ProcessInvocationException fewer than count IDs are free
     */
    public synchronized Set<Integer> reserveIds(int count) throws ProcessInvocationException {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        // Free IDs are only collected here. A shortfall throws before anything is reserved, which
        // keeps the call all or none.
        for (int id = begin; id <= end && ids.size() < count; id++) {
            if (!reserved.contains(id)) {
                ids.add(id);
            }
        }
        if (ids.size() < count) {
            throw new ProcessInvocationException(RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO());
        }
        // A count of 0 or less gives an empty set and reserves nothing.
        reserved.addAll(ids);
        return ids;
    }

    /**
     * Frees an ID; an ID that is not reserved is ignored.
     *
     * @param id the ID
     */
    public synchronized void releaseId(int id) {
        // Nothing records who reserved an ID, so a caller must free only its own IDs.
        reserved.remove(id);
    }

    /**
     * Frees IDs.
     *
     * @param ids the IDs
     */
    public synchronized void releaseIds(Set<Integer> ids) {
        reserved.removeAll(ids);
    }
}
