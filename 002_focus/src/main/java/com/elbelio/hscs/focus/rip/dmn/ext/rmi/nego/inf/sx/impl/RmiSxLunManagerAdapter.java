package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl;

/** SKELETON-D4 */
public class RmiSxLunManagerAdapter {
}
