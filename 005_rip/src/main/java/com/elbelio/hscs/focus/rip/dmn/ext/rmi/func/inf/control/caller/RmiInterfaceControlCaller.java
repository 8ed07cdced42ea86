/*
 * Routes a control meta to the matching method of the injected control adapter, casting the raw
 * RMI data to the type that method takes and returning the adapter's result unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceControlCaller implements IRmiInterfaceCaller {

	private IRmiInterfaceControlAdapter controlAdapter;

	public RmiInterfaceControlCaller(IRmiInterfaceControlAdapter controlAdapter) {
		this.controlAdapter = controlAdapter;
	}

	@Override
	public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
		// Any meta not of the control enum fails here with ClassCastException, and a null meta
		// fails at the switch with NullPointerException.
		RmiInterfaceControlMeta interfaceControlMeta = (RmiInterfaceControlMeta) interfaceMeta;
		switch (interfaceControlMeta) {
		case GetStorageType:
			return this.controlAdapter.getStorageType();
		case GetDkcLockList:
			return this.controlAdapter.getDkcLockList();
		case RefreshUx:
			// rmiData must be an Integer here and a String for SupportsServerVersion, or the cast
			// throws ClassCastException; the two Get cases ignore rmiData entirely.
			return this.controlAdapter.refreshUx((Integer) rmiData);
		case SupportsServerVersion:
			return this.controlAdapter.supportsServerVersion((String) rmiData);
		// No current constant reaches this branch; it throws for constants added to the enum
		// without a case here.
		default:
			throw Assert.unsupported();
		}
	}
}
