/*
 * Sets up java.util.logging loggers that write rotating files, one comma-separated line per
 * record, and turns a Throwable into text for those messages. getLogger fetches the logger and
 * attaches a FileHandler that uses newFormatter's output. Logger.getLogger returns the same
 * instance for a given name, so each call adds one more handler to it.
 */
package lanvivan.nasbackup.logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class NASBackupLogger {

	/**
	 * Each file rotates at 1 MiB (1048576 bytes), up to ten generations are kept, and an existing
	 * file is appended to.
	 */
	protected static final int LIMIT = 1048576;
	protected static final int COUNT = 10;
	protected static final boolean APPEND = true;
	protected static final Level LEVEL = Level.INFO;
	/**
	 * Fields in order: date, time with milliseconds, level padded to seven characters, thread ID
	 * zero-padded to ten digits, then class.method(){message}.
	 */
	protected static final String FORMAT = "%1$tY/%1$tm/%1$td,%1$tH:%1$tM:%1$tS.%1$tL,[%2$-7s],%3$010d,%4$s.%5$s(){%6$s}%n";

	public static Logger getLogger(final String loggerName, final String logdir, final String logfile)
			throws SecurityException, IOException {
		Logger logger = null;
		if (loggerName == null) {
			logger = Logger.getLogger(NASBackupLogger.class.getCanonicalName());
		} else {
			logger = Logger.getLogger(loggerName);
		}
		logger.setLevel(LEVEL);
		logger.setFilter(null);
		
		Handler handler = null;
		String filenamepattern = null;
		if (logdir != null && logfile != null) {
			// With both directory and name, %g is the rotation generation, so "logs" and "backup"
			// give logs/backup_0.log. If either is null, logging goes to java_%u.log in the
			// working directory instead.
			filenamepattern = String.format("%s%s%s_%%g.log",logdir, File.separator, logfile);
		} else {
			filenamepattern = "java_%u.log";
		}
		handler = new FileHandler(filenamepattern, LIMIT, COUNT, APPEND);
		handler.setFilter(null);
		handler.setLevel(LEVEL);
		handler.setFormatter(newFormatter());
		logger.addHandler(handler);
		
		return logger;
	}

	protected static Formatter newFormatter() {
		Formatter formatter = new Formatter() {
			@Override
			public synchronized String format(LogRecord record) {
				Date date = new Date(record.getMillis());
				String msg = String.format(FORMAT,
						date,
						record.getLevel().toString(),
						record.getThreadID(),
						record.getSourceClassName(),
						record.getSourceMethodName(),
						record.getMessage());
				return msg;
			}
		};
		return formatter;
	}

	/*
	 * print StackTrace
	 */
	public static String getStackTrace(Throwable t) {
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The leading newline puts the trace on the line below the log message, and closing the
		// writer flushes it into the buffer.
		pw.println();
		
		t.printStackTrace(pw);
		
		pw.close();
		return sw.toString();
		
	}
	
}
