/*
 * Converts a raw log line into SyslogData in two stages: a header parser picked by format, then a
 * payload parser picked by model. parse reads the payload from the same header parser right after
 * parseCELFSS succeeds, because that parser keeps it in a field between calls. The payload parser
 * then fills the same SyslogData, using the method that matches its logType.
 */
package com.elbelio.hscs.focus.rip.ext.logForward.syslog;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.Header.HeaderParser;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.Header.RFC3164CELFSSParser;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.Header.RFC5424CELFSSParser;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.Payload.HM800PayloadParser;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.Payload.PayloadParser;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.Payload.RAID800PayloadParser;

/**
 * Syslogに変換する。
 *
 */
public class LogParser {

	private HeaderParser headerParser = null;
	private PayloadParser payloadParser = null;

	public LogParser(LogForwardManager.Model model,LogForwardManager.Format format)
	{
		// Only RFC3164 and RFC5424 assign a header parser, and only HM800 and RAID800 assign a
		// payload parser.
		switch(format){
		case RFC3164:
			headerParser = new RFC3164CELFSSParser();
			break;
		case RFC5424:
			headerParser = new RFC5424CELFSSParser();
			break;
		}

		switch(model){
		case HM800:
			payloadParser = new HM800PayloadParser();
			break;
		case RAID800:
			payloadParser = new RAID800PayloadParser();
			break;
		}
	}

	/**
	 * A null logType counts as neither basic nor detail, so parse sends it to the other-log
	 * branch.
	 */
	private boolean hasBasicLog(SyslogData log)
	{
		if(log.logType == null){
			return false;
		}
		return log.logType.equals("BasicLog");
	}

	private boolean hasDetailLog(SyslogData log)
	{
		if(log.logType == null){
			return false;
		}
		return log.logType.equals("DetailLog");
	}

	/**
	 * 解析を開始します
	 */
	public SyslogData parse(String logMessage)
	{
		LogForwardManager.getLogger().debug("LogParser", "parse", "trace", "parse to Syslog start. data = "+ logMessage);
		SyslogData log = headerParser.parseCELFSS(logMessage);
		if(log == null){
			return null;
		}

		String payload = headerParser.getPayload();
		boolean succeeded = false;
		// The comparison is case-sensitive, so "basiclog" is treated as an other log.
		if(hasBasicLog(log)){
			succeeded = payloadParser.setBasicLog2SyslogData(payload, log);
		}
		else if(hasDetailLog(log)){
			succeeded = payloadParser.setDetailLog2SyslogData(payload, log);
		}
		else{
			succeeded = payloadParser.setOtherLog2SyslogData(payload, log);
		}

		// The returned object is the one the header parser created, with the payload parser's
		// fields added.
		if(succeeded){
			return log;
		}
		else{
			LogForwardManager.getLogger().info("LogParser", "parse", "trace", "parse failed.");
			return null;
		}
	}
}
