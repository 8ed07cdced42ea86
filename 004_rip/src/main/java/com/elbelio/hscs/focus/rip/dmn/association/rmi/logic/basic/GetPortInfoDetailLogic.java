package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the details of the ports of a storage (GetPortInfoDetail) and keeps their port IDs, which
 * the LU path and host group queries take.
 */
public class GetPortInfoDetailLogic {

    private final RipManagerContext rip;

    /**
     * Cleared and refilled in place by each getPortInfoDetail call, so a list taken earlier from
     * getPortIdList changes with the next call.
     */
    private final List<Short> portIdList = new ArrayList<Short>();

    public GetPortInfoDetailLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open interface connection
     * @return the details of the ports
     * @throws RmiInvocationException the RMI call failed
     */
    public List<RmiInterfacePortInfoDetail> getPortInfoDetail(IRmiInterfaceConnection connection)
            throws RmiInvocationException {
        List<RmiInterfacePortInfoDetail> result = rip.getRmiApiCtrl().invoke(connection,
                RmiInterfaceBasicMeta.GetPortInfoDetail, RmiInterfacePortInfoDetail.class);
        // Cleared before the null check, so a null answer leaves the list empty rather than
        // holding the IDs of the previous call.
        portIdList.clear();
        if (result != null) {
            for (RmiInterfacePortInfoDetail port : result) {
                portIdList.add(port.getPortId());
            }
        }
        return result;
    }

    /**
     * @return the port IDs of the last getPortInfoDetail
     */
    public List<Short> getPortIdList() {
        return portIdList;
    }
}
