package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExLicenseKeyAdapter;

import java.rmi.Remote;

/**
 * Implementation of the IRmi[Xx]LicenseKeyAdapter interface.
 * 
 * [Adapter pattern]
 *   Target   : IRmi[Xx]LicenseKeyAdapter (implemented by RmiExLicenseKeyAdapter)
 *   Adaptee1 : RmiInterfaceLicenseKeyAdapter
 *   Client1  : RmiInterfaceNegotiator
 */
public class RmiExLicenseKeyAdapter extends RmiInterfaceLicenseKeyAdapter implements IRmiExLicenseKeyAdapter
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
	public RmiExLicenseKeyAdapter(RmiApiEnv rmiApiEnv, RmiConstants rmiConst, Remote rmiObj)
	{
		// Only forwards to RmiInterfaceLicenseKeyAdapter. Implementing IRmiExLicenseKeyAdapter is
		// what lets the negotiator's getter cast the inherited license key adapter field to that
		// interface.
		super(rmiApiEnv, rmiConst, rmiObj);
	}
}
