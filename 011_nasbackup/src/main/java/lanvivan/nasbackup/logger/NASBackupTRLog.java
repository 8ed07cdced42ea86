/*
 * Writes troubleshooting log entries by running a batch script whose location depends on the
 * entry's mode. Each constant holds a mode, a numeric level, an application name, a code and a
 * message. write and writeDKC pick the script path, resolve it to an absolute file, and pass
 * level, name, code and quoted message to CommandExecutor.execBat. The paths are relative, so they
 * resolve against the process working directory, and the program must run from the directory those
 * paths assume.
 */
package lanvivan.nasbackup.logger;

import java.io.File;
import java.util.logging.Logger;

import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.nasbackup.com.CommandExecutor;

public enum NASBackupTRLog {
	
	//SUPERVISOR_WORN_ARGS (mode, logLevel, appname, code, message)
	SUPERVISOR_WORN_Args_Directory(0, 1, "NAS Backup", "TRNASB000007"
			, "Warning : Setting of backup directory is invalid"),
	SUPERVISOR_WORN_Args_Generation(0, 1, "NAS Backup", "TRNASB000008"
			, "Warning : Setting of backup generation is invalid"),
	
	//SUPERVISOR_FAILED (mode, logLevel, appname, code, message)
	SUPERVISOR_FAILED(0, 0, "NAS Backup", "TRNASB000006"
			, "Failed : NAS Unified Firmware Configuration Backup cannot be performed"),
	
	//DKC_FAILED (mode, logLevel, appname, code, message)
	DKC_FAILED(1, 0, "NAS Backup", "TRNASB000006"
			, "Failed : NAS Unified Firmware Configuration Backup cannot be performed"),
	;
	
	//loglevel
	public static final int LOGLEVEL_ERROR = 0;
	/**
	 * Levels reach the script as decimal strings, for example "1" for the warning entries.
	 */
	public static final int LOGLEVEL_WARN = 1;
	public static final int LOGLEVEL_INFO = 2;
	
	public static final int MODE_SUPERVISOR = 0;
	public static final int MODE_DKC = 1;

	public static final String TRLOGOPEBAT_PATH_SUPERVISOR = ".." + File.separator
			+ "TRLog" + File.separator
			+ "bat" + File.separator;
	public static final String TRLOGOPEBAT_PATH_DKC = ".." + File.separator
			+ "DKC200" + File.separator
			+ "mp" + File.separator
			+ "pc" + File.separator;
	/**
	 * writeDKC fills %s with a DKC ID, so "D1" gives ../../D1/DKC200/mp/pc/ followed by the script
	 * name.
	 */
	public static final String TRLOGOPEBAT_PATH_SUPERVISOR_TO_DKC = ".." + File.separator
			+ ".." + File.separator
			+ "%s" + File.separator
			+ "DKC200" + File.separator
			+ "mp" + File.separator
			+ "pc" + File.separator;
	public static final String TRLOGOPEBAT_FILENAME = "TroubleshootLogOperation.bat";
	
	private int mode;
	private int logLevel;
	private String appname;
	private String code;
	private String message;
	
	private NASBackupTRLog(int mode, int logLevel, String appname, String code, String message) {
		this.mode = mode;
		this.logLevel = logLevel;
		this.appname = appname;
		this.code = code;
		this.message = message;
	}

	public static void write(Logger logger, NASBackupTRLog trLog, Object... args){
		
		String batFilePath = "";
		if (trLog.mode == NASBackupTRLog.MODE_SUPERVISOR) {
			batFilePath = NASBackupTRLog.TRLOGOPEBAT_PATH_SUPERVISOR + NASBackupTRLog.TRLOGOPEBAT_FILENAME;
		}
		else {
			batFilePath = NASBackupTRLog.TRLOGOPEBAT_PATH_DKC + NASBackupTRLog.TRLOGOPEBAT_FILENAME;
		}
		// The quotes keep the formatted message, which contains spaces, together as one script
		// argument. args fill any format specifiers in the message.
		CommandExecutor.execBat(logger, new File(batFilePath).getAbsoluteFile(),
				Integer.toString(trLog.logLevel), trLog.appname, trLog.code, "\""+ String.format(trLog.message, args) + "\"");
		
	}
	
	public static void writeDKC(Logger logger, NASBackupTRLog trLog, String dkcId, String serialNum, Object... args){

		String batFilePath = "";
		if (trLog.mode == NASBackupTRLog.MODE_SUPERVISOR) {
			batFilePath = NASBackupTRLog.TRLOGOPEBAT_PATH_SUPERVISOR + NASBackupTRLog.TRLOGOPEBAT_FILENAME;
		}
		else if(!dkcId.equals("")) {
			batFilePath = String.format(NASBackupTRLog.TRLOGOPEBAT_PATH_SUPERVISOR_TO_DKC, dkcId) + NASBackupTRLog.TRLOGOPEBAT_FILENAME;
		}
		else {
			batFilePath = NASBackupTRLog.TRLOGOPEBAT_PATH_SUPERVISOR + NASBackupTRLog.TRLOGOPEBAT_FILENAME;
		}
		// The path passes through FileAccessUtility.toLocalPath before it is made absolute. The
		// message is formatted without args, so neither serialNum nor args appear in it.
		CommandExecutor.execBat(logger, new File(FileAccessUtility.toLocalPath(batFilePath)).getAbsoluteFile(),
				Integer.toString(trLog.logLevel), trLog.appname, trLog.code, "\"" + String.format(trLog.message) + "\"");
		
	}
	
}
