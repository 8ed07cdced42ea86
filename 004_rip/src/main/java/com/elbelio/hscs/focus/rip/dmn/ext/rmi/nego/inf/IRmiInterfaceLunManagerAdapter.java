package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/**
 * Adapter
 * 
 */
public interface IRmiInterfaceLunManagerAdapter {
}
