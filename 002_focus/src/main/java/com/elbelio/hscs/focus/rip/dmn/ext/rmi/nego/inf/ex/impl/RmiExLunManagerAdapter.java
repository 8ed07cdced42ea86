package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl;

/** SKELETON-D4 */
public class RmiExLunManagerAdapter {
}
