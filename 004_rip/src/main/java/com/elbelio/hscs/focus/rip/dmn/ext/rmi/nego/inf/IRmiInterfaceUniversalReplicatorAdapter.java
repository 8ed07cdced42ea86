package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/**
 * Adapter for the UniversalReplicator functions of the RMI interface pattern. It declares no call yet: the
 * UniversalReplicator caller answers every meta with the unsupported error.
 */
public interface IRmiInterfaceUniversalReplicatorAdapter {
}
