/*
 * Exception for an account that is already logged in to the RMI layer; it passes a fixed log
 * message, the RMI error information and the cause to RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * 同じアカウントが既にRMI層にログインしている（同一アカウント認証エラー）ことを表す例外.
 */
public class RmiSameUserException extends RmiInvocationException {

	/**
	 * Throwable is Serializable, so this fixed value keeps the serialized form of the class
	 * stable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param rmiError RMIのエラー情報
	 * @param cause 原因の例外
	 */
	public RmiSameUserException(RmiError rmiError, Throwable cause) {
		// The message key is fixed for this case; the caller supplies only the error details and
		// the cause.
		super(new LogMsg(RipMessage.get().LMD_DMN_RMI_SAME_USER_ERROR), rmiError, cause);
	}
}
