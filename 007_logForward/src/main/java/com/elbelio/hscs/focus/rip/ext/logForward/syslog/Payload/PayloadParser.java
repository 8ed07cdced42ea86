package com.elbelio.hscs.focus.rip.ext.logForward.syslog.Payload;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;

/**
 * Sets the log data of a record from its payload.
 */
public interface PayloadParser {

	/**
	 * Each returns true when logData has been set.
	 */
	boolean setBasicLog2SyslogData(String payload, SyslogData log);

	boolean setDetailLog2SyslogData(String payload, SyslogData log);

	boolean setOtherLog2SyslogData(String payload, SyslogData log);
}
