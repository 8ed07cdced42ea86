package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux;

/** SKELETON-D4 */
public class RmiUxBasicInfoAdapter {
}
