package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager;

/** SKELETON-D4 */
public class RmiInterfaceLunManagerClassId {
}
