package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;

/**
 * Interface方式のRMI APIを呼び出すためのコネクション.
 */
public interface IRmiInterfaceConnection extends IRmiConnection {

	/**
	 * Interface方式のネゴシエータを取得します.
	 * @return ネゴシエータ
	 */
	IRmiInterfaceNegotiator getInterfaceNegotiator();
}
