/*
 * Builds the raidscan command for one instance, run as the user in HORCC_AUTH_UID, with only the
 * instance option -I<type><id> in slot 100, so type "M" and instance 5 give -IM5.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * raidscan command; the instance option -I&lt;type&gt;&lt;id&gt; goes in slot 100.
 */
public class RaidScan extends RaidManagerCli<RaidScan> {

	public RaidScan(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid, String type) {
		super(env, instance, "raidscan");
		addEnv("HORCC_AUTH_UID", horccAuthUid);
		addCommandLine(100, "-I" + type + instance.getInstanceId());
	}

}
