package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxBasicInfoAdapter;

import java.rmi.Remote;

/**
 * Implementation of the IRmi[Xx]BasicInfoAdapter interface.
 * 
 * [Facade pattern]
 *   Facade   : IRmi[Xx]BasicInfoAdapter (implemented by RmiSxBasicInfoAdapter)
 *   Sheet    : RmiExBasicInfoAdapter
 */
public class RmiSxBasicInfoAdapter extends RmiExBasicInfoAdapter implements IRmiSxBasicInfoAdapter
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
	public RmiSxBasicInfoAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj)
	{
		// Extending RmiExBasicInfoAdapter means an instance satisfies both IRmiSxBasicInfoAdapter
		// and IRmiExBasicInfoAdapter, so it works with either negotiator's cast.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
