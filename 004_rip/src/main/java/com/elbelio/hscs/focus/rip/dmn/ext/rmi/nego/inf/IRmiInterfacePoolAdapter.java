package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/**
 * Adapter for the Pool functions of the RMI interface pattern. It declares no call yet: the
 * Pool caller answers every meta with the unsupported error.
 */
public interface IRmiInterfacePoolAdapter {
}
