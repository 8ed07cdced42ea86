package com.elbelio.lanvivan.data;

/**
 * Thrown when a data object is read or written against its class: an unknown member, a value of
 * the wrong type, a member that is not set, or text that does not parse.
 */
public class SanDataException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The member is not declared by the object's class. */
	public static final int UNKNOWN_MEMBER = 1;
	/** The value does not match the member's type. */
	public static final int TYPE_MISMATCH = 2;
	/** The member is declared but holds no value. */
	public static final int NOT_SET = 3;
	/** The text does not parse as the member's type, or names no known value. */
	public static final int INVALID_VALUE = 4;

	/**
	 * One of the constants above, so callers can branch on getCode rather than on the message
	 * text. The constructor accepts any int.
	 */
	protected int code;

	public SanDataException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
