package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/**
 * Adapter of the resource group functions of the RMI interface pattern. Every resource group API
 * is a factory call (made through the control adapter with its class IDs), so the adapter has no
 * calls of its own.
 */
public interface IRmiInterfaceResourceGroupAdapter {
}
