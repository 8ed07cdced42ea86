/*
 * Signals an RMI exchange that was interrupted or timed out, always with the same log message; it
 * passes no RmiError to its superclass, only the cause.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * RMIサーバとの通信に失敗した（中断またはタイムアウト）ことを表す例外.
 */
public class RmiConnectException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param cause 原因の例外
	 */
	public RmiConnectException(Throwable cause) {
		super(new LogMsg(RipMessage.get().LMD_DMN_RMI_STORAGE_INTERRUPT_OR_TIMEOUT), cause);
	}
}
