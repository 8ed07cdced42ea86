package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceResourceGroupAdapter;

import java.rmi.Remote;

/**
 * Resource group adapter of the RMI interface pattern; the same for every storage series.
 */
public class RmiInterfaceResourceGroupAdapter extends RmiInterfaceAdapterBase
        implements IRmiInterfaceResourceGroupAdapter {

    /**
     * Passes its arguments to the base unchanged. Every series shares this one class, so it
     * declares no calls of its own.
     */
    public RmiInterfaceResourceGroupAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        super(env, rmiConstants, rmiObj);
    }
}
