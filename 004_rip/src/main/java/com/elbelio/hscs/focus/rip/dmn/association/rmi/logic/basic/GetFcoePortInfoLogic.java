package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceFcoePortInfo;

import java.util.List;

/**
 * Gets the FCoE information of the ports of a storage (GetFcoePortInfo).
 */
public class GetFcoePortInfoLogic {

    private final RipManagerContext rip;

    public GetFcoePortInfoLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open interface connection
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    public List<RmiInterfaceFcoePortInfo> getFcoePortInfo(IRmiInterfaceConnection connection) throws RmiInvocationException {
        // No input objects are sent, unlike the per-port calls; only the result type is passed.
        return rip.getRmiApiCtrl().invoke(connection, RmiInterfaceBasicMeta.GetFcoePortInfo, RmiInterfaceFcoePortInfo.class);
    }
}
