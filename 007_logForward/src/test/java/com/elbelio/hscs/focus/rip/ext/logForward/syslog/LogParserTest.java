/*
 * Checks LogParser on one record in each syslog format, the records it rejects by returning null,
 * and the batching and capacity of LogQueue. The log forward manager is initialised once, against
 * a temporary data path, before any test runs.
 */
package com.elbelio.hscs.focus.rip.ext.logForward.syslog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.BasicLogData;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager.Format;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager.Model;
import com.elbelio.hscs.focus.rip.ext.logForward.LogQueue;

public class LogParserTest {

	/**
	 * A CELFSS 1.1 record in the older format; among the asserted fields are message id 100,
	 * subject uid=admin, model and serial HM800:410001, operation id 5001, log type BasicLog, and
	 * at the end the basic log's serial number, function and event.
	 */
	private static final String RFC3164 = "<134> Dec 12 13:05:01 svp01 Storage: CELFSS,1.1,100,x,2026-12-12T13:05:01,RMI,"
			+ "CTL1,Maintenance,Normal end,uid=admin,HM800:410001,-,LDEV,-,-,-,from=192.0.2.1,-,-,-,5001,BasicLog,AP=SN,-,"
			+ "42,ConfigurationChange,CreateLdev";

	/**
	 * The newer format has a version digit after the PRI part and fewer fields; its DetailLog
	 * payload contains a comma, yet the whole text after the AP field is expected back unsplit.
	 */
	private static final String RFC5424 = "<134>1 2026-12-12T13:05:01.000+09:00 CTL1 RMI - - - CELFSS,1.1,101,"
			+ "Maintenance,Normal end,uid=admin,HM800:410001,LDEV,from=192.0.2.1,5002,DetailLog,AP=SN,+ldev 1,2";

	@BeforeClass
	public static void initManager() throws Exception {
		System.setProperty("SN_DataPath", Files.createTempDirectory("logforward").toString());
		LogForwardManager.getInstance().init(0, 1);
	}

	@Test
	public void rfc3164BasicLogIsParsedAndSurvivesTheJsonTheRestServerReads() throws Exception {
		SyslogData data = new LogParser(Model.HM800, Format.RFC3164).parse(RFC3164);
		assertEquals(134, data.priority);
		assertEquals("HM800", data.model);
		assertEquals("410001", data.serial);
		assertEquals("admin", data.subjectIdentification);
		assertEquals(5001, data.operationIdentification);
		// RFC 3164 has no space after the PRI part
		assertEquals(134, new LogParser(Model.HM800, Format.RFC3164).parse(RFC3164.replace("<134> ", "<134>")).priority);

		// Round-trips through the JSON form; the BasicLog payload comes back as a BasicLogData
		// with typed fields.
		SyslogData read = SyslogData.createSyslogData(data.toJsonString());
		BasicLogData basic = (BasicLogData) read.logData;
		assertEquals(42, basic.logSerialNumber);
		assertEquals("ConfigurationChange", basic.functionName);
		assertEquals("CreateLdev", basic.eventName);
		assertEquals(100, read.messageIdentification);
	}

	@Test
	public void rfc5424DetailLogKeepsItsPayloadText() {
		SyslogData data = new LogParser(Model.RAID800, Format.RFC5424).parse(RFC5424);
		assertEquals("CTL1", data.detectedLocation);
		assertEquals("2026-12-12T13:05:01.000+09:00", data.date);
		assertEquals("DetailLog", data.logType);
		assertEquals("+ldev 1,2", data.logData);
	}

	@Test
	public void recordsThatAreNotCelfss11AreDropped() {
		LogParser parser = new LogParser(Model.HM800, Format.RFC3164);
		assertNull(parser.parse("not a syslog record"));
		assertNull(parser.parse(RFC3164.replace("CELFSS,1.1", "CELFSS,1.0")));
		// A non-numeric log serial number is enough to reject the whole record.
		assertNull(parser.parse(RFC3164.replace(",42,", ",x42,")));
		// A record given to the parser for the other format also gives null.
		assertNull(new LogParser(Model.HM800, Format.RFC5424).parse(RFC3164));
		// a model field without its serial
		assertNull(parser.parse(RFC3164.replace("HM800:410001", "HM800-410001")));
		assertNull(new LogParser(Model.RAID800, Format.RFC5424).parse(RFC5424.replace("HM800:410001", "HM800-410001")));
	}

	@Test
	public void queueHandsOutBatchesInOrderAndDropsWhenFull() {
		LogQueue queue = new LogQueue();
		// Exactly 5000 records are accepted; the next enqueue returns false instead of throwing.
		for (int i = 0; i < 5000; i++) {
			assertTrue(queue.enqueue("m" + i));
		}
		assertFalse(queue.enqueue("over"));
		assertArrayEquals(new String[] {"m0", "m1"}, queue.dequeue(2));
		assertEquals(4998, queue.size());
		// After dispose, dequeue gives an empty array even though 4998 records were left.
		queue.dispose();
		assertEquals(0, queue.dequeue(400).length);
	}
}
