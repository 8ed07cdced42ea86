/*
 * Dispatches pool metas to the injected pool adapter in the same way the control caller does for
 * control metas, but its switch holds only the default branch.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool.RmiInterfacePoolMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfacePoolAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfacePoolCaller implements IRmiInterfaceCaller {

	private IRmiInterfacePoolAdapter poolAdapter;

	public RmiInterfacePoolCaller(IRmiInterfacePoolAdapter poolAdapter) {
		this.poolAdapter = poolAdapter;
	}

	@Override
	public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
		// Other meta types fail at this cast. Every pool meta, GetAllPoolInfo included, reaches
		// the default branch and throws, so the adapter is never called.
		RmiInterfacePoolMeta interfacePoolMeta = (RmiInterfacePoolMeta) interfaceMeta;
		switch (interfacePoolMeta) {
		default:
			throw Assert.unsupported();
		}
	}
}
