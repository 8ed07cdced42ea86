/*
 * Parses an RFC 3164-style syslog line that carries a comma-separated CELFSS record into a
 * SyslogData, and keeps the record's last field as a payload. The static pattern splits off the
 * priority, timestamp and hostname. The message part, minus a leading "Storage: ", must give
 * exactly 25 comma fields that start with "CELFSS" and "1.1". parseCELFSS writes the payload field
 * only after every check passes, so getPayload returns the value from the latest successful call.
 * Each failure logs a trace line and returns null.
 */
package com.elbelio.hscs.focus.rip.ext.logForward.syslog.Header;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.ParseUty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RFC3164CELFSSParser implements HeaderParser {
	private static final String SP = " ";
	private static final String PRINTUSASCII = "[!-~]";
	private static final String ASCII = "[ -~]";
	private static final String ALNUM = "[0-9a-zA-Z]";
	private static final String TAG = "(?<TAG>"+ALNUM+"{1,32})";
	private static final String CONTENT = "(?<CONTENT>"+ASCII+"+)";
	/**
	 * MSG spans both the optional tag and the content, so the whole message text is read, whatever
	 * TAG happens to capture.
	 */
	private static final String MSG = "(?<MSG>"+TAG+"?"+CONTENT+")";
	private static final String TIMESECOND = "[0-5][0-9]";
	private static final String TIMEMINUTE = "[0-5][0-9]";
	private static final String TIMEHOUR = "[0-2][0-9]";
	private static final String TIME = "(?<TIME>"+TIMEHOUR+":"+TIMEMINUTE+":"+TIMESECOND+")";
	private static final String DATEMONTH = "(?<DATEMONTH>Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)";
	/**
	 * The day may have a leading space, so in "Mar  5" the group takes " 5".
	 */
	private static final String DATEMDAY = "(?<DATEMDAY>[1-3 ][0-9])";
	private static final String DATE = "(?<DATE>"+DATEMONTH+SP+DATEMDAY+")";
	private static final String HOSTNAME = "(?<HOSTNAME>"+PRINTUSASCII+"+)";
	private static final String TIMESTAMP = "(?<TIMESTAMP>"+DATE+SP+TIME+")";
	private static final String HEADER = "(?<HEADER>"+TIMESTAMP+SP+HOSTNAME+")";
	private static final String PRIVAL = "(?<PRIVAL>[0-9]{1,3})";
	private static final String PRI = "(?<PRI><"+PRIVAL+">)";
	/**
	 * The space after the priority is optional, so "<13>Mar  5 10:00:00 host msg" and "<13> Mar  5
	 * ..." both match.
	 */
	private static final String SYSLOGMSG = PRI+SP+"?"+HEADER+SP+MSG;

	private static final String[] Tags = {"PRI","PRIVAL","HEADER","TIMESTAMP","HOSTNAME","DATE","DATEMDAY","DATEMONTH","TIME","MSG","TAG","CONTENT"};
	/**
	 * The compiled pattern is shared, and getMatcher gives each call its own Matcher.
	 */
	private static Pattern pattern = Pattern.compile(SYSLOGMSG);
	public static Matcher getMatcher(String input)
	{
		return pattern.matcher(input);
	}

	private static final String CELFSS_VERSION = "1.1";

	private String payload;


	@Override
	public SyslogData parseCELFSS(String msg) {
		SyslogData ret = new SyslogData();

		Matcher m = getMatcher(msg);
		// find() lets the match begin after leading text, and CONTENT accepts only characters from
		// space to '~', so the message ends at the first control or non-ASCII character.
		if(m.find() == false){
			LogForwardManager.getLogger().info("RFC3164CELFSSParser", "parseCELFSS", "trace", "parse failed. pattern not found.");
			return null;	// pattern not found
		}
		String message = m.group("MSG");
		String prefix = "Storage: ";
		// The prefix is removed only when it stands at position 0.
		if(message.indexOf(prefix) == 0){
			message = message.substring(prefix.length());
		}

		// With the limit of 25, the last element keeps any further commas, so the payload may
		// contain commas; 23 or fewer commas give a shorter array and fail.
		String[] ar = message.split(",",25);
		if(ar.length != 25){
			LogForwardManager.getLogger().info("RFC3164CELFSSParser", "parseCELFSS", "trace", String.format("parse failed. length too short (length = %d).",ar.length));
			return null;
		}
		if(!ar[0].equals("CELFSS")){
			LogForwardManager.getLogger().info("RFC3164CELFSSParser", "parseCELFSS", "trace", "parse failed. The \"CELFSS\" not found.");
			return null;
		}
		if(!ar[1].equals(CELFSS_VERSION)){
			LogForwardManager.getLogger().info("RFC3164CELFSSParser", "parseCELFSS", "trace", String.format("parse failed. unsupported CELFSS version (version = %s).",ar[1]));
			return null;
		}


		ret.priority = ParseUty.parseInt(m.group("PRIVAL"), -1);
		// Date, program name and location come from record fields 4, 5 and 6, not from the syslog
		// header.
		ret.date = ar[4];
		ret.detectedLocation = ar[6];
		ret.programName = ar[5];

		ret.messageIdentification = ParseUty.parseLong(ar[2], -1);
		ret.typeOfAuditEvent = ar[7];
		ret.resultOfAuditEvent = ar[8];
		ret.subjectIdentification = ar[9].replaceAll("^uid=", "");
		// "MODEL:123" splits into 2 parts and passes. "MODEL:" gives only 1 part because trailing
		// empty strings are dropped, so it fails. Text after a second colon is ignored.
		if(ar[10].split(":").length < 2){
			LogForwardManager.getLogger().info("RFC3164CELFSSParser", "parseCELFSS", "trace", "parse failed. model field has no serial.");
			return null;
		}
		ret.model = ar[10].split(":")[0];
		ret.serial = ar[10].split(":")[1];
		ret.location = ar[12];
		ret.sourceHost = ar[16].replaceAll("^from=", "");
		ret.operationIdentification = ParseUty.parseLong(ar[20], -1);
		ret.logType = ar[21];
		ret.applicationIdentification = ar[22].replaceAll("^AP=", "");
		payload = ar[24];

		return ret;
	}

	@Override
	public String getPayload() {
		return payload;
	}

}
