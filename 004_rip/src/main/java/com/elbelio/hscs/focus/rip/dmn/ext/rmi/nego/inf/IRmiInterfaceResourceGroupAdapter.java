package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/** SKELETON-D4 */
public interface IRmiInterfaceResourceGroupAdapter {
}
