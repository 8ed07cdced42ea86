package com.elbelio.hscs.focus.rip.ext.logForward.syslog.Header;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;

/**
 * Parses the syslog header and the CELFSS fields of one message.
 */
public interface HeaderParser {

	/**
	 * @return the record with its header fields, or null when the message is not a CELFSS record
	 */
	SyslogData parseCELFSS(String msg);

	/**
	 * @return the payload of the last message that parseCELFSS took
	 */
	String getPayload();
}
