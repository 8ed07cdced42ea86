package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllPortIscsiAuthInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.lunmanager.RmiKeyValueLunManagerFunction;


/**
 * Gets the iSCSI authentication settings of all ports (LUN Manager key-value API, LUNMreadAllPortIscsiAuthInfo).
 */
public class GetIscsiAllPortAuthLogic {

    private final RipManagerContext rip;

    public GetIscsiAllPortAuthLogic(RipManagerContext rip) {
        this.rip = rip;
    }

    /**
     * @param connection an open key-value connection
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    public RmiAllPortIscsiAuthInfo getIscsiAllPortAuth(IRmiKeyValueConnection connection) throws RmiInvocationException {
        // Holds no state between calls. Each call asks the storage again and hands back its data
        // model unchecked.
        return rip.getRmiApiCtrl().invoke(connection, RmiKeyValueLunManagerFunction.LUNMreadAllPortIscsiAuthInfo,
                RmiAllPortIscsiAuthInfo.class).getDataModel();
    }
}
