package lanvivan.sn2.com.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/**
 * Hands out loggers that append to a log file in the directory that the system properties name:
 * SN_DataPath/log/SN_LogPath (the working directory where SN_DataPath is unset).
 */
public class SJcLogUty {

	/**
	 * @param fileName the log file's name
	 * @return a new logger on that file; loggers on the same file share it line by line
	 */
	public static SJcLoggerInterface getLogger(String fileName) {
		// Example: SN_DataPath=/data and SN_LogPath=app give /data/log/app/<fileName>. With
		// neither set, the path is ./log/<fileName>.
		File dir = new File(System.getProperty("SN_DataPath", "."), "log");
		String logPath = System.getProperty("SN_LogPath");
		// An empty SN_LogPath counts as unset.
		if (logPath != null && !logPath.isEmpty()) {
			dir = new File(dir, logPath);
		}
		// Nothing is opened here. The directories and the file are made on the first write.
		return new FileLogger(new File(dir, fileName));
	}

	private static class FileLogger implements SJcLoggerInterface {

		private final File file;

		/**
		 * Lines show empty brackets until setUserInfo is called. Null ids print as "null:null".
		 */
		private String userInfo = "";

		FileLogger(File file) {
			this.file = file;
		}

		@Override
		public void setUserInfo(String userId, String sessionId) {
			userInfo = userId + ":" + sessionId;
		}

		@Override
		public void trace(String requestID, String messageID, String method, String message) {
			write("TRACE", requestID, messageID, method, message, null);
		}

		@Override
		public void debug(String requestID, String messageID, String method, String message) {
			write("DEBUG", requestID, messageID, method, message, null);
		}

		@Override
		public void debug(String requestID, String messageID, String method, String message, Throwable cause) {
			write("DEBUG", requestID, messageID, method, message, cause);
		}

		@Override
		public void info(String requestID, String messageID, String method, String message) {
			write("INFO", requestID, messageID, method, message, null);
		}

		@Override
		public void info(String requestID, String messageID, String method, String message, Throwable cause) {
			write("INFO", requestID, messageID, method, message, cause);
		}

		@Override
		public void warn(String requestID, String messageID, String method, String message) {
			write("WARN", requestID, messageID, method, message, null);
		}

		@Override
		public void error(String requestID, String messageID, String method, String message) {
			write("ERROR", requestID, messageID, method, message, null);
		}

		private void write(String level, String requestID, String messageID, String method, String message,
				Throwable cause) {
			// A new format per call, because SimpleDateFormat keeps state and can't be shared
			// between threads. The time is taken before the lock, so lines from racing threads may
			// land out of time order.
			String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
			// One lock per path, so loggers on the same file don't interleave their lines.
			synchronized (file.getAbsolutePath().intern()) {
				// The result is ignored. If the directory can't be made, opening the file fails
				// and the catch below handles it.
				file.getParentFile().mkdirs();
				// Opened in append mode and closed after each line, so no handle stays open
				// between calls.
				try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(file, true), StandardCharsets.UTF_8))) {
					out.println(time + " " + level + " [" + userInfo + "] " + requestID + " " + messageID + " "
							+ method + " " + message);
					if (cause != null) {
						cause.printStackTrace(out);
					}
				} catch (IOException e) {
					// Only opening the file can land here, because PrintWriter does not throw on
					// write errors. The line is lost, the trace goes to standard error and the
					// caller carries on.
					e.printStackTrace();
				}
			}
		}
	}
}
