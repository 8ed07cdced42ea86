package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfacePoolAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfacePoolAdapter;

import java.rmi.Remote;

/**
 * The adapter of sx/Pool.
 */
public class RmiSxPoolAdapter extends RmiInterfacePoolAdapter implements IRmiInterfacePoolAdapter {

    /**
     * The constructor of RmiSxPoolAdapter.
     * @param env The environment data
     * @param rmiConstants The internal RMI constants
     * @param rmiObj The remote object factory for RMI
     */
    public RmiSxPoolAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        // All behaviour is inherited from the base pool adapter; this subclass exists so the sx
        // interface family resolves to its own adapter type.
        super(env, rmiConstants, rmiObj);
    }
}
