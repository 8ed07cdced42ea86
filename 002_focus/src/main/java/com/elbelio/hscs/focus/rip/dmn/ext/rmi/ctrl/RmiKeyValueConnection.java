/*
 * Specializes the shared RMI connection for the key-value pattern. The constructor passes the
 * environment and account straight to RmiConnection, getRmiPattern reports RmiApiPattern.KeyValue,
 * and getKeyValueNegotiator hands out the key-value side of the inherited rmiNegotiator.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;

/**
 * RmiKeyValueConnectionクラスです。
 * キーバリュー方式の接続情報を保持します。
 */
class RmiKeyValueConnection extends RmiConnection implements IRmiKeyValueConnection {

	/**
	 * コンストラクタ。
	 * @param env 環境設定
	 * @param accountInfo アカウント情報
	 */
	public RmiKeyValueConnection( RmiApiEnv env, AccountInfo accountInfo ) {
		super( env, accountInfo );
	}

	@Override
	protected RmiApiPattern getRmiPattern() { return RmiApiPattern.KeyValue; }

	@Override
	public IRmiKeyValueNegotiator getKeyValueNegotiator() {
		// Nothing is cached here; each call asks the inherited negotiator again.
		return rmiNegotiator.getKeyValueNegotiator();
	}
}
