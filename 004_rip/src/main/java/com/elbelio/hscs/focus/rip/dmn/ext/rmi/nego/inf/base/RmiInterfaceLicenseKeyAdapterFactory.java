/*
 * Selects the license-key adapter for a storage series, using the same series mapping as the
 * control and LUN-manager factories but without a control object.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.RmiExLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.RmiSxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.RmiUxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;

/**
 * LicenseKeyInterfaceのAdapterを生成するファクトリクラス
 */
class RmiInterfaceLicenseKeyAdapterFactory {

	public static IRmiInterfaceLicenseKeyAdapter createInstance(
			StorageSeries series, RmiApiEnv env,
			RmiConstants rmiConstants, Remote rmiObj) {
		
		IRmiInterfaceLicenseKeyAdapter licenseAdapter = null;
		// HM800 gets the Ux adapter, R800 the Sx adapter, and HM700 and R700 share the Ex adapter.
		switch ( series ) {
		case HM800:
			licenseAdapter = new RmiUxLicenseKeyAdapter(
					env, rmiConstants, rmiObj);
			break;
		case R800:
			licenseAdapter = new RmiSxLicenseKeyAdapter(
					env, rmiConstants, rmiObj);
			break;
		case HM700:
		case R700:
			licenseAdapter = new RmiExLicenseKeyAdapter(
					env, rmiConstants, rmiObj);
			break;
		default:
			// Unlisted series throw the value of Assert.unsupported(), so the null start value is
			// never returned.
			throw Assert.unsupported();
		}
		
		return licenseAdapter;
	}
	
}
