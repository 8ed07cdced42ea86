/*
 * Builds the negotiator that matches a storage series. The env, access and storage values are
 * passed through unchanged, together with an RmiConstants built for that series.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiNegotiatorFactory {

	public static IRmiModelNegotiator createRmiNegotiator(
		RmiApiEnv env, StorageSeries series, AccessInfo access, StorageInfo storage)
	{
		// Built before the switch, so even a series that ends in the default failure constructs
		// RmiConstants first.
		RmiConstants rmiConstants = new RmiConstants(series);
		switch (series) {
		case HM800:
			return new RmiNegotiatorHM800(env, rmiConstants, access, storage);
		case R800:
			return new RmiNegotiatorR800(env, rmiConstants, access, storage);
		case HM700:
			return new RmiNegotiatorHM700(env, rmiConstants, access, storage);
		case R700:
			return new RmiNegotiatorR700(env, rmiConstants, access, storage);
		default:
			// Any series other than HM800, R800, HM700 and R700 fails, with the series name in the
			// message.
			throw Assert.fail("The REST-API doesn't know the StorageSeries(" + series + ").");
		}
	}

}
