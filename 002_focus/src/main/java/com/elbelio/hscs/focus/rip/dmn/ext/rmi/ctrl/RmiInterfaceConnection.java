/*
 * Specializes the shared RMI connection for the interface pattern. The constructor passes the
 * environment and account straight to RmiConnection, getRmiPattern reports
 * RmiApiPattern.Interface, and getInterfaceNegotiator hands out the interface side of the
 * inherited rmiNegotiator.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;

/**
 * RmiInterfaceConnectionクラスです。
 * インターフェース方式の接続情報を保持します。
 */
class RmiInterfaceConnection extends RmiConnection implements IRmiInterfaceConnection {

	/**
	 * コンストラクタ。
	 * @param env 環境設定
	 * @param accountInfo アカウント情報
	 */
	public RmiInterfaceConnection( RmiApiEnv env, AccountInfo accountInfo ) {
		super( env, accountInfo );
	}

	@Override
	protected RmiApiPattern getRmiPattern() { return RmiApiPattern.Interface; }

	@Override
	public IRmiInterfaceNegotiator getInterfaceNegotiator() {
		// Nothing is cached here; each call asks the inherited negotiator again.
		return rmiNegotiator.getInterfaceNegotiator();
	}
}
