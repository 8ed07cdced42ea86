/*
 * Signals a rejected user or password at the RMI server: the log message is always the
 * authentication-failed one, while the server's RmiError and the cause vary per throw.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * RMI層の認証エラー（ユーザまたはパスワードの誤り）を表す例外.
 */
public class RmiAuthenticateException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param rmiError RMIのエラー情報
	 * @param cause 原因の例外
	 */
	public RmiAuthenticateException(RmiError rmiError, Throwable cause) {
		super(new LogMsg(RipMessage.get().LMD_DMN_RMI_AUTHENTICATION_FAILED), rmiError, cause);
	}
}
