/*
 * Fills the log data of a SyslogData record from an HM800 audit-log payload. A basic log becomes a
 * BasicLogData, while detail and other logs keep the payload text. The boolean result tells the
 * caller whether the payload was accepted.
 */
package com.elbelio.hscs.focus.rip.ext.logForward.syslog.Payload;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.BasicLogData;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.ParseUty;

/**
 * Payload of the HM800 audit log. A basic log carries "log serial number,function,event"; a detail
 * log and any other log are passed on as their text.
 */
public class HM800PayloadParser implements PayloadParser {

	@Override
	public boolean setBasicLog2SyslogData(final String payload, final SyslogData log) {
		// The limit of 3 leaves any later commas inside the event name: "42,Config,Create,Ldev"
		// gives function "Config" and event "Create,Ldev".
		final String[] ar = payload.split(",", 3);
		final long logSerialNumber = ParseUty.parseLong(ar[0], -1);
		// The payload is logged and refused if it has fewer than three fields or a serial that is
		// negative or not a number. The fallback of -1 makes a non-numeric serial fail the same
		// check.
		if (ar.length != 3 || logSerialNumber < 0) {
			LogForwardManager.getLogger().info("HM800PayloadParser", "setBasicLog2SyslogData", "trace",
					"parse failed. invalid basic log (payload = " + payload + ").");
			return false;
		}
		final BasicLogData data = new BasicLogData();
		data.logSerialNumber = logSerialNumber;
		data.functionName = ar[1];
		data.eventName = ar[2];
		log.logData = data;
		return true;
	}

	@Override
	public boolean setDetailLog2SyslogData(final String payload, final SyslogData log) {
		log.logData = payload;
		return true;
	}

	@Override
	public boolean setOtherLog2SyslogData(final String payload, final SyslogData log) {
		log.logData = payload;
		return true;
	}
}
