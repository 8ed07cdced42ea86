package com.elbelio.lanvivan.rmi;

/**
 * Thrown by the server when it cannot take a call: an unknown data or function id, or a request
 * that the server cannot carry out.
 */
public class SanRmiException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The process cannot be performed (an unknown id, or a request it cannot run). */
	public static final int CANNOT_BE_PERFORMED = 1000;
	/** The process conflicts with one already running. */
	public static final int CONFLICT_OF_PROCESS = 2000;

	/**
	 * Not checked against the constants above, so any int given to the constructor is kept and
	 * returned by getCode.
	 */
	protected int code;

	public SanRmiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
