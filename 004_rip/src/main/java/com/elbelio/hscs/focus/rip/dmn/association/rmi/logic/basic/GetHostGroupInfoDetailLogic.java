package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the host groups of the given ports of a storage (GetHostGroupInfoDetail).
 */
public class GetHostGroupInfoDetailLogic {

    private final RipManagerContext rip;

    public GetHostGroupInfoDetailLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open interface connection
     * @param portIdList the ports
     * @return the host groups of each port; empty when no port is given
     * @throws RmiInvocationException the RMI call failed
     */
    public List<RmiInterfaceHostGroupInfoDetail> getHostGroupInfoDetail(IRmiInterfaceConnection connection,
            List<Short> portIdList) throws RmiInvocationException {
        // No RMI call is made for no ports; the caller gets a new empty list.
        if (portIdList == null || portIdList.isEmpty()) {
            return new ArrayList<RmiInterfaceHostGroupInfoDetail>();
        }
        // One input object per port, in the order of the list, carrying only the port id: ports
        // [0, 3] give two objects.
        RmiInterfaceHostGroupInfoDetail[] input = new RmiInterfaceHostGroupInfoDetail[portIdList.size()];
        for (int i = 0; i < input.length; i++) {
            input[i] = new RmiInterfaceHostGroupInfoDetail();
            input[i].setPortId(portIdList.get(i));
        }
        // The array itself is the input, so the storage is asked about exactly these ports.
        return rip.getRmiApiCtrl().invoke(connection, RmiInterfaceBasicMeta.GetHostGroupInfoDetail, input);
    }
}
