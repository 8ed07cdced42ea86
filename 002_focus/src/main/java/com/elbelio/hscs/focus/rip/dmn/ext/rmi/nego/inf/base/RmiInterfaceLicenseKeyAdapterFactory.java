/*
 * Picks the license-key adapter implementation for a storage series and hands it the environment,
 * the constants and the interface-level RMI object; RmiInterfaceNegotiator.setupAdapter calls it
 * once that object has been looked up.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

/**
 * rmi固有Interface LicenseKeyAdapterFactoryクラス。
 *
 */
class RmiInterfaceLicenseKeyAdapterFactory {

	/**
	 * インスタンス生成メソッド。
	 * @param series ストレージシリーズ
	 * @param env RMI接続環境
	 * @param rmiConstants RMI定数
	 * @param rmiObj RMIオブジェクト
	 * @return IRmiInterfaceLicenseKeyAdapter LicenseKeyAdapter
	 */
	public static IRmiInterfaceLicenseKeyAdapter createInstance(
			StorageSeries series, RmiApiEnv env,
			RmiConstants rmiConstants, Remote rmiObj) {
		IRmiInterfaceLicenseKeyAdapter licenseAdapter = null;
		// HM800 gets the Ux adapter, R800 the Sx adapter, and HM700 and R700 share the Ex adapter;
		// any other series throws what Assert.unsupported returns, so the method never returns
		// null.
		switch (series) {
		case HM800:
			licenseAdapter = new RmiUxLicenseKeyAdapter(env, rmiConstants, rmiObj);
			break;
		case R800:
			licenseAdapter = new RmiSxLicenseKeyAdapter(env, rmiConstants, rmiObj);
			break;
		case HM700:
		case R700:
			licenseAdapter = new RmiExLicenseKeyAdapter(env, rmiConstants, rmiObj);
			break;
		default:
			throw Assert.unsupported();
		}
		return licenseAdapter;
	}
}
