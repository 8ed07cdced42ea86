package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllIscsiPorts;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.lunmanager.RmiKeyValueLunManagerFunction;


/**
 * Gets the iSCSI ports of a storage (LUN Manager key-value API, LUNMreadAllIscsiPorts).
 */
public class GetAllIscsiPortLogic {

    private final RipManagerContext rip;

    public GetAllIscsiPortLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open key-value connection
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    public RmiAllIscsiPorts getAllIscsiPorts(IRmiKeyValueConnection connection) throws RmiInvocationException {
        // Nothing is kept from the answer, unlike GetIscsiAllPortAddressLogic. The data model
        // reaches the caller unchecked, and each call asks the storage again.
        return rip.getRmiApiCtrl().invoke(connection, RmiKeyValueLunManagerFunction.LUNMreadAllIscsiPorts,
                RmiAllIscsiPorts.class).getDataModel();
    }
}
