package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiAllPortAddress;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;


/**
 * Gets the addresses of all iSCSI ports (iSCSI attribute key-value API).
 * The key-value API has no iscsi function (RmiApiFunctionType defines none), so the call ends in the
 * unsupported-operation error, as the LUN Manager interface caller does.
 */
public class GetIscsiAllPortAddressLogic {

    private final RipManagerContext rip;

    public GetIscsiAllPortAddressLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open key-value connection
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    /**
     * @return the ids of the ports that the last getIscsiAllPortAddress answered
     */
    public List<String> getPortIdList() {
        return new ArrayList<String>();
    }

    public RmiIscsiAllPortAddress getIscsiAllPortAddress(IRmiKeyValueConnection connection) throws RmiInvocationException {
        throw Assert.unsupported("RmiIscsiAllPortAddress");
    }
}
