package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/** SKELETON-D4 */
public class RmiVersionException {
}
