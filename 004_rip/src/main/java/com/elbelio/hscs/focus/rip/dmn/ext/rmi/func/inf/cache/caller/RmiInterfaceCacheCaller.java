/*
 * Forwards a cache-function RMI interface call to the injected IRmiInterfaceCacheAdapter, choosing
 * the adapter method by the RmiInterfaceCacheMeta constant.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceCacheAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceCacheCaller implements IRmiInterfaceCaller {

    public RmiInterfaceCacheCaller(IRmiInterfaceCacheAdapter cacheAdapter) {
        this.cacheAdapter = cacheAdapter;
    }
    
    @Override
    public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
        // The cast throws ClassCastException for a meta of any other type, so only cache metas may
        // be routed here.
        RmiInterfaceCacheMeta interfaceCacheMeta = (RmiInterfaceCacheMeta) interfaceMeta;
        switch (interfaceCacheMeta) {
            // rmiData is ignored here because the adapter method takes no argument.
            case GetPRMClass:
                return this.cacheAdapter.getPRMClass();
            // PRMsetSendClass and RJiPRMgetProgress reach this branch and throw the unsupported
            // error built by Assert.
            default:
                throw Assert.unsupported();
        }
    }

    private IRmiInterfaceCacheAdapter cacheAdapter;

}
