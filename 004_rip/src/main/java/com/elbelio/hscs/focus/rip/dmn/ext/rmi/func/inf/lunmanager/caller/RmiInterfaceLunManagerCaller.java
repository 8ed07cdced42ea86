/*
 * Dispatches LUN manager RMI calls by interface definition, but the switch in call has no case, so
 * every definition it receives ends in the exception returned by Assert.unsupported().
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.RmiInterfaceLunManagerMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLunManagerAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * LUN管理機能のAPIをコールするクラスです。
 * 
 */
public class RmiInterfaceLunManagerCaller implements IRmiInterfaceCaller {
    
    /**
     * コンストラクタです。
     * 
     * @param lunManagerAdapter LUN管理機能のAPIをコールするアダプター
     */
    public RmiInterfaceLunManagerCaller(
        IRmiInterfaceLunManagerAdapter lunManagerAdapter) {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData)
        throws RmiInvocationException {
        // A definition of any other type fails this cast with a ClassCastException, while a null
        // one passes the cast and makes the switch below throw NullPointerException.
        RmiInterfaceLunManagerMeta interfaceLunManagerMeta = (RmiInterfaceLunManagerMeta) interfaceMeta;
        
        // サポートされているインターフェースはありません
        switch (interfaceLunManagerMeta) {
            default:
                throw Assert.unsupported();
        }
        
    }
}
