package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxControlAdapter;

import java.rmi.Remote;

import lanvivan.serverux.data.RmiControlObj;

/**
 * Implementation of the IRmi[Xx]ControlAdapter interface.
 * 
 * [Facade pattern]
 *   Facade   : IRmi[Xx]ControlAdapter (implemented by RmiSxControlAdapter)
 *   Sheet    : RmiExControlAdapter
 */
public class RmiSxControlAdapter extends RmiExControlAdapter implements IRmiSxControlAdapter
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
	public RmiSxControlAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, RmiControlObj rmiCtrlObj, Remote rmiObj)
	{
		// Passes all four arguments to RmiExControlAdapter unchanged. The subclass exists only to
		// add IRmiSxControlAdapter, which RmiSxNegotiator casts to.
		super(rmiApiEnv, rmiConst, rmiCtrlObj, rmiObj);
	}
}
