/*
 * Connection variant for the Interface API pattern: it builds on RmiConnection with the same
 * environment and account, reports Interface as its pattern, and exposes the interface negotiator
 * taken from the inherited negotiator.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;

/**
 * RmiInterfaceの接続情報
 * <p>
 */
class RmiInterfaceConnection extends RmiConnection implements
		IRmiInterfaceConnection {

	public RmiInterfaceConnection(RmiApiEnv env, AccountInfo accountInfo) {
		super(env, accountInfo);
	}

	@Override
	protected RmiApiPattern getRmiPattern() {
		return RmiApiPattern.Interface;
	}

	@Override
	public IRmiInterfaceNegotiator getInterfaceNegotiator() {
		return rmiNegotiator.getInterfaceNegotiator();
	}

}
