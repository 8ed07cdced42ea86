package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExBasicInfoAdapter;

import java.rmi.Remote;

/**
 * Implementation of the IRmi[Xx]BasicInfoAdapter interface.
 * 
 * [Adapter pattern]
 *   Target   : IRmi[Xx]BasicInfoAdapter (implemented by RmiExBasicInfoAdapter)
 *   Adaptee1 : RmiInterfaceBasicInfoAdapter
 *   Client1  : RmiInterfaceNegotiator
 */
public class RmiExBasicInfoAdapter extends RmiInterfaceBasicInfoAdapter implements IRmiExBasicInfoAdapter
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
	public RmiExBasicInfoAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj)
	{
		// All state and behaviour come from RmiInterfaceBasicInfoAdapter; this class only adds the
		// IRmiExBasicInfoAdapter type, so the negotiator's cast to that interface can succeed. The
		// arguments are passed through unchanged.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
