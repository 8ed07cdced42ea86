package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache;

/** SKELETON-D4 */
public class RmiInterfaceCacheClassId {
}
