package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiAllPortAddress;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.iscsi.RmiKeyValueIscsiFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiPort;

import java.util.ArrayList;
import java.util.List;


/**
 * Gets the addresses of all iSCSI ports (iSCSI attribute key-value API, ISCSIreadAllPortAddress).
 */
public class GetIscsiAllPortAddressLogic {

    private final RipManagerContext rip;

    public GetIscsiAllPortAddressLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /** the ids of the ports that the last getIscsiAllPortAddress answered */
    private List<String> portIdList = new ArrayList<String>();

    /**
     * @return the ids of the ports that the last getIscsiAllPortAddress answered
     */
    public List<String> getPortIdList() {
        return portIdList;
    }

    /**
     * @param connection an open key-value connection
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    public RmiIscsiAllPortAddress getIscsiAllPortAddress(IRmiKeyValueConnection connection) throws RmiInvocationException {
        RmiIscsiAllPortAddress answer = rip.getRmiApiCtrl().invoke(connection, RmiKeyValueIscsiFunction.ISCSIreadAllPortAddress,
                RmiIscsiAllPortAddress.class).getDataModel();
        // A new list on each call rather than a clear, so a list a caller took earlier from
        // getPortIdList keeps the earlier IDs.
        portIdList = new ArrayList<String>();
        if (answer.getIscsiPorts() != null) {
            for (RmiIscsiPort port : answer.getIscsiPorts()) {
                // IDs are kept as decimal strings. GetIscsiPortNetworkConditionsLogic parses them
                // back with Integer.parseInt, so this list can be passed to it as it is.
                portIdList.add(String.valueOf(port.getId()));
            }
        }
        return answer;
    }
}
