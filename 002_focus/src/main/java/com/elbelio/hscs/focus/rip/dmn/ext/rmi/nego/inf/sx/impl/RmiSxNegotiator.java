package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxUserAdapter;

/**
 * Implementation of the IRmi[Xx]Negotiator interface.
 * 
 * [Facade pattern]
 *   Facade   : IRmi[Xx]Negotiator (implemented by RmiSxNegotiator)
 *   Sheet    : RmiInterfaceNegotiator
 */
public class RmiSxNegotiator extends RmiInterfaceNegotiator implements IRmiSxNegotiator
{	
	/**
	 * Class constructor.
	 * 
	 * @param rmiApiEnv A RIP execution environment class for remote API common use.
	 * @param rmiConst Constants of RIP APIs using the RMI.
	 * @param storageSeries Storage Series ID.
	 * @param accessInfo User access information.
	 * @param storageInfo (Logical) storage resource information.
	 * @see RmiApiEnv
	 * @see RmiConstants
	 * @see StorageSeries
	 * @see AccessInfo
	 * @see StorageInfo
	 */
	public RmiSxNegotiator(RmiApiEnv rmiApiEnv, RmiConstants rmiConst,
			StorageSeries storageSeries, AccessInfo accessInfo, StorageInfo storageInfo)
	{
		// This extends RmiInterfaceNegotiator directly, not RmiExNegotiator, so its getters cast
		// the base fields independently. Those fields must hold Sx adapter instances for the
		// getters to work.
		super(rmiApiEnv, rmiConst, storageSeries, accessInfo, storageInfo);
	}
	
	
	/**
	 * Obtains the Control adapter corresponding to the DKC.
	 * 
	 * @return IRmi[Xx]ControlAdapter (interface inheriting IRmiSxControlAdapter)
	 * @see IRmiSxControlAdapter
	 */
	@Override
	public IRmiSxControlAdapter getControlAdapter()
	{
		// Unchecked narrowing cast. An Ex-only control adapter, one without IRmiSxControlAdapter,
		// in controlAdapter causes ClassCastException. A null field is returned as null.
		return (IRmiSxControlAdapter)controlAdapter;
	}
	
	
	/**
	 * Obtains the adapter to acquire DKC basic information.
	 * 
	 * @return IRmi[Xx]BasicInfoAdapter (interface inheriting IRmiSxBasicInfoAdapter)
	 * @see IRmiSxBasicInfoAdapter
	 */
	@Override
	public IRmiSxBasicInfoAdapter getBasicInfoAdapter()
	{
		// Needs basicInfoAdapter to implement IRmiSxBasicInfoAdapter. Otherwise this throws
		// ClassCastException. Null passes through unchanged.
		return (IRmiSxBasicInfoAdapter)basicInfoAdapter;
	}
	
	
	/**
	 * Obtains the adapter to manipulate a DKC license key.
	 * 
	 * @return IRmi[Xx]LicenseKeyAdapter (interface inheriting IRmiSxLicenseKeyAdapter)
	 * @see IRmiSxLicenseKeyAdapter
	 */
	@Override
	public IRmiSxLicenseKeyAdapter getLicenseKeyAdapter()
	{
		// Needs licenseKeyAdapter to implement IRmiSxLicenseKeyAdapter, or this call fails at run
		// time with ClassCastException.
		return (IRmiSxLicenseKeyAdapter)licenseKeyAdapter;
	}

	
	/**
	 * Obtains the adapter to manipulate DKC user information.
	 * 
	 * @return IRmi[Xx]UserAdapter (interface inheriting IRmiSxUserAdapter)
	 * @see IRmiSxUserAdapter
	 */
	@Override
	public IRmiSxUserAdapter getUserAdapter()
	{
		// Needs userAdapter to implement IRmiSxUserAdapter. An RmiExUserAdapter alone would not
		// satisfy this cast.
		return (IRmiSxUserAdapter)userAdapter;
	}
}
