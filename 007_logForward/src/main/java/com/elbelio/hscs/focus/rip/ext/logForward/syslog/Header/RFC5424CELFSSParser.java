package com.elbelio.hscs.focus.rip.ext.logForward.syslog.Header;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.ParseUty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RFC5424CELFSSParser implements HeaderParser {
	private static final String OCTET = "[\\u0000-\\u00ff]";
	private static final String SP = " ";
	private static final String PRINTUSASCII = "[!-~]";
	private static final String NONZERODIGIT = "[1-9]";
	private static final String DIGIT = "[0-9]";
	private static final String NILVALUE = "\\-";
	private static final String UTF8STRING = OCTET+"*";
	private static final String BOM = "\\xef\\xbb\\xbf";
	private static final String MSGUTF8 = BOM+OCTET+"*";
	private static final String MSGANY = "(?!"+BOM+")"+OCTET+"*";
	private static final String MSG = "(?<MSG>"+MSGANY+"|"+MSGUTF8+")";
	private static final String SDNAME = "[!#-<>-\\u005c\\u005e-\\u007e]{1,32}";
	private static final String PARAMVALUE = UTF8STRING;
	private static final String PARAMNAME = SDNAME;
	private static final String SDID = SDNAME;
	private static final String SDPARAM = PARAMNAME+"=\""+PARAMVALUE+"\"";
	private static final String SDELEMENT = "(\\["+SDID+"("+SP+SDPARAM+")*])";
	private static final String STRUCTUREDDATA = "(?<STRUCTUREDDATA>"+NILVALUE+"|("+SDELEMENT+")+)";
	private static final String TIMESECFRAC = "\\."+DIGIT+"{1,6}";
	private static final String TIMESECOND = "[0-5][0-9]";
	private static final String TIMEMINUTE = "[0-5][0-9]";
	private static final String TIMEHOUR = "[0-2][0-9]";
	private static final String TIMENUMOFFSET = "(?<OFFSET>[\\+|\\-]"+TIMEHOUR+":"+TIMEMINUTE+")";
	private static final String TIMEOFFSET = "(Z|"+TIMENUMOFFSET+")";
	private static final String PARTIALTIME = "(?<PARTIALTIME>"+TIMEHOUR+":"+TIMEMINUTE+":"+TIMESECOND+"("+TIMESECFRAC+")?)";
	private static final String FULLTIME = "(?<FULLTIME>"+PARTIALTIME+TIMEOFFSET+")";
	private static final String DATEMDAY = "(?<DATEMDAY>[0-3][0-9])";
	private static final String DATEMONTH = "(?<DATEMONTH>[0-1][0-9])";
	private static final String DATEFULLYEAR = "(?<DATEFULLYEAR>[0-9]{4})";
	private static final String FULLDATE = "(?<FULLDATE>"+DATEFULLYEAR+"\\-"+DATEMONTH+"\\-"+DATEMDAY+")";
	private static final String TIMESTAMP = "(?<TIMESTAMP>\\-|"+FULLDATE+"T"+FULLTIME+")";
	private static final String MSGID = "(?<MSGID>\\-|[!-~]{1,32})";
	private static final String PROCID = "(?<PROCID>\\-|[!-~]{1,128})";
	private static final String APPNAME = "(?<APPNAME>\\-|[!-~]{1,48})";
	private static final String HOSTNAME = "(?<HOSTNAME>\\-|[!-~]{1,255})";
	private static final String VERSION = "(?<VERSION>"+NONZERODIGIT+DIGIT+"{0,2})";
	private static final String PRIVAL = "(?<PRIVAL>[0-9]{1,3})";
	private static final String PRI = "(?<PRI><"+PRIVAL+">)";
	private static final String HEADER = "(?<HEADER>" + PRI + VERSION+SP+TIMESTAMP+SP+HOSTNAME+SP+APPNAME+SP+PROCID+SP+MSGID+")";
	private static final String SYSLOGMSG = HEADER+SP+STRUCTUREDDATA+"(?<MSGs>"+SP+MSG+")?";

	private static final String[] Tags = {"HEADER","PRI","PRIVAL","VERSION","HOSTNAME","APPNAME","PROCID","MSGID","TIMESTAMP","FULLDATE","DATEFULLYEAR","DATEMONTH","DATEMDAY",
										  "FULLTIME","PARTIALTIME","OFFSET","STRUCTUREDDATA","MSG"};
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

		if(m.find() == false){
			LogForwardManager.getLogger().info("RFC5424CELFSSParser", "parseCELFSS", "trace", "parse failed. pattern not found.");
			return null;	// pattern not found
		}
		String message = m.group("MSG");
		if(message == null){
			LogForwardManager.getLogger().info("RFC5424CELFSSParser", "parseCELFSS", "trace", "parse failed. message not found.");
			return null;
		}

		String[] ar = message.split(",",13);
		if(ar.length != 13){
			LogForwardManager.getLogger().info("RFC5424CELFSSParser", "parseCELFSS", "trace", String.format("parse failed. length too short (length = %d).",ar.length));
			return null;
		}
		if(!ar[0].equals("CELFSS")){
			LogForwardManager.getLogger().info("RFC5424CELFSSParser", "parseCELFSS", "trace", "parse failed. The \"CELFSS\" not found.");
			return null;
		}
		if(!ar[1].equals(CELFSS_VERSION)){
			LogForwardManager.getLogger().info("RFC5424CELFSSParser", "parseCELFSS", "trace", String.format("parse failed. unsupported CELFSS version (version = %s).",ar[1]));
			return null;
		}

		ret.priority = ParseUty.parseInt(m.group("PRIVAL"), -1);
		ret.date = m.group("TIMESTAMP");
		ret.detectedLocation = m.group("HOSTNAME");
		ret.programName = m.group("APPNAME");

		ret.messageIdentification = ParseUty.parseLong(ar[2], -1);
		ret.typeOfAuditEvent = ar[3];
		ret.resultOfAuditEvent = ar[4];
		ret.subjectIdentification = ar[5].replaceAll("^uid=", "");
		String[] modelSerial = ar[6].split(":");
		if(modelSerial.length < 2){
			LogForwardManager.getLogger().info("RFC5424CELFSSParser", "parseCELFSS", "trace", "parse failed. model and serial not found.");
			return null;
		}
		ret.model = modelSerial[0];
		ret.serial = modelSerial[1];
		ret.location = ar[7];
		ret.sourceHost = ar[8].replaceAll("^from=", "");
		ret.operationIdentification = ParseUty.parseLong(ar[9], -1);
		ret.logType = ar[10];
		ret.applicationIdentification = ar[11].replaceAll("^AP=", "");

		payload = ar[12];

		return ret;
	}

	@Override
	public String getPayload() {
		return payload;
	}

}
