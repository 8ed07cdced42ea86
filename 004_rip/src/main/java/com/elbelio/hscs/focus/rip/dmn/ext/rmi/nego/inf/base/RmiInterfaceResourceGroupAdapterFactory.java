/*
 * Chooses the resource group adapter by storage series.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceResourceGroupAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

/**
 * Creates the resource group adapter of a storage series; an unlisted series throws.
 */
class RmiInterfaceResourceGroupAdapterFactory {

    /**
     * The package-private class is the only caller route shown.
     */
    public static IRmiInterfaceResourceGroupAdapter createInstance(StorageSeries series, RmiApiEnv env,
            RmiConstants rmiConstants, Remote rmiObj) {
        // A null series throws NullPointerException, because switch on a null enum does.
        switch (series) {
            case HM800:
            case R800:
            case HM700:
            case R700:
                // All four listed series get the same adapter class.
                return new RmiInterfaceResourceGroupAdapter(env, rmiConstants, rmiObj);
            default:
                // Any other series throws whatever Assert.unsupported returns.
                throw Assert.unsupported();
        }
    }
}
