package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUniversalReplicatorAdapter;

import java.rmi.Remote;

/**
 * UniversalReplicator adapter base; the series adapters extend it to pick their own type.
 */
public class RmiInterfaceUniversalReplicatorAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceUniversalReplicatorAdapter {
    public RmiInterfaceUniversalReplicatorAdapter(RmiApiEnv api, RmiConstants constants, Remote obj) {
        super(api, constants, obj);
    }
}
