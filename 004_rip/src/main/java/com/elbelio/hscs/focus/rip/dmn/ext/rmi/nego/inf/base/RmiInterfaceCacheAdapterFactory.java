/*
 * Chooses the cache adapter class for a storage series with the same mapping as the
 * basic-information factory: HM800 to Ux, R800 to Sx, and HM700 and R700 to Ex.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceCacheAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.RmiExCacheAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.RmiSxCacheAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.RmiUxCacheAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

class RmiInterfaceCacheAdapterFactory {
    public static IRmiInterfaceCacheAdapter createInstance(StorageSeries storageSeries, RmiApiEnv api, RmiConstants constants, Remote obj) {
        IRmiInterfaceCacheAdapter o = null;
        switch (storageSeries) {
            case HM800:
                o = new RmiUxCacheAdapter(api, constants, obj);
                break;
            case R800:
                o = new RmiSxCacheAdapter(api, constants, obj);
                break;
            case HM700:
            case R700:
                o = new RmiExCacheAdapter(api, constants, obj);
                break;
            // Unlisted series throw the exception from Assert.unsupported, so a series added to
            // StorageSeries needs a case here and in the basic-information factory, or adapter
            // creation fails.
            default:
                throw Assert.unsupported();
        }
        return o;
    }
}
