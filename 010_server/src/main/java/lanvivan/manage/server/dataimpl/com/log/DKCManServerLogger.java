/*
 * Thin wrapper over java.util.logging that maps info, warn and error to the INFO, WARNING and
 * SEVERE levels and tags each record with a method name.
 */
package lanvivan.manage.server.dataimpl.com.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DKCManServerのログ出力オブジェクトです(java.util.logging に出力します)。
 */
public class DKCManServerLogger {

	private final Logger logger;

	private DKCManServerLogger(String name) {
		// The prefix places every logger under the lanvivan.manage.server hierarchy, so handlers
		// and levels set there apply to all of them.
		this.logger = Logger.getLogger("lanvivan.manage.server." + name);
	}

	/**
	 * @param name ログ名(クラスの単純名)
	 * @return ログ出力オブジェクト
	 */
	public static DKCManServerLogger getLogger(String name) {
		// A new wrapper is made on each call, but Logger.getLogger returns the same underlying
		// logger for the same name.
		return new DKCManServerLogger(name);
	}

	public void info(String method, String message) {
		// logp records the logger name as the source class along with the given method name,
		// instead of letting the framework infer the caller.
		logger.logp(Level.INFO, logger.getName(), method, message);
	}

	public void warn(String method, String message) {
		logger.logp(Level.WARNING, logger.getName(), method, message);
	}

	public void error(String method, String message) {
		logger.logp(Level.SEVERE, logger.getName(), method, message);
	}

	public void error(String method, String message, Throwable t) {
		logger.logp(Level.SEVERE, logger.getName(), method, message, t);
	}

	public void error(Throwable t) {
		// Uses the throwable's string form as the message and gives no method name.
		logger.log(Level.SEVERE, String.valueOf(t), t);
	}
}
