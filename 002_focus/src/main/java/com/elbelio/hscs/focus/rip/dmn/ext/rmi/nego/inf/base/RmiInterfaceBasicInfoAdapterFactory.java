/*
 * Chooses the basic-info adapter class from the storage series. HM800 gets the ux adapter, R800
 * the sx adapter, and HM700 and R700 share the ex adapter. All of them receive the same
 * environment, constants and remote object. The class is package-private, so only code in this
 * package can call it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

class RmiInterfaceBasicInfoAdapterFactory {

    public static IRmiInterfaceBasicInfoAdapter createInstance(StorageSeries series,
        RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {

        IRmiInterfaceBasicInfoAdapter basicInfoAdapter = null;
        // A null series makes the enum switch throw NullPointerException, and any series not
        // listed throws the error from Assert.unsupported(). The null initial value is therefore
        // never returned.
        switch (series) {
        case HM800:
            basicInfoAdapter = new RmiUxBasicInfoAdapter(env, rmiConstants, rmiObj);
            break;
        case R800:
            basicInfoAdapter = new RmiSxBasicInfoAdapter(env, rmiConstants, rmiObj);
            break;
        case HM700:
        case R700:
            basicInfoAdapter = new RmiExBasicInfoAdapter(env, rmiConstants, rmiObj);
            break;
        default:
            throw Assert.unsupported();
        }
        return basicInfoAdapter;
    }
}
