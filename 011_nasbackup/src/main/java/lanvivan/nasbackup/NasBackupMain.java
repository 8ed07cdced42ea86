/*
 * Entry point of the NAS configuration backup. It sets up file logging and reads the managed DKC
 * list from the shared directory three levels above the working directory. It then validates the
 * two optional arguments, generation count and output directory, falling back to defaults with
 * trace and event warnings. Each DKC is then handed to a DkcProgram on a new thread, and each
 * thread is joined with no time limit before the next starts, so DKCs are processed one after
 * another.
 */
package lanvivan.nasbackup;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.DKCAccessUtility;
import lanvivan.nasbackup.com.FileManager;
import lanvivan.nasbackup.logger.NASBackupEVLog;
import lanvivan.nasbackup.logger.NASBackupLogger;
import lanvivan.nasbackup.logger.NASBackupTRLog;

/**
 * バックアップのmainクラス
 *
 */
public class NasBackupMain {

	/*** 世代数のデフォルト値 ***/
	static final String DEFGENE = "5";
	/*** 世代数の最大値 ***/
	static final int MAXGENE = 100;
	/*** 世代数の最小値 ***/
	static final int MINGENE = 1;

	/*** バックアップ出力先ディレクトリのデフォルト値 ***/
	static final String DEFDIR = ".";

	/*** 共有ディレクトリのルートディレクトリ ***/
	public static final String ROOT_DIR = ".." + File.separator + ".." + File.separator + "..";
	/*** ログ出力先ディレクトリ ***/
	public static final String LOG_DIR = ".." + File.separator + "nasbackup" + File.separator + "log";
	/*** ログファイル名 ***/
	public static final String LOG_FILE = "nasbackup";

	/**
	 * Replaced in main by the file-backed logger; if that setup throws, this plain logger stays in
	 * use so later logging still works.
	 */
	private static Logger logger = Logger.getLogger(NasBackupMain.class.getName());

	/**
	 * NasBackupMainクラスのmainクラス
	 * @param args 世代数、ダンプディレクトリ
	 */
	public static void main(String[] args){

		// ログ設定の初期化
		try {
			logger = NASBackupLogger.getLogger(NasBackupMain.class.getName(), LOG_DIR, LOG_FILE);
		} catch (SecurityException | IOException e) {
			e.printStackTrace();
		}
		logger.info("Start:Backup of NAS configuration");

		ManagedDKCInfo[] infos = null;
		String argGene = DEFGENE;
		String argDir;
		// Defaults to the working directory itself: for a working directory /work, "." resolves to
		// /work/. whose parent is /work.
		argDir = (new File(DEFDIR)).getAbsoluteFile().getParent();

		// 動作ディレクトリ
		File rootFile = new File(ROOT_DIR);
		String rootDir = rootFile.getAbsolutePath();
		// 共有ディレクトリ内のリストファイルから接続するDKCのrootDirを取得する。
		infos = DKCAccessUtility.getManagedDKCList(rootDir);

		if(infos.length == 0) {
			logger.info("End:DKC is not exsit.");
			return;
		}

		// 引数チェック
		if (args.length == 2) {
			argGene = args[0];
			argDir = args[1];
		}

		// バックアップディレクトリ生成
		File registDir = new File(argDir + "/nasbackup");
		FileManager DirMan = new FileManager(registDir);
		// If the requested directory cannot be made, or its path is over 228 characters, the
		// default directory is tried, and only if that also fails does the whole run stop. argDir
		// is reassigned so each DkcProgram receives the directory that worked.
		if (DirMan.makeNASBackupDir() != 0) {
			logger.warning("Warn:Failed to make Backup Directory.");
			NASBackupTRLog.write(logger, NASBackupTRLog.SUPERVISOR_WORN_Args_Directory);
			NASBackupEVLog.write(logger, NASBackupEVLog.SUPERVISOR_WARN_ARGUMENT);
			argDir = (new File(DEFDIR)).getAbsoluteFile().getParent();
			File registDirDef = new File(argDir + "/nasbackup");
			FileManager DirManDef = new FileManager(registDirDef);
			if (DirManDef.makeNASBackupDir() != 0) {
				logger.severe("Error:Failed to make Default Backup Directory.");
				NASBackupTRLog.write(logger, NASBackupTRLog.SUPERVISOR_FAILED);
				NASBackupEVLog.write(logger, NASBackupEVLog.SUPERVISOR_FAILED);
				// バックアップを中止して終了
				return;
			}
		}

		if (!isNumber(argGene)) {
			logger.warning("Warn:Argument of Generation is not number.");
			NASBackupTRLog.write(logger, NASBackupTRLog.SUPERVISOR_WORN_Args_Generation);
			NASBackupEVLog.write(logger, NASBackupEVLog.SUPERVISOR_WARN_ARGUMENT);
			argGene =DEFGENE;
		}
		// Cannot throw here, because a non-numeric value was already replaced by the default "5".
		int intGene = Integer.parseInt(argGene);
		// Out-of-range values are clamped: "0" or "-3" becomes "1", "150" becomes "100", and a
		// value from 1 to 100 passes unchanged.
		if (intGene < MINGENE) {
			logger.warning("Warn:Argument of Generation is smaller than 1.");
			NASBackupTRLog.write(logger, NASBackupTRLog.SUPERVISOR_WORN_Args_Generation);
			NASBackupEVLog.write(logger, NASBackupEVLog.SUPERVISOR_WARN_ARGUMENT);
			argGene = String.valueOf(MINGENE);
		}else if (intGene > MAXGENE) {
			logger.warning("Warn:Argument of Generation is larger than 100.");
			NASBackupTRLog.write(logger, NASBackupTRLog.SUPERVISOR_WORN_Args_Generation);
			NASBackupEVLog.write(logger, NASBackupEVLog.SUPERVISOR_WARN_ARGUMENT);
			argGene = String.valueOf(MAXGENE);
		}

		// DKCごとにバックアップする。
		Map<String,Thread> dkcMap = new HashMap<String,Thread>();
		for(ManagedDKCInfo info:infos) {
			String serialNum = info.getSerialNum();
			String dkcRootDir = info.getRootDir();
			DkcProgram dkcPrg = new DkcProgram(logger,serialNum,dkcRootDir,argGene,argDir);
			Thread th = new Thread(dkcPrg);
			dkcMap.put(dkcRootDir, th);
			th.start();
			// ここで、マネージドDKCの数だけスレッド生成
			try {
				// 一つのスレッドが終わるのを待つ
				th.join(0);
			} catch (InterruptedException e) {
				// If waiting is interrupted, this DKC is logged as failed and the loop moves on to
				// the next one; the started thread itself is not stopped.
				if (logger != null) {
					logger.severe(NASBackupLogger.getStackTrace(e));
				}
				// Log Error
				NASBackupTRLog.writeDKC(logger, NASBackupTRLog.DKC_FAILED,
						dkcRootDir.substring(dkcRootDir.length()-13,dkcRootDir.length()-1),serialNum);
				NASBackupEVLog.writeDKC(logger, NASBackupEVLog.DKC_FAILED,serialNum);
			}
		}

		logger.info("End:Backup of NAS configuration");
	}

	/**
	 * 数値チェック (0,-0,+0も数値として処理する)
	 * @param s チェックしたい数値
	 * @return true:数値, false:他文字
	 */
	private static boolean isNumber(String s) {
		// Accepts anything Integer.parseInt accepts, including a leading sign, so "+7" and "-2"
		// pass and are then handled by the range check, while a value beyond int range such as
		// "99999999999" fails and is replaced by the default.
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException nfex) {
			return false;
		}
	}

}
