package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceCacheAdapter;

import java.rmi.Remote;

/**
 * Cache adapter of the HM700 and RAID700 series: the calls of RmiInterfaceCacheAdapter.
 */
public class RmiExCacheAdapter extends RmiInterfaceCacheAdapter {

	/**
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 */
	public RmiExCacheAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj) {
		// Adds nothing of its own. RmiSxCacheAdapter extends this class, so a change here also
		// reaches the RAID800 and HM800 adapters.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
