package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExUserAdapter;

/**
 * Implementation of the IRmi[Xx]Negotiator interface.
 * 
 * [Adapter pattern]
 *   Target   : IRmi[Xx]Negotiator (implemented by RmiExNegotiator)
 *   Adaptee  : RmiInterfaceNegotiator
 *   Client   : -
 */
public class RmiExNegotiator extends RmiInterfaceNegotiator implements IRmiExNegotiator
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
	public RmiExNegotiator(RmiApiEnv rmiApiEnv, RmiConstants rmiConst,
			StorageSeries storageSeries, AccessInfo accessInfo, StorageInfo storageInfo)
	{
		// Construction, including creation of the adapter fields read by the getters below, is
		// left entirely to RmiInterfaceNegotiator. This class only narrows the getter return
		// types.
		super(rmiApiEnv, rmiConst, storageSeries, accessInfo, storageInfo);
	}
	
	
	/**
	 * Obtains the Control adapter corresponding to the DKC.
	 * 
	 * @return IRmi[Xx]ControlAdapter (interface inheriting IRmiExControlAdapter)
	 * @see IRmiExControlAdapter
	 */
	@Override
	public IRmiExControlAdapter getControlAdapter()
	{
		// The cast is unchecked at compile time. If controlAdapter holds an object that does not
		// implement IRmiExControlAdapter, it throws ClassCastException here. A null field is
		// returned as null.
		return (IRmiExControlAdapter)controlAdapter;
	}
	
	
	/**
	 * Obtains the adapter to acquire DKC basic information.
	 * 
	 * @return IRmi[Xx]BasicInfoAdapter (interface inheriting IRmiExBasicInfoAdapter)
	 * @see IRmiExBasicInfoAdapter
	 */
	@Override
	public IRmiExBasicInfoAdapter getBasicInfoAdapter()
	{
		// Narrows the inherited basicInfoAdapter field. It throws ClassCastException if the stored
		// object is not an IRmiExBasicInfoAdapter, and returns null when the field is null.
		return (IRmiExBasicInfoAdapter)basicInfoAdapter;
	}
	
	
	/**
	 * Obtains the adapter to manipulate a DKC license key.
	 * 
	 * @return IRmi[Xx]LicenseKeyAdapter (interface inheriting IRmiExLicenseKeyAdapter)
	 * @see IRmiExLicenseKeyAdapter
	 */
	@Override
	public IRmiExLicenseKeyAdapter getLicenseKeyAdapter()
	{
		// Same narrowing cast for licenseKeyAdapter. The stored adapter must implement
		// IRmiExLicenseKeyAdapter or this call fails at run time.
		return (IRmiExLicenseKeyAdapter)licenseKeyAdapter;
	}


	/**
	 * Obtains the adapter to manipulate DKC user information.
	 * 
	 * @return IRmi[Xx]UserAdapter (interface inheriting IRmiExUserAdapter)
	 * @see IRmiExUserAdapter
	 */
	@Override
	public IRmiExUserAdapter getUserAdapter()
	{
		// Same narrowing cast for userAdapter. The stored adapter must implement IRmiExUserAdapter
		// or this call throws ClassCastException.
		return (IRmiExUserAdapter)userAdapter;
	}
}
