package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

/** SKELETON-D4 */
public class RmiInterfaceResourceGroup {
}
