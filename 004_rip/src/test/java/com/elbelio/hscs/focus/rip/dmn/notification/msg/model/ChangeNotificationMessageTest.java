/*
 * Tests ChangeNotificationMessage by writing each message to JSON and reading it back through
 * createInstanceFromJson. It also tests CnmRecordInfo, which checks the id of each message it is
 * given. Event, report and error messages come from constructors that differ in the third
 * argument, and status messages come from createStatus. Every assertion sees a message that has
 * passed through JSON.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.record.CnmRecordInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A change notification as the publisher writes it and the subscriber reads and checks it.
 */
public class ChangeNotificationMessageTest {

    /**
     * Serialises with toJson, encodes the text as UTF-8 and parses those bytes, so a field lost in
     * either direction makes the test fail.
     */
    private static ChangeNotificationMessage read(ChangeNotificationMessage message) throws Exception {
        return ChangeNotificationMessage.createInstanceFromJson(message.toJson().getBytes("UTF-8"));
    }

    @Test
    public void eventSurvivesTheTripThroughJson() throws Exception {
        CnEvent event = new CnEvent();
        event.setFunctionName("[Config Command]");
        event.setEventName("raidcom add ldev");
        event.setMainResourceType(ResourceType.LDEV);
        Map<ResourceIdKey, String> ids = new LinkedHashMap<ResourceIdKey, String>();
        ids.put(ResourceIdKey.LDEV_ID, "16");
        // The id map is keyed by ResourceIdKey. After reading, LDEV_ID must still map to the
        // string "16".
        event.addAllAffectedResource(Collections.singletonList(new ResourceIdContainer(ResourceType.LDEV, ids)));

        ChangeNotificationMessage read = read(new ChangeNotificationMessage("800000012345", 7L, event));

        assertEquals(ChangeNotificationMessage.MessageType.EVENT, read.getMessageType());
        assertEquals(Long.valueOf(7), read.getMessageId());
        assertEquals("800000012345", read.getStorageDeviceId());
        assertEquals(ResourceType.LDEV, read.getEvent().getMainResourceType());
        assertEquals("16", read.getEvent().getAffectedResources().get(0).getIdMap().get(ResourceIdKey.LDEV_ID));
    }

    @Test
    public void reportKeepsTheValueOfItsStatus() throws Exception {
        // Reading a report gives back the status's numeric getValue() as the report id.
        ChangeNotificationMessage read =
                read(new ChangeNotificationMessage("800000012345", 0L, CnReportStatus.CONNECTION_RECOVERY));
        assertEquals(ChangeNotificationMessage.MessageType.REPORT, read.getMessageType());
        assertEquals(Long.valueOf(CnReportStatus.CONNECTION_RECOVERY.getValue()), read.getReport().getId());
    }

    @Test
    public void subscriberAcceptsConsecutiveIdsAndReportsAGap() throws Exception {
        // A fresh record accepts the first id it sees, 4. The error message with id 5 follows 4,
        // so both calls return the same message objects; error messages take part in the sequence.
        CnmRecordInfo record = new CnmRecordInfo();
        ChangeNotificationMessage first =
                read(new ChangeNotificationMessage("dev", 4L, CnReportStatus.SERVICE_START));
        ChangeNotificationMessage next =
                read(new ChangeNotificationMessage("dev", 5L, CnErrorStatus.LOST_SYSLOG_ID));
        ChangeNotificationMessage skipped =
                read(new ChangeNotificationMessage("dev", 7L, CnReportStatus.SERVICE_STOP));

        assertSame(first, record.updateCNMessageId(first));
        assertSame(next, record.updateCNMessageId(next));

        // 7 after 5 skips 6, so updateCNMessageId returns a new ERROR message carrying the
        // NO_SEQUENTIAL_ID value instead of the message passed in.
        ChangeNotificationMessage gap = record.updateCNMessageId(skipped);
        assertEquals(ChangeNotificationMessage.MessageType.ERROR, gap.getMessageType());
        assertEquals(Long.valueOf(CnErrorStatus.NO_SEQUENTIAL_ID.getValue()), gap.getError().getId());
    }

    @Test
    public void statusIsOnlyLoggedBySubscriber() throws Exception {
        // A status message carries the last message id, 9, and has no message id of its own.
        // updateCNMessageId returns null for it instead of a message.
        ChangeNotificationMessage status = read(ChangeNotificationMessage.createStatus("dev", 9L));
        assertEquals(Long.valueOf(9), status.getLastMessageId());
        assertNull(status.getMessageId());
        assertNull(new CnmRecordInfo().updateCNMessageId(status));
    }
}
