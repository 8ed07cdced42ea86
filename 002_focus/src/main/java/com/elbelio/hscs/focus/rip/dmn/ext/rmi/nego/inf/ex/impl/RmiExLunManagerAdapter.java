package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceLunManagerAdapter;

import java.rmi.Remote;

/**
 * LUN Manager adapter of the HM700 and RAID700 series: the calls of RmiInterfaceLunManagerAdapter.
 */
public class RmiExLunManagerAdapter extends RmiInterfaceLunManagerAdapter {

	/**
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 */
	public RmiExLunManagerAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj) {
		// Adds nothing of its own. RmiSxLunManagerAdapter extends this class, so a change here
		// also reaches the RAID800 and HM800 adapters.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
