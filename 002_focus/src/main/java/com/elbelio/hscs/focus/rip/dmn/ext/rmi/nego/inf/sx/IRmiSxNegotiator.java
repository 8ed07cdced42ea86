package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;

/**
 * The interface for managing the interface with the DKC.
 */
public interface IRmiSxNegotiator extends IRmiInterfaceNegotiator
{
	/**
	 * Obtains the DKC control adapter.
	 * 
	 * @return IRmi[Xx]ControlAdapter (interface inheriting IRmiSxControlAdapter)
	 * @see IRmiSxControlAdapter
	 */
	public IRmiSxControlAdapter getControlAdapter();
	
	
	/**
	 * Obtains the adapter to acquire DKC basic information.
	 * 
	 * @return IRmi[Xx]BasicInfoAdapter (interface inheriting IRmiSxBasicInfoAdapter)
	 * @see IRmiSxBasicInfoAdapter
	 */
	public IRmiSxBasicInfoAdapter getBasicInfoAdapter();
	
	
	/**
	 * Obtains the adapter to manipulate a license key.
	 * 
	 * @return IRmi[Xx]LicenseKeyAdapter (interface inheriting IRmiSxLicenseKeyAdapter)
	 * @see IRmiSxLicenseKeyAdapter
	 */
	public IRmiSxLicenseKeyAdapter getLicenseKeyAdapter();
	
	
	/**
	 * Obtains the adapter to manipulate user information.
	 * 
	 * @return IRmi[Xx]UserAdapter (interface inheriting IRmiSxUserAdapter)
	 * @see IRmiSxUserAdapter
	 */
	public IRmiSxUserAdapter getUserAdapter();
}
