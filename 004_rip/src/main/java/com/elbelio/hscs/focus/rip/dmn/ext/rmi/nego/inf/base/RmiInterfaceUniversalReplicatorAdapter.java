/*
 * Each call casts the session's remote object to RmiObj_09_01_03 and invokes the call of the same
 * name. RemoteException and the server-side exception of each call are turned into
 * RmiInvocationException by RmiUtils.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUniversalReplicatorAdapter;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_RJiHURJNLGrp;
import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;
import lanvivan.serverux.data.RmiObj_09_01_03;
import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.data.SetRmiException;

/**
 * UniversalReplicator adapter base, through the RmiObj_09_01_03 interface; the series adapters
 * extend it to pick their own type.
 */
public class RmiInterfaceUniversalReplicatorAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceUniversalReplicatorAdapter {
    /**
     * The arguments are stored by RmiInterfaceAdapterBase, which does no checks.
     */
    public RmiInterfaceUniversalReplicatorAdapter(RmiApiEnv api, RmiConstants constants, Remote obj) {
        super(api, constants, obj);
    }

    @Override
    public Robj_interface_RJiHURJNLGrp[] getJNLGrps() throws RmiInvocationException {
        try {
            // If rmiObj is not an RmiObj_09_01_03, the cast throws ClassCastException, which is
            // not caught. A null rmiObj throws NullPointerException here.
            return ((RmiObj_09_01_03) this.rmiObj).getJNLGrps();
        } catch (RemoteException | SANRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }

    @Override
    public void changeMirrorOption(Robj_interface_RJiHURchangeMirrorOption option) throws RmiInvocationException {
        // The option is passed as it is; the same cast rules as getJNLGrps apply.
        try {
            ((RmiObj_09_01_03) this.rmiObj).changeMirrorOption(option);
        } catch (RemoteException | SetRmiException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }
    }
}
