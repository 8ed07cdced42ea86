package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl;

/** SKELETON-D4 */
public class RmiUxLunManagerAdapter {
}
