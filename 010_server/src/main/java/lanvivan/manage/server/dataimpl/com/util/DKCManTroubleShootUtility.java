/*
 * Appends one timestamped line per supervisor fault trace ID to a trouble log under the supervisor
 * home, after also sending that ID to the server log.
 */
package lanvivan.manage.server.dataimpl.com.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;

/**
 * 障害解析用の記録を出力するユーティリティです。<br />
 * 記録は スーパーバイザホームの DkcMan\log\trouble.log に追記します。
 */
public class DKCManTroubleShootUtility {

	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(DKCManTroubleShootUtility.class.getSimpleName());

	/** 記録ファイル(スーパーバイザホームからの相対パス) */
	public static final String TROUBLE_LOG = "DkcMan\\log\\trouble.log";

	private DKCManTroubleShootUtility() {
	}

	/**
	 * スーパーバイザの障害を記録します。
	 * @param traceId トレースID(例: TRNASB000003)
	 */
	public static synchronized void errorSupervisor(String traceId) {
		// Logged before the file write, so the ID reaches the server log even when the append
		// fails.
		LOGGER.error("errorSupervisor", traceId);
		File file = new File(FileAccessUtility.toLocalPath(DKCManServerUtility.getSupervisorHome() + TROUBLE_LOG));
		// Creates the log directory on first use. The result is not checked because a failure
		// shows up as the IOException from the writer.
		file.getParentFile().mkdirs();
		FileWriter writer = null;
		try {
			// Opened in append mode so earlier records are kept. The method is synchronized, so
			// appends from this JVM do not interleave.
			writer = new FileWriter(file, true);
			// Each record is a local yyyy/MM/dd HH:mm:ss timestamp, then a comma and the trace ID,
			// for example the timestamp followed by ",TRNASB000003", ended by CRLF.
			writer.write(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "," + traceId + "\r\n");
		} catch (IOException e) {
			// A write failure is only logged, so callers never see an exception.
			LOGGER.error("errorSupervisor", "Failed to write " + file, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// 無視する
				}
			}
		}
	}
}
