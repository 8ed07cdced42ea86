/*
 * Builds and runs a Windows eventcreate command that writes one of the enum's fixed events into a
 * dedicated application event log. Each constant carries an event ID, an event type and a
 * description. write sends the description as it is, while writeDKC appends a storage serial
 * number to it. Both hand the finished argument list to CommandExecutor.execCommand, so the event
 * is written only if that command runs.
 */
package lanvivan.nasbackup.logger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import lanvivan.nasbackup.com.CommandExecutor;

public enum NASBackupEVLog {
	
	//Supervisor Trouble Log
	//SUPERVISOR_FAILED (mode, logLevel, appname, code, message)
	SUPERVISOR_FAILED(0, "ERROR", "NASBackup", "11"
			, "NAS Unified Firmware Configuration Backup cannot be performed"),
	SUPERVISOR_WARN_ARGUMENT(0, "WARNING", "NASBackup", "12"
			, "Settings of NAS Unified Firmware Configuration Backup are invalid"),
	
	//DKC Trouble Log
	//DKC_FAILED (mode, logLevel, appname, code, message)
	DKC_FAILED(1, "ERROR", "NASBackup", "14", "S/N:"),
	;

	//loglevel
	public static final String LOGLEVEL_ERROR = "ERROR";
	public static final String LOGLEVEL_WARN = "WARNING";
	public static final String LOGLEVEL_INFO = "INFORMATION";
	public static final int MODE_SUPERVISOR = 0;
	public static final int MODE_DKC = 1;
	
	public static final String LOGNAME = "Hitachi Device Manager - Storage Navigator";
	public static final String LOGSOURCE = "Hitachi Device Manager - Storage Navigator";
	
	/**
	 * Shared prefix for every call: /L names the target log and /SO the event source. Both methods
	 * copy it into a new list, so the array itself is never modified.
	 */
	public static final String[] COMMAND_EVENTCREATE = new String[]{"eventcreate", "/L", LOGNAME, "/SO", LOGSOURCE};
	
	private int mode;
	private String logLevel;
	private String appname;
	private String code;
	private String message;
	
	private NASBackupEVLog(int mode, String logLevel, String appname, String code, String message) {
		this.mode = mode;
		this.logLevel = logLevel;
		this.appname = appname;
		this.code = code;
		this.message = message;
	}
	
	public static void write(Logger logger, NASBackupEVLog evLog, Object... args) {
		
		List<String> commands = new ArrayList<String>();
		
		for (String data: COMMAND_EVENTCREATE) {
			commands.add(data);
		}
		
		// Options follow the prefix in ID, type, description order, and the type is the constant's
		// level string, such as ERROR or WARNING.
		commands.add("/ID");
		commands.add(evLog.code);
		
		commands.add("/T");
		commands.add(evLog.logLevel);
		
		commands.add("/D");
		commands.add(evLog.message);
		
		CommandExecutor.execCommand(logger, commands);
	}

	public static void writeDKC (Logger logger, NASBackupEVLog evLog, String serialNum, Object... args) {
		
		List<String> commands = new ArrayList<String>();
		
		for (String data: COMMAND_EVENTCREATE) {
			commands.add(data);
		}
		
		commands.add("/ID");
		commands.add(evLog.code);
		
		commands.add("/T");
		commands.add(evLog.logLevel);
		
		commands.add("/D");
		// The description is the constant's text followed directly by the serial number, so
		// DKC_FAILED with "12345" yields "S/N:12345".
		commands.add(evLog.message + serialNum);
		
		CommandExecutor.execCommand(logger, commands);
	}
	
}
