package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiNegotiator;

/**
 * Groups the per-area adapters for one negotiated RMI connection, so callers reach remote
 * operations through these getters rather than the raw remote object.
 */
public interface IRmiInterfaceNegotiator extends IRmiNegotiator {
    /**
     *
     * Control Adapter
     *
     */
    IRmiInterfaceControlAdapter getControlAdapter();

    /**
     *
     * Basic Information Adapter
     *
     */
    IRmiInterfaceBasicInfoAdapter getBasicInfoAdapter();

    /**
     *
     * License Key Adapter
     *
     */
    IRmiInterfaceLicenseKeyAdapter getLicenseKeyAdapter();

    /**
     *
     * LUN Manager Adapter
     *
     */
    IRmiInterfaceLunManagerAdapter getLunManagerAdapter();

    /**
     *
     * Resource Group Adapter
     *
     */
    IRmiInterfaceResourceGroupAdapter getResourceGroupAdapter();

    /**
     *
     * User Adapter
     *
     */
    IRmiInterfaceUserAdapter getUserAdapter();

    /**
     *
     * Cache Adapter
     *
     */
    IRmiInterfaceCacheAdapter getCacheAdapter();

    /**
     *
     * Universal Replicator Adapter
     *
     */
    IRmiInterfaceUniversalReplicatorAdapter getUniversalReplicatorAdapter();
    
}
