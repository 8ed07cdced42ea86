package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * RMI呼び出しのうち、時間をおいて再実行すれば成功し得る失敗（他ユーザーのロック保持など）を表す例外.
 */
public class RmiRetryTargetException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param logMsg メッセージ
	 * @param rmiError RMIのエラー情報
	 * @param cause 原因の例外
	 */
	public RmiRetryTargetException(LogMsg logMsg, RmiError rmiError, Throwable cause) {
		super(logMsg, rmiError, cause);
	}

	/**
	 * 元の例外のメッセージとRMIエラー情報を引き継ぐ.
	 * @param cause 原因の例外
	 */
	public RmiRetryTargetException(RmiInvocationException cause) {
		// Only the type changes, with the message and RmiError kept. Catching this type tells a
		// caller to run the call again later.
		super(cause.getMsg(), cause.getRmiError(), cause);
	}
}
