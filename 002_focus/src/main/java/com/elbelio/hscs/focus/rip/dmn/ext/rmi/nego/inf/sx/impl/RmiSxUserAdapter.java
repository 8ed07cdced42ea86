package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxUserAdapter;

import java.rmi.Remote;

/**
 * Implementation of the IRmi[Xx]UserAdapter interface.
 * 
 * [Facade pattern]
 *   Facade   : IRmi[Xx]UserAdapter (implemented by RmiSxUserAdapter)
 *   Sheet    : RmiExUserAdapter
 */
public class RmiSxUserAdapter extends RmiExUserAdapter implements IRmiSxUserAdapter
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
	public RmiSxUserAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj)
	{
		// Pass-through to RmiExUserAdapter. The subclass adds the IRmiSxUserAdapter type that
		// RmiSxNegotiator's getter casts to.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
