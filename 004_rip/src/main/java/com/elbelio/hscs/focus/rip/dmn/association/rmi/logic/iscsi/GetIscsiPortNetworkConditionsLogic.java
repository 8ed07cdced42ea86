package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiPortNetworkConditions;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.iscsi.RmiKeyValueIscsiFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the network conditions of the given iSCSI ports (iSCSI attribute key-value API, ISCSIreadPortNetworkConditions, asked for the ports of the list).
 */
public class GetIscsiPortNetworkConditionsLogic {

    private final RipManagerContext rip;

    public GetIscsiPortNetworkConditionsLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open key-value connection
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    public RmiIscsiPortNetworkConditions getIscsiPortNetworkConditions(IRmiKeyValueConnection connection, List<String> portIdList) throws RmiInvocationException {
        // Each ID becomes a port that carries only its ID. An ID that is not a decimal int throws
        // NumberFormatException before anything is sent. An empty list still sends a request, with
        // no ports.
        List<RmiIscsiPort> ports = new ArrayList<RmiIscsiPort>();
        for (String portId : portIdList) {
            RmiIscsiPort port = new RmiIscsiPort();
            port.setId(Integer.parseInt(portId));
            ports.add(port);
        }
        RmiIscsiPortNetworkConditions input = new RmiIscsiPortNetworkConditions();
        input.setIscsiPorts(ports);
        // The same model class is sent as the request and read back as the answer.
        return rip.getRmiApiCtrl().invoke(connection, RmiKeyValueIscsiFunction.ISCSIreadPortNetworkConditions, input)
                .getDataModel();
    }
}
