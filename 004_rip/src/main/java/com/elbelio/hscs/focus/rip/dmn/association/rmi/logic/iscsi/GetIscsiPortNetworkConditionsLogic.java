package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiPortNetworkConditions;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import java.util.List;

/**
 * Gets the network conditions of the given iSCSI ports (iSCSI attribute key-value API).
 * The key-value API has no iscsi function (RmiApiFunctionType defines none), so the call ends in the
 * unsupported-operation error, as the LUN Manager interface caller does.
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
        throw Assert.unsupported("RmiIscsiPortNetworkConditions");
    }
}
