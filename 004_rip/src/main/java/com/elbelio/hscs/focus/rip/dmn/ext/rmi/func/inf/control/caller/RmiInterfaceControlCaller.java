/*
 * Forwards a control-function RMI interface call to the injected IRmiInterfaceControlAdapter. The
 * adapter method is chosen by the RmiInterfaceControlMeta constant. Where that method takes an
 * argument, rmiData is cast to the argument's type first.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceControlCaller implements IRmiInterfaceCaller {

    /**
     * Constructor.
     * 
     * @param controlAdapter
     */
    public RmiInterfaceControlCaller(IRmiInterfaceControlAdapter controlAdapter) {
        this.controlAdapter = controlAdapter;
    }
    
    /*
     * (Non Javadoc)
     * @see IRmiInterfaceCaller#call(IRmiInterfaceMeta, Object)
     */
    @Override
    public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
        // The cast throws ClassCastException for a meta of any other type, so only control metas
        // may be routed here.
        RmiInterfaceControlMeta interfaceControlMeta = (RmiInterfaceControlMeta) interfaceMeta;
        switch (interfaceControlMeta) {
            // GetStorageType and GetDkcLockList ignore rmiData.
            case GetStorageType:
                return this.controlAdapter.getStorageType();
            case GetDkcLockList:
                return this.controlAdapter.getDkcLockList();
            case RefreshUx:
                // rmiData must be an Integer or null; any other type fails with ClassCastException
                // here, before the adapter is reached.
                Integer isForced = (Integer) rmiData;
                return this.controlAdapter.refreshUx(isForced);
            case SupportsServerVersion:
                // rmiData must be the RMI version as a String.
                return this.controlAdapter.supportsServerVersion((String) rmiData);
            // No current constant reaches this branch; a constant added to the enum without a case
            // here ends in the unsupported error built by Assert.
            default:
                throw Assert.unsupported();
        }
    }

    private IRmiInterfaceControlAdapter controlAdapter;

}
