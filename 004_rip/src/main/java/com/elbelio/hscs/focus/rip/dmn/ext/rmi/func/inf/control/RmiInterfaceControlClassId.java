package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control;

/** SKELETON-D4 */
public class RmiInterfaceControlClassId {
}
