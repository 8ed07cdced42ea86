/*
 * Chooses the control adapter implementation for a storage series: a static switch maps each
 * supported StorageSeries to a Ux, Sx or Ex adapter built from the same four arguments.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

import lanvivan.serverux.data.RmiControlObj;

/**
 * ControlInterfaceのAdapterを生成するファクトリクラス
 */
class RmiInterfaceControlAdapterFactory {

	public static IRmiInterfaceControlAdapter createInstance(
			StorageSeries series, RmiApiEnv env, RmiConstants rmiConstants,
			RmiControlObj rmiCtrlObj, Remote rmiObj) {

		IRmiInterfaceControlAdapter controlAdapter = null;
		// HM700 and R700 fall through to the same Ex adapter; a null series makes the enum switch
		// throw NullPointerException.
		switch (series) {
		case HM800:
			controlAdapter = new RmiUxControlAdapter(env, rmiConstants,
					rmiCtrlObj, rmiObj);
			break;
		case R800:
			controlAdapter = new RmiSxControlAdapter(env, rmiConstants,
					rmiCtrlObj, rmiObj);
			break;
		case HM700:
		case R700:
			controlAdapter = new RmiExControlAdapter(env, rmiConstants,
					rmiCtrlObj, rmiObj);
			break;
		default:
			// Any other series throws the value of Assert.unsupported(), so a returned adapter is
			// never null.
			throw Assert.unsupported();
		}

		return controlAdapter;
	}

}
