/*
 * Holds only the base's environment, constants and remote object, and adds no calls.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUserAdapter;

import java.rmi.Remote;

/**
 * Base of the user management adapters of the storage series.
 */
public class RmiInterfaceUserAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceUserAdapter {

    /**
     * The arguments are passed unchanged to RmiInterfaceAdapterBase.
     */
    public RmiInterfaceUserAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        super(env, rmiConstants, rmiObj);
    }
}
