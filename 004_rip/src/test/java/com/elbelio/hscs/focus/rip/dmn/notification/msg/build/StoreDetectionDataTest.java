/*
 * Exercises StoreDetectionData, which for one detection location follows the sequence of syslog
 * ids and holds the basic log being collected together with its detail logs.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.StoreStorageData.DetectedLocation;

import org.junit.Test;

/**
 * What the publisher keeps per detection location: lost syslog IDs and the detail logs of a basic
 * log.
 */
public class StoreDetectionDataTest {

    @Test
    public void onlyASkippedIdCountsAsLost() {
        StoreDetectionData data = new StoreDetectionData(DetectedLocation.SVP);
        // Trace: 10, then 11 in sequence; -1 returns false and so is not counted as lost. 13 after
        // 11 skips 12 and returns true, and 14 follows 13.
        assertFalse(data.updateMessageIdentification(10));
        assertFalse(data.updateMessageIdentification(11));
        assertFalse(data.updateMessageIdentification(-1));
        assertTrue(data.updateMessageIdentification(13));
        assertFalse(data.updateMessageIdentification(14));
    }

    @Test
    public void detailLogsBelongToTheBasicLogBeingCollected() {
        StoreDetectionData data = new StoreDetectionData(DetectedLocation.DKC);
        // Before startBasicLog is called, a detail log is refused with false.
        assertFalse(data.addDetailLog("++Command=raidcom", 1));

        data.startBasicLog(new SyslogData(), 1);
        // Once a basic log has started, a detail log is accepted. Its text is split at the line
        // breaks, and the empty line between them does not become an entry.
        assertTrue(data.addDetailLog("++Command=raidcom add ldev\r\n\r\nLdev{Id=0x10}", 2));
        assertArrayEquals(new String[] { "++Command=raidcom add ldev", "Ldev{Id=0x10}" }, data.getDetailLogs());

        // clear drops the basic log and leaves an empty detail array, not null.
        data.clear();
        assertNull(data.getBasicLog());
        assertArrayEquals(new String[0], data.getDetailLogs());
    }
}
