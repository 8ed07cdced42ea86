/*
 * Builds the LUN-manager adapter for a storage series; the negotiator's setupAdapter calls it
 * during init with the looked-up rmiObj.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLunManagerAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExLunManagerAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxLunManagerAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxLunManagerAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

/**
 * LunManagerInterfaceのAdapterを生成するファクトリクラス
 */
class RmiInterfaceLunManagerAdapterFactory {

	public static IRmiInterfaceLunManagerAdapter createInstance(
			StorageSeries series, RmiApiEnv env,
			RmiConstants rmiConstants, Remote rmiObj) {
		
		IRmiInterfaceLunManagerAdapter lunManagerAdapter = null;
		// Mapping: HM800 to Ux, R800 to Sx, HM700 and R700 to Ex; a null series throws
		// NullPointerException from the enum switch.
		switch ( series ) {
		case HM800:
			lunManagerAdapter = new RmiUxLunManagerAdapter(
					env, rmiConstants, rmiObj);
			break;
		case R800:
			lunManagerAdapter = new RmiSxLunManagerAdapter(
					env, rmiConstants, rmiObj);
			break;
		case HM700:
		case R700:
			lunManagerAdapter = new RmiExLunManagerAdapter(env, rmiConstants,
					rmiObj);
			break;
		default:
			// Every other series throws the value of Assert.unsupported(), so callers always
			// receive a constructed adapter.
			throw Assert.unsupported();
		}
		
		return lunManagerAdapter;
	}
	
}
