/*
 * Chooses the basic-information adapter class for a storage series. HM800 gets the Ux variant,
 * R800 the Sx variant, and HM700 and R700 share the Ex variant, each built with the same
 * environment, constants and remote object.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.RmiExBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.RmiSxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.RmiUxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

class RmiInterfaceBasicInfoAdapterFactory {
    public static IRmiInterfaceBasicInfoAdapter createInstance(StorageSeries storageSeries, RmiApiEnv api, RmiConstants constants, Remote obj) {
        IRmiInterfaceBasicInfoAdapter o = null;
        switch (storageSeries) {
        case HM800:
            o = new RmiUxBasicInfoAdapter(api, constants, obj);
            break;
        case R800:
            o = new RmiSxBasicInfoAdapter(api, constants, obj);
            break;
        case HM700:
        case R700:
            o = new RmiExBasicInfoAdapter(api, constants, obj);
            break;
        // Any other series throws the exception Assert.unsupported returns, so createInstance
        // never returns the initial null. A null storageSeries fails earlier, with
        // NullPointerException from the switch.
        default:
            throw Assert.unsupported();
        }
        return o;
    }
}
