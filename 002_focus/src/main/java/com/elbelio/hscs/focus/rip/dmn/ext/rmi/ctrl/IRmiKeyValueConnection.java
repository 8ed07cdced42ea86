package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;

/**
 * KeyValue方式のRMI APIを呼び出すためのコネクション.
 */
public interface IRmiKeyValueConnection extends IRmiConnection {

	/**
	 * KeyValue方式のネゴシエータを取得します.
	 * @return ネゴシエータ
	 */
	IRmiKeyValueNegotiator getKeyValueNegotiator();
}
