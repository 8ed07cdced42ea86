package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

/** SKELETON-D4 */
public class RmiExBasicInfoAdapter {
}
