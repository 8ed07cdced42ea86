package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;

/**
 * RMI接続
 */
public interface IRmiConnection extends AutoCloseable {

    /**
     * 接続情報用クラスを返します。<br>
     *
     * @return 接続情報用クラス
     */
    IRmiModelNegotiator getRmiNegotiator();

    /**
     * RMIコネクションをクローズする
     *
     * @throws RmiInvocationException
     */
    @Override
    void close() throws RmiInvocationException;

}
