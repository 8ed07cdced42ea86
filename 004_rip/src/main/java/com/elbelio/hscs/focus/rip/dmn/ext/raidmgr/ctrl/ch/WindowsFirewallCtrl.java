package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;

/**
 * Firewall control on Windows: the rules of the Windows firewall, added and deleted with netsh
 * advfirewall firewall (as FirewallCtrl does).
 */
public class WindowsFirewallCtrl extends FirewallCtrl {

	public WindowsFirewallCtrl(RaidManagerEnv env) {
		// This class adds nothing; all rule handling comes from FirewallCtrl.
		super(env);
	}
}
