/*
 * Exception for the case where the RMI server's storage has no entry for the requested model and
 * serial number; it carries only a fixed log message, with no RMI error or cause.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * RMIサーバの管理するストレージに、指定のモデル・シリアル番号のストレージが無いことを表す例外.
 */
public class RmiStorageNotFoundException extends RmiInvocationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 */
	public RmiStorageNotFoundException() {
		super(new LogMsg(RipMessage.get().LMD_DMN_RMI_SERVER_STORAGE_NOT_FOUND));
	}
}
