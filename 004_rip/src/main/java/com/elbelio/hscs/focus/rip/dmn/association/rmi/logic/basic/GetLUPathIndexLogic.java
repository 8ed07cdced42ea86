package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLUPathIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the LU paths of the given ports of a storage (GetLUPathIndex).
 */
public class GetLUPathIndexLogic {

    private final RipManagerContext rip;

    public GetLUPathIndexLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open interface connection
     * @param portIdList the ports
     * @return the LU paths of the ports; empty when no port is given
     * @throws RmiInvocationException the RMI call failed
     */
    public List<RmiInterfaceLUPathIndex> getLuPathIndex(IRmiInterfaceConnection connection, List<Short> portIdList)
            throws RmiInvocationException {
        // No RMI call is made for no ports; the caller gets a new empty list.
        if (portIdList == null || portIdList.isEmpty()) {
            return new ArrayList<RmiInterfaceLUPathIndex>();
        }
        // One input object per port, in the order of the list, carrying only the port id: ports
        // [1, 2] give two objects.
        RmiInterfaceLUPathIndex[] input = new RmiInterfaceLUPathIndex[portIdList.size()];
        for (int i = 0; i < input.length; i++) {
            input[i] = new RmiInterfaceLUPathIndex();
            input[i].setPortId(portIdList.get(i));
        }
        return rip.getRmiApiCtrl().invoke(connection, RmiInterfaceBasicMeta.GetLUPathIndex, input);
    }
}
