package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExUserAdapter;

import java.rmi.Remote;

/**
 * Implementation of the IRmi[Xx]UserAdapter interface.
 * 
 * [Adapter pattern]
 *   Target   : IRmi[Xx]UserAdapter (implemented by RmiExUserAdapter)
 *   Adaptee1 : RmiInterfaceUserAdapter
 *   Client1  : RmiInterfaceNegotiator
 */
public class RmiExUserAdapter extends RmiInterfaceUserAdapter implements IRmiExUserAdapter
{	
	/**
	 * Class constructor.
	 * 
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param rmiObj A Remote object.
	 * @see RmiApiEnv
	 * @see RmiConstants
	 */
	public RmiExUserAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj)
	{
		// Pure pass-through to RmiInterfaceUserAdapter. The class adds only the IRmiExUserAdapter
		// type that the negotiator's getter casts to.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
