package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfacePoolAdapter;

import java.rmi.Remote;

/**
 * Pool adapter base; the series adapters extend it to pick their own type.
 */
public class RmiInterfacePoolAdapter extends RmiInterfaceAdapterBase implements IRmiInterfacePoolAdapter {
    /**
     * Passes its arguments to the base unchanged; this class declares no pool calls of its own.
     */
    public RmiInterfacePoolAdapter(RmiApiEnv api, RmiConstants constants, Remote obj) {
        super(api, constants, obj);
    }
}
