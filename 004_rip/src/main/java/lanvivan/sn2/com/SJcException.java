package lanvivan.sn2.com;

/**
 * Stand-in for the SVP common library's exception (the library is not available here): thrown by
 * its utilities, here by SJcSecureUty when a text cannot be decrypted.
 */
@SuppressWarnings("serial")
public class SJcException extends Exception {

	public SJcException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the stack trace shows the failure underneath.
	 */
	public SJcException(String message, Throwable cause) {
		super(message, cause);
	}
}
