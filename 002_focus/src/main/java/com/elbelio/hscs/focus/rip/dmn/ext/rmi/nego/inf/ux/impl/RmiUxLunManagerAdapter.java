package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxLunManagerAdapter;

import java.rmi.Remote;

/**
 * LUN Manager adapter of the HM800 series: the same calls as the RAID800 series.
 */
public class RmiUxLunManagerAdapter extends RmiSxLunManagerAdapter {

	/**
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 */
	public RmiUxLunManagerAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj) {
		// Adds nothing to RmiSxLunManagerAdapter. Overriding a call here changes it for the HM800
		// series without touching the RAID800 adapter.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
