package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/**
 * Adapter of the license key functions of the RMI interface pattern (implemented per storage
 * series; see RmiInterfaceLicenseKeyAdapterFactory).
 */
public interface IRmiInterfaceLicenseKeyAdapter {
}
