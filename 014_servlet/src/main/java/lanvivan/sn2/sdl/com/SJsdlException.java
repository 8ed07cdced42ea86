/*
 * Checked exception that carries a message id, message, measure and icon id in mutable fields,
 * each "" until set. createException in SJsdlFunctionManager fills all four from the word
 * dictionary.
 */
package lanvivan.sn2.sdl.com;

/**
 * 装置一覧のエラー情報です。メッセージID(コード)、メッセージ、対処(サブメッセージ)、アイコンID("ERROR"/"WARNING")を持ちます。<br />
 * {@link SJsdlFunctionManager#createException(String)} で作ります。
 */
public class SJsdlException extends Exception {

	/** Serial Version UID. */
	private static final long serialVersionUID = 2471397016312345409L;

	/** メッセージID */
	private String code = "";
	/** メッセージ */
	private String message = "";
	/** 対処 */
	private String subMessage = "";
	/** アイコンID */
	private String iconID = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Overrides Throwable's message, so the text given to setMessage is also what
	 * getLocalizedMessage and toString use.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubMessage() {
		return subMessage;
	}

	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}

	public String getIconID() {
		return iconID;
	}

	public void setIconID(String iconID) {
		this.iconID = iconID;
	}
}
