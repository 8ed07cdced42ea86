package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExLunManagerAdapter;

import java.rmi.Remote;

/**
 * LUN Manager adapter of the RAID800 series: the same calls as the HM700 and RAID700 series.
 */
public class RmiSxLunManagerAdapter extends RmiExLunManagerAdapter {

	/**
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 */
	public RmiSxLunManagerAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj) {
		// Adds nothing to RmiExLunManagerAdapter. RmiUxLunManagerAdapter extends this class, so an
		// override here also applies to the HM800 series.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
