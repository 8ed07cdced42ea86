package com.elbelio.lanvivan.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Process loggers that write to a file in a log directory.
 */
public class SanLogger {

	/** The level setting; INFO when absent. */
	public static final String KEY_LOG_LEVEL = "com.elbelio.lanvivan.log.level";

	private SanLogger() {}

	/**
	 * Returns the named logger, writing to logDir/logFile.log (the directory is created when
	 * missing) at the level that the properties give.
	 */
	public static Logger getLogger(Properties properties, String loggerName, String logDir, String logFile)
			throws IOException {
		// Loggers are shared by name, so each call adds one more file handler to the same logger.
		Logger logger = Logger.getLogger(loggerName);
		new File(logDir).mkdirs();
		// Appends to an existing file rather than truncating it.
		FileHandler handler = new FileHandler(new File(logDir, logFile + ".log").getPath(), true);
		handler.setFormatter(new SimpleFormatter());
		logger.addHandler(handler);
		// Keeps records out of the root logger's console output.
		logger.setUseParentHandlers(false);
		// An unknown level name makes Level.parse throw IllegalArgumentException.
		logger.setLevel(Level.parse(properties.getProperty(KEY_LOG_LEVEL, "INFO")));
		return logger;
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

}
