package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.RmiSxCacheAdapter;

import java.rmi.Remote;

/**
 * Cache adapter of the HM800 series: the same calls as the RAID800 series.
 */
public class RmiUxCacheAdapter extends RmiSxCacheAdapter {

	/**
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 */
	public RmiUxCacheAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj) {
		// Adds nothing to RmiSxCacheAdapter. Overriding a call here changes it for the HM800
		// series without touching the RAID800 adapter.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
