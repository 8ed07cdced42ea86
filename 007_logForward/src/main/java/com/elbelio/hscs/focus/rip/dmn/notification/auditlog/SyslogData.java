package com.elbelio.hscs.focus.rip.dmn.notification.auditlog;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * One audit-log record taken from a syslog message (its CELFSS header fields and the log data of its
 * payload). The forwarder sends it to the REST server as one JSON line, and the REST server reads
 * it back with createSyslogData.
 */
public class SyslogData {

	/** logType of a basic log, whose logData is a BasicLogData. */
	public static final String BASIC_LOG = "BasicLog";

	/**
	 * One mapper is shared by all records. It is configured in the static block before any use.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	static {
		// A line with fields this class lacks still reads.
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * -1 marks a number that was not set.
	 */
	public int priority = -1;
	public String date;
	public String detectedLocation;
	public String programName;
	public long messageIdentification = -1;
	public String typeOfAuditEvent;
	public String resultOfAuditEvent;
	public String subjectIdentification;
	public String model;
	public String serial;
	public String location;
	public String sourceHost;
	public long operationIdentification = -1;
	public String logType;
	public String applicationIdentification;
	/** BasicLogData for a basic log; the payload text for the others. */
	public Object logData;

	public String toJsonString() throws JsonGenerationException, JsonMappingException, IOException {
		return MAPPER.writeValueAsString(this);
	}

	/**
	 * Reads a record written by toJsonString.
	 *
	 * @param json one JSON line
	 * @return the record
	 * @throws IOException the line is not such a record
	 */
	public static SyslogData createSyslogData(String json) throws IOException {
		SyslogData data = MAPPER.readValue(json, SyslogData.class);
		// Generic JSON reading leaves logData as a map. Only a basic log is converted to
		// BasicLogData; other log data and a null stay as read.
		if (BASIC_LOG.equals(data.logType) && data.logData != null) {
			data.logData = MAPPER.convertValue(data.logData, BasicLogData.class);
		}
		return data;
	}
}
