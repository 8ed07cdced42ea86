/*
 * Binds the LUN-manager interface to the common adapter base: it declares no methods of its own
 * and its constructor only passes the environment, constants and remote object to the base class.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLunManagerAdapter;

import java.rmi.Remote;

/**
 * LunManagerInterfaceのAdapter
 */
public class RmiInterfaceLunManagerAdapter
		extends RmiInterfaceAdapterBase
		implements IRmiInterfaceLunManagerAdapter {

	/**
	 * コンストラクタ
	 * 
	 * @param env
	 * @param rmiConstants
	 * @param rmiObj
	 */
	public RmiInterfaceLunManagerAdapter(
			RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
		super(env, rmiConstants, rmiObj);
	}

}
