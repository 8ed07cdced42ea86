/*
 * Checks that HorcmInstantceIdReserver hands out each ID of its inclusive range once and returns
 * -1 when the range is used up. It also checks that released IDs come back lowest first and that
 * reserveIds takes all the IDs it is asked for or none.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class HorcmInstantceIdReserverTest {

    @Test
    public void idsAreHandedOutOnceUntilReleased() {
        HorcmInstantceIdReserver reserver = new HorcmInstantceIdReserver(10, 11);
        assertEquals(10, reserver.reserveId());
        assertEquals(11, reserver.reserveId());
        // Both ends of 10..11 were handed out, so nothing is left.
        assertEquals(-1, reserver.reserveId());
        reserver.releaseId(10);
        assertEquals(10, reserver.reserveId());
    }

    @Test
    public void idsOfAPairAreReservedAllOrNone() throws Exception {
        HorcmInstantceIdReserver reserver = new HorcmInstantceIdReserver(10, 12);
        assertEquals(10, reserver.reserveId());
        // Only 11 and 12 remain, so the pair is both of them.
        Set<Integer> ids = reserver.reserveIds(2);
        assertEquals(new LinkedHashSet<Integer>(Arrays.asList(11, 12)), ids);
        reserver.releaseId(10);
        try {
            // Only 10 is free for a request of two, so this throws and 10 stays free, as the next
            // assertion shows.
            reserver.reserveIds(2);
            fail();
        } catch (ProcessInvocationException e) {
            // only one ID is free: none is taken
        }
        assertEquals(10, reserver.reserveId());
        reserver.releaseIds(ids);
        // After releasing the pair, 11 is the lowest free ID.
        assertEquals(11, reserver.reserveId());
    }
}
