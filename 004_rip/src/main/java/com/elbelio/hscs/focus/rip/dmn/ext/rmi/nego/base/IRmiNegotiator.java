package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;

/**
 * What every RMI negotiator holds (see RmiNegotiatorBase): the internal constants of the RMI
 * server it talks to, the account it logs in with, and the storage it talks about (null when it
 * talks to the supervisor itself).
 */
public interface IRmiNegotiator {

	/**
	 * RmiNegotiatorBase supplies all three with these same signatures, but it does not declare
	 * this interface itself.
	 */
	RmiConstants getRmiConstants();

	AccessInfo getAccessInfo();

	StorageInfo getStorageInfo();
}
