package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUniversalReplicatorAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceUniversalReplicatorAdapter;

import java.rmi.Remote;

/**
 * The adapter of ex/UniversalReplicator.
 */
public class RmiExUniversalReplicatorAdapter extends RmiInterfaceUniversalReplicatorAdapter implements
        IRmiInterfaceUniversalReplicatorAdapter {

    /**
     * The constructor of RmiExUniversalReplicatorAdapter.
     * @param env The environment data
     * @param rmiConstants The internal RMI constants
     * @param rmiObj The remote object factory for RMI
     */
    public RmiExUniversalReplicatorAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        // All behaviour comes from the base pool and replicator adapter classes; this subclass
        // only fixes which adapter type is selected for the ex interface family.
        super(env, rmiConstants, rmiObj);
    }
}
