package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.RmiInterfaceLicenseKeyMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * Calls the particular APIs of the license key functions. All of them are factory calls, so every
 * meta ends in the unsupported error here.
 */
public class RmiInterfaceLicenseKeyCaller implements IRmiInterfaceCaller {

	/**
	 * @param licenseKeyAdapter the adapter of the license key functions
	 */
	public RmiInterfaceLicenseKeyCaller(IRmiInterfaceLicenseKeyAdapter licenseKeyAdapter) {
	}

	@Override
	public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
		// A meta of another function fails this cast with a ClassCastException before anything is
		// called.
		RmiInterfaceLicenseKeyMeta licenseKeyMeta = (RmiInterfaceLicenseKeyMeta) interfaceMeta;
		switch (licenseKeyMeta) {
			// There is no case, so every license key meta ends in the unsupported error; a new
			// particular call needs its own case above this.
			default:
				throw Assert.unsupported();
		}
	}
}
