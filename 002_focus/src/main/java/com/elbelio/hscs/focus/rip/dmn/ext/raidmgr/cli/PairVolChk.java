/*
 * Builds the pairvolchk command for one instance, run as the user in HORCC_AUTH_UID. group and
 * pair add -g and -d in slots 5 and 6, ahead of the instance option in slot 100.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * pairvolchk command; the instance option -I&lt;type&gt;&lt;id&gt; goes in slot 100.
 */
public class PairVolChk extends RaidManagerCli<PairVolChk> {

	public PairVolChk(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid, String type) {
		super(env, instance, "pairvolchk");
		addEnv("HORCC_AUTH_UID", horccAuthUid);
		// Type "H" and instance 12 give -IH12.
		addCommandLine(100, "-I" + type + instance.getInstanceId());
	}

	/**
	 * -g &lt;group&gt;
	 */
	public PairVolChk group(String groupName) {
		addCommandLine(5, "-g", groupName);
		return this;
	}

	/**
	 * -d &lt;pair Vol&gt;
	 */
	public PairVolChk pair(String pairName) {
		addCommandLine(6, "-d", pairName);
		return this;
	}

}
