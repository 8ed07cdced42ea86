package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxLicenseKeyAdapter;

import java.rmi.Remote;

/**
 * Implementation of the IRmi[Xx]LicenseKeyAdapter interface.
 * 
 * [Facade pattern]
 *   Facade   : IRmi[Xx]LicenseKeyAdapter (implemented by RmiSxLicenseKeyAdapter)
 *   Sheet    : RmiExLicenseKeyAdapter
 */
public class RmiSxLicenseKeyAdapter extends RmiExLicenseKeyAdapter implements IRmiSxLicenseKeyAdapter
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
	public RmiSxLicenseKeyAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj)
	{
		// Pass-through to RmiExLicenseKeyAdapter. The subclass adds the IRmiSxLicenseKeyAdapter
		// type that RmiSxNegotiator's getter requires.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
