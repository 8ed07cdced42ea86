package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * RMIのセッションが失われ、再ログインしなければ続けられない失敗を表す例外。再実行しても成功しないため、リトライしない.
 */
public class RmiNeedsReloginException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param logMsg メッセージ
	 * @param rmiError RMIのエラー情報
	 * @param cause 原因の例外
	 */
	public RmiNeedsReloginException(LogMsg logMsg, RmiError rmiError, Throwable cause) {
		super(logMsg, rmiError, cause);
	}

	/**
	 * 元の例外のメッセージとRMIエラー情報を引き継ぐ.
	 * @param cause 原因の例外
	 */
	public RmiNeedsReloginException(RmiInvocationException cause) {
		// Only the type changes, with the message and RmiError kept. Catching this type tells a
		// caller to log in again, not to retry.
		super(cause.getMsg(), cause.getRmiError(), cause);
	}
}
