package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

/** SKELETON-D4 */
public class LinuxFirewallCtrlByFirewalled {
}
