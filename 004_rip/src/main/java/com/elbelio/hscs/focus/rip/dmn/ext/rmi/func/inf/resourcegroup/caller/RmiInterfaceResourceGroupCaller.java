package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.caller;

/** SKELETON-D4 */
public class RmiInterfaceResourceGroupCaller {
}
