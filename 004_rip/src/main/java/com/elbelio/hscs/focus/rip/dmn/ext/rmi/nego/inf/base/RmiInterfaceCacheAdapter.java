/*
 * Implements the cache query by casting the inherited rmiObj to RmiObj_06_01_01 and forwarding
 * getPRMClass, turning RemoteException or SANRmiException into RmiInvocationException through
 * RmiUtils.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceCacheAdapter;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_RJiPRMClass;
import lanvivan.serverux.data.RmiObj_06_01_01;
import lanvivan.serverux.data.SANRmiException;

public class RmiInterfaceCacheAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceCacheAdapter {
    public RmiInterfaceCacheAdapter(RmiApiEnv api, RmiConstants constants, Remote obj) {
        super(api, constants, obj);
    }

    @Override
    public Robj_interface_RJiPRMClass getPRMClass() throws RmiInvocationException {
        try {
            // Uses RmiObj_06_01_01 rather than the RmiObj_06_01_00 type the basic-information
            // adapter mostly uses; a remote object of another type raises an uncaught
            // ClassCastException.
            return ((RmiObj_06_01_01) this.rmiObj).getPRMClass();

        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }
}
