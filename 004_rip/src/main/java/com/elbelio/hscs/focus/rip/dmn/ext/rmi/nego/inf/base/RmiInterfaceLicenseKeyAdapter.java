/*
 * Adds no calls or state of its own; it only stores the environment, constants and remote object
 * in RmiInterfaceAdapterBase.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;

import java.rmi.Remote;

/**
 * Base of the license key adapters of the storage series.
 */
public class RmiInterfaceLicenseKeyAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceLicenseKeyAdapter {

    /**
     * The arguments go to the base unchanged, and rmiObj may be null.
     */
    public RmiInterfaceLicenseKeyAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        super(env, rmiConstants, rmiObj);
    }
}
