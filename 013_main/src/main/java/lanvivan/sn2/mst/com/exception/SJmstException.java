package lanvivan.sn2.mst.com.exception;

/**
 * メイン画面の処理で発生した例外.
 *
 */
public class SJmstException extends Exception {

	/** シリアライズID. */
	private static final long serialVersionUID = 2412830126360381957L;

	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージ
	 */
	public SJmstException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージ
	 * @param cause 原因
	 */
	public SJmstException(String message, Throwable cause) {
		// Keeps the cause so the underlying failure stays in the stack trace.
		super(message, cause);
	}
}
