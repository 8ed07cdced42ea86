/*
 * Routes three severities of trace output to one java.util.logging logger, putting logFunction in
 * front of each message when it is set. Before each record, log checks whether the public
 * logFileName has changed and, if so, swaps in a FileHandler that appends to the new file. log is
 * synchronized and openLogFile is called only from it, so the handler swap and the write happen
 * under one lock.
 */
package lanvivan.sn2.sdl.com.util;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * 装置一覧のトレースログ出力です(java.util.logging、詳細レベル)。<br />
 * {@link #logFunction} は各メッセージの先頭に付く機能名、{@link #logFileName} を設定すると
 * 作業ディレクトリのそのファイルにもトレースログを追記します。
 */
public class SJsdlLogUty {

	private static final Logger LOGGER = Logger.getLogger("lanvivan.sn2.sdl");

	/** ログファイル名(null:ファイルに出力しない) */
	public static String logFileName = null;

	/** 機能名(メッセージの先頭に付けます) */
	public static String logFunction = "";

	/** 出力中のログファイル */
	private static FileHandler fileHandler = null;
	private static String openedFileName = null;

	private SJsdlLogUty() {
	}

	/**
	 * トレースログを出力します。
	 * @param className クラス名
	 * @param methodName メソッド名
	 * @param message メッセージ
	 */
	public static void putLog(String className, String methodName, String message) {
		log(Level.FINE, className, methodName, message, null);
	}

	/**
	 * デバッグログを出力します。
	 * @param className クラス名
	 * @param methodName メソッド名
	 * @param message メッセージ
	 */
	public static void putDebugLog(String className, String methodName, String message) {
		log(Level.FINEST, className, methodName, message, null);
	}

	/**
	 * エラーログを例外とともに出力します。
	 * @param className クラス名
	 * @param methodName メソッド名
	 * @param message メッセージ
	 * @param e 例外
	 */
	public static void putError(String className, String methodName, String message, Throwable e) {
		log(Level.SEVERE, className, methodName, message, e);
	}

	private static synchronized void log(Level level, String className, String methodName, String message, Throwable e) {
		openLogFile();
		// A null or empty logFunction leaves the message as it is; with "Update", the message
		// "Start." becomes "[Update] Start.".
		String text = logFunction == null || logFunction.length() == 0 ? message : "[" + logFunction + "] " + message;
		LOGGER.logp(level, className, methodName, text, e);
	}

	private static void openLogFile() {
		// Returns at once when no file is set or the same name is already open, so the handler is
		// rebuilt only when the name changes; setting logFileName back to null leaves any open
		// handler attached.
		if (logFileName == null || logFileName.equals(openedFileName)) {
			return;
		}
		if (fileHandler != null) {
			LOGGER.removeHandler(fileHandler);
			fileHandler.close();
			fileHandler = null;
		}
		// The name is recorded before opening, so a file that cannot be opened is not retried on
		// every call, and only the first attempt logs a warning.
		openedFileName = logFileName;
		try {
			fileHandler = new FileHandler(logFileName, true);
			fileHandler.setFormatter(new SimpleFormatter());
			fileHandler.setLevel(Level.FINE);
			LOGGER.addHandler(fileHandler);
			// Raising the logger to FINE lets putLog records through while FINEST debug records
			// stay below the logger level.
			LOGGER.setLevel(Level.FINE);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot open the log file " + logFileName, e);
		}
	}
}
