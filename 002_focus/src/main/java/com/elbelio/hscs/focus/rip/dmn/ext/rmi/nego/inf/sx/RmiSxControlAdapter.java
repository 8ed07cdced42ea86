package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

/** SKELETON-D4 */
public class RmiSxControlAdapter {
}
