package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceResourceGroupAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * Calls the particular APIs of the resource group functions. All of them are factory calls, so
 * every meta ends in the unsupported error here.
 */
public class RmiInterfaceResourceGroupCaller implements IRmiInterfaceCaller {

    /**
     * @param resourceGroupAdapter the adapter of the resource group functions
     */
    public RmiInterfaceResourceGroupCaller(IRmiInterfaceResourceGroupAdapter resourceGroupAdapter) {
    }

    /**
     * Every resource group meta ends in the unsupported error. A null meta passes the cast and
     * throws NullPointerException at the switch.
     */
    @Override
    public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
        // The cast throws ClassCastException for a meta of another function type.
        RmiInterfaceResourceGroupMeta resourceGroupMeta = (RmiInterfaceResourceGroupMeta) interfaceMeta;
        // A meta that becomes supported needs its own case before the default.
        switch (resourceGroupMeta) {
            default:
                throw Assert.unsupported();
        }
    }
}
