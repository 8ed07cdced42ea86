/*
 * Runs the backup for one managed DKC on its own thread. It first checks the DKC's properties file
 * for the backup function bit, and only when that bit is set does it launch the DKC's backup
 * executable with the generation count and dump directory. Exit code 0 ends quietly, -1 logs only
 * a failure line, and any other code also writes trace and event log entries.
 */
package lanvivan.nasbackup;

import java.util.logging.Logger;

import lanvivan.nasbackup.com.CommandExecutor;
import lanvivan.nasbackup.com.DkcDirectoryManager;
import lanvivan.nasbackup.logger.NASBackupEVLog;
import lanvivan.nasbackup.logger.NASBackupLogger;
import lanvivan.nasbackup.logger.NASBackupTRLog;

public class DkcProgram implements Runnable {

	private String serialNum;
	private String dkcRootDir;
	/**
	 * Index 0 holds the generation count and index 1 the dump directory; run reads both, so at
	 * least two values are required.
	 */
	private String args_bkup[];
	private Logger logger;
	

	/**
	 * マネージドDKCごとにバックアップする.
	 * @param logger
	 * @param	serialNum このDKCのシリアル番号、ログ用に用いる。
	 * @param	dkcRootDir マネージドであるDKCのルートディレクトリ
	 * @param	args_bkup 世代数とダンプディレクトリ(順番は[0]:世代数　[1]:ダンプディレクトリ)
	 */
	public DkcProgram(Logger logger, String serialNum, String dkcRootDir, String...args_bkup) {
		 this.logger = logger;
		 this.serialNum = serialNum;
		 this.dkcRootDir = dkcRootDir;
		 this.args_bkup = args_bkup;
	}

	@Override
	public void run() {

		int res = 1;
		// Starts at 1 so that if the directory lookup or property read throws, the check below
		// treats it like an unset function bit and returns before dkcDirMan, still null, is used.
		int dkcVer = 1;
		DkcDirectoryManager dkcDirMan = null;
		
		try {
			logger.info(String.format("Entering Backup Program:SerialID=%s", serialNum));
			dkcDirMan = new DkcDirectoryManager(dkcRootDir);
			dkcVer = dkcDirMan.checkProperty();
		} catch (Exception e) {
			if (logger != null) {
				logger.severe(NASBackupLogger.getStackTrace(e));
			}
			e.printStackTrace();
		}

		if(dkcVer == 1) {
			logger.info(String.format("Mismatch Property Version:SerialID=%s", serialNum));
			logger.info(String.format("Exiting Backup Program:SerialID=%s", serialNum));
			return;
		}
		
		logger.info(String.format("Exec DKC Program=%s", dkcDirMan.getBackupExe()));
		// The dump directory is wrapped in double quotes so cmd.exe keeps a path with spaces as
		// one argument, e.g. C:\a b is passed as "C:\a b".
		res = CommandExecutor.execNASBackupExe(logger, dkcDirMan.getDLLPathStrings(), dkcDirMan.getBackupExe(),args_bkup[0],"\""+args_bkup[1]+"\"");
		if (res == 0) {
			// success!
			logger.info(String.format("Exiting Backup Program:SerialID=%s", serialNum));
			return;
		} else if(res == -1){
			// -1の場合はトレースログ・イベントログを出力しない
			logger.severe(String.format("Failed to Backup:SerialID=%s", serialNum));
			logger.info(String.format("Exiting Backup Program:SerialID=%s", serialNum));
			return;
		} else {
			
			logger.severe(String.format("Failed to Backup:SerialID=%s", serialNum));
			// Log Error
			NASBackupTRLog.writeDKC(logger, NASBackupTRLog.DKC_FAILED,dkcRootDir.substring(dkcRootDir.length()-13),serialNum);
			NASBackupEVLog.writeDKC(logger, NASBackupEVLog.DKC_FAILED,serialNum);
			logger.info(String.format("Exiting Backup Program:SerialID=%s", serialNum));
			return;
		}
	}

}
