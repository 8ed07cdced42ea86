/*
 * Picks the user adapter implementation for a storage series and hands it the environment, the
 * constants and the interface-level RMI object; RmiInterfaceNegotiator.setupAdapter calls it after
 * the lookup of that object.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxUserAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

/**
 * rmi固有Interface UserAdapterFactoryクラス。
 *
 */
class RmiInterfaceUserAdapterFactory {

	/**
	 * インスタンス生成メソッド。
	 * @param series ストレージシリーズ
	 * @param env RMI接続環境
	 * @param rmiConstants RMI定数
	 * @param rmiObj RMIオブジェクト
	 * @return IRmiInterfaceUserAdapter UserAdapter
	 */
	public static IRmiInterfaceUserAdapter createInstance(StorageSeries series, RmiApiEnv env,
			RmiConstants rmiConstants, Remote rmiObj) {
		IRmiInterfaceUserAdapter userAdapter = null;
		// The mapping matches the license-key factory: HM800 gets Ux, R800 gets Sx, HM700 and R700
		// get Ex, and any other series throws what Assert.unsupported returns.
		switch (series) {
		case HM800:
			userAdapter = new RmiUxUserAdapter(env, rmiConstants, rmiObj);
			break;
		case R800:
			userAdapter = new RmiSxUserAdapter(env, rmiConstants, rmiObj);
			break;
		case HM700:
		case R700:
			userAdapter = new RmiExUserAdapter(env, rmiConstants, rmiObj);
			break;
		default:
			throw Assert.unsupported();
		}
		return userAdapter;
	}
}
