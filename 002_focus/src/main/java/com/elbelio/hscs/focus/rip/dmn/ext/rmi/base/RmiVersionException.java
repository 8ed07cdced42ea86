/*
 * Exception for an RMI server whose version this server does not support; it takes no arguments
 * and passes only its fixed log message to RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * RMIサーバのバージョンがこのサーバの対応しないものであることを表す例外.
 */
public class RmiVersionException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 */
	public RmiVersionException() {
		super(new LogMsg(RipMessage.get().LMD_DMN_RMI_VERSION_ERROR));
	}
}
