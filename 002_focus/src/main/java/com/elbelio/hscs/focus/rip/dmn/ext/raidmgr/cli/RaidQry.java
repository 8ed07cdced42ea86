/*
 * Builds a raidqry command for a RAID manager instance: the two-argument form queues -l with key
 * 0, while the other sets HORCC_AUTH_UID in the environment and queues -IH plus the instance ID
 * with key 100, so local() can add -l afterwards.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

public class RaidQry extends RaidManagerCli<RaidQry> {

	public RaidQry(RaidManagerEnv env, RaidManagerInstance instnace) {
		super(env, instnace, "raidqry");
		addCommandLine(0, "-l");
	}

	public RaidQry(RaidManagerEnv env, RaidManagerInstance instnace,
			String horccAuthUid) {
		super(env, instnace, "raidqry");
		addEnv("HORCC_AUTH_UID", horccAuthUid);
		addCommandLine(100, "-IH" + instnace.getInstanceId());
	}

	public RaidQry local() {
		addCommandLine(0, "-l");
		return this;
	}

}
