package com.elbelio.lanvivan.rmi;

import com.elbelio.lanvivan.data.SanClass;
import com.elbelio.lanvivan.data.SanData;

/**
 * A function's response; its id is the function id. Every response declares "ErrorCode" (0 on
 * success) and "ErrorInfo", whose "MessageId" int[] names the message of a failure.
 */
public class SanResponse extends SanData {

	private static final long serialVersionUID = 1L;

	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_INFO = "ErrorInfo";

	public SanResponse(SanClass sanClass) {
		super(sanClass);
	}

	/**
	 * Returns the "ErrorCode" member, or 0 when it is not set.
	 */
	public int errorCode() {
		Object code = members.get(ERROR_CODE);
		// An unset code reads as 0, the same as success; a value that is not an Integer makes the
		// cast throw ClassCastException.
		return code == null ? 0 : (Integer) code;
	}

}
