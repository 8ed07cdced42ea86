/*
 * Interface negotiator that groups four adapters, for control, basic information, licence keys and
 * users, each reached through its own getter.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiNegotiator;

public interface IRmiInterfaceNegotiator extends IRmiNegotiator {

    public IRmiInterfaceControlAdapter getControlAdapter();
    public IRmiInterfaceBasicInfoAdapter getBasicInfoAdapter();
    public IRmiInterfaceLicenseKeyAdapter getLicenseKeyAdapter();
    public IRmiInterfaceUserAdapter getUserAdapter();

}
