/*
 * Implements the basic-info adapter by casting the remote object held by the base class to
 * RmiObj_07_00_00 and calling its subsystem-info method. RemoteException and GetRmiException are
 * converted through RmiUtils, so callers only have to handle RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_DISKgetSubsystemInfoEx2;
import lanvivan.serverux.data.GetRmiException;
import lanvivan.serverux.data.RmiObj_07_00_00;

public class RmiInterfaceBasicInfoAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceBasicInfoAdapter {

    public RmiInterfaceBasicInfoAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        super(env, rmiConstants, rmiObj);
    }

    @Override
    public Robj_interface_DISKgetSubsystemInfoEx2 getSubsystemInfoEx() throws RmiInvocationException {
        try {
            // The remote object must implement RmiObj_07_00_00 and the result must be a
            // Robj_interface_DISKgetSubsystemInfoEx2. Otherwise a ClassCastException escapes,
            // since only the two remote exceptions are caught.
            return (Robj_interface_DISKgetSubsystemInfoEx2) ((RmiObj_07_00_00) rmiObj).getSubsystemInfoEx();
        } catch (RemoteException | GetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }    
    }

}
