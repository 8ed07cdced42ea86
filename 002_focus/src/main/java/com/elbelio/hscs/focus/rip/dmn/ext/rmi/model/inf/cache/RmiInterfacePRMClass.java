package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

/** SKELETON-D4 */
public class RmiInterfacePRMClass {
}
