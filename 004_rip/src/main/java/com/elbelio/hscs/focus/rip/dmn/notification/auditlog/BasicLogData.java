package com.elbelio.hscs.focus.rip.dmn.notification.auditlog;

/**
 * The log data of a basic audit log: which function ran which event (or command).
 */
public class BasicLogData {

	/**
	 * -1 means no serial number has been set.
	 */
	public long logSerialNumber = -1;
	public String functionName;
	public String eventName;
}
