package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * ロック待ちの間にRMIのセッションを維持する呼び出しが失敗したことを表す例外.
 */
public class RmiKeepAliveFailedException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param logMsg メッセージ
	 * @param rmiError RMIのエラー情報
	 * @param cause 原因の例外
	 */
	public RmiKeepAliveFailedException(LogMsg logMsg, RmiError rmiError, Throwable cause) {
		super(logMsg, rmiError, cause);
	}

	/**
	 * 元の例外のメッセージとRMIエラー情報を引き継ぐ.
	 * @param cause 原因の例外
	 */
	public RmiKeepAliveFailedException(RmiInvocationException cause) {
		// Only the type changes; the message and RmiError are those of the original, which is kept
		// as the cause.
		super(cause.getMsg(), cause.getRmiError(), cause);
	}
}
