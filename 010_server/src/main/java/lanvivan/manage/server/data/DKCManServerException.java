package lanvivan.manage.server.data;

/**
 * DKCManServerの処理で発生した例外です。<br />
 * メッセージ種別、カテゴリ、6桁のエラーコードを保持します。<br />
 * 文字列表現は「種別-カテゴリ: エラーコード」で始まります(例: 215-42: 005013)。
 */
public class DKCManServerException extends Exception {

	private static final long serialVersionUID = 1L;

	/** メッセージ種別 */
	private final String msgType;

	/** メッセージカテゴリ */
	private final String category;

	/** エラーコード */
	private final String errorCode;

	/**
	 * Constructor
	 * @param msgType メッセージ種別
	 * @param category メッセージカテゴリ
	 * @param errorCode エラーコード(6桁)
	 * @param cause 原因となった例外(なければnull)
	 */
	public DKCManServerException(String msgType, String category, String errorCode, Throwable cause) {
		// getMessage and toString give the same text, e.g. "215-42: 005013".
		super(msgType + "-" + category + ": " + errorCode, cause);
		this.msgType = msgType;
		this.category = category;
		this.errorCode = errorCode;
	}

	/**
	 * @return エラーコード
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 「種別-カテゴリ: エラーコード」を返します。呼び出し側はこの 8 文字目から 6 文字をエラーコードとして読みます。
	 */
	@Override
	public String toString() {
		// With a 3-character type and a 2-character category, the prefix "215-42: " is 8
		// characters long, so the code starts at offset 8. Other lengths shift it.
		return msgType + "-" + category + ": " + errorCode;
	}
}
