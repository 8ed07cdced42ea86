/*
 * Narrows the generic interface negotiator so that its control, basic-info, license-key and user
 * adapters come back as their UX types.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;

public interface IRmiUxNegotiator extends IRmiInterfaceNegotiator {

  IRmiUxControlAdapter getControlAdapter();

  IRmiUxBasicInfoAdapter getBasicInfoAdapter();

  IRmiUxLicenseKeyAdapter getLicenseKeyAdapter();

  IRmiUxUserAdapter getUserAdapter();

}
