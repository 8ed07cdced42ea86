package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.RmiExCacheAdapter;

import java.rmi.Remote;

/**
 * Cache adapter of the RAID800 series: the same calls as the HM700 and RAID700 series.
 */
public class RmiSxCacheAdapter extends RmiExCacheAdapter {

	/**
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 */
	public RmiSxCacheAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj) {
		// Adds nothing to RmiExCacheAdapter. RmiUxCacheAdapter extends this class, so an override
		// here also applies to the HM800 series.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
