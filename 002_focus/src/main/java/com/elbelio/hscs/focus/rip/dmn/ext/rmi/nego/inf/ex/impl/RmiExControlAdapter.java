package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExControlAdapter;

import java.rmi.Remote;

import lanvivan.serverux.data.RmiControlObj;

/**
 * Implementation of the IRmi[Xx]ControlAdapter interface.
 * 
 * [Adapter pattern]
 *   Target   : IRmi[Xx]ControlAdapter (implemented by RmiExControlAdapter)
 *   Adaptee  : RmiInterfaceControlAdapter
 *   Client   : RmiInterfaceNegotiator
 */
public class RmiExControlAdapter extends RmiInterfaceControlAdapter implements IRmiExControlAdapter
{
	/**
	 * Class constructor.
	 * 
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiCtrlObj DKC control related information object.
	 * @param rmiObj A Remote object.
	 * @see RmiApiEnv
	 * @see RmiConstants
	 * @see RmiControlObj
	 */
	public RmiExControlAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, RmiControlObj rmiCtrlObj, Remote rmiObj)
	{
		// Nothing is stored here; the control object and Remote object are handed unchanged to
		// RmiInterfaceControlAdapter. The class exists so that an instance is also an
		// IRmiExControlAdapter, which the negotiator's getter casts to.
		super(rmiApiEnv, rmiConst, rmiCtrlObj, rmiObj);
	}
}
