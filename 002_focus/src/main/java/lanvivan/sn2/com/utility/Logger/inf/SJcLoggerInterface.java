package lanvivan.sn2.com.utility.Logger.inf;

/**
 * A log file's writer. Each line carries a request or source id, a message id, the method that
 * logs and the message.
 */
public interface SJcLoggerInterface {

	/**
	 * Sets the user and session that this logger's lines name.
	 */
	public void setUserInfo(String userId, String sessionId);

	/**
	 * Levels run trace, debug, info, warn, error. Only debug and info have a form that takes a
	 * cause.
	 */
	public void trace(String requestID, String messageID, String method, String message);

	public void debug(String requestID, String messageID, String method, String message);

	/**
	 * Same as the four-argument form, with the cause's details added after the line.
	 */
	public void debug(String requestID, String messageID, String method, String message, Throwable cause);

	public void info(String requestID, String messageID, String method, String message);

	public void info(String requestID, String messageID, String method, String message, Throwable cause);

	public void warn(String requestID, String messageID, String method, String message);

	public void error(String requestID, String messageID, String method, String message);

}
