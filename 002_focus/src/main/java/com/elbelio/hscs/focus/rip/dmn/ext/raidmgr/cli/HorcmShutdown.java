/*
 * Builds the horcmshutdown command for one instance and sets HORCM_CONF to the absolute path of
 * horcm<id>.conf in the environment's configuration directory, so instance 3 reads horcm3.conf.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

import java.io.File;

/**
 * horcmshutdown command: stops the instance that HORCMINST names.
 */
public class HorcmShutdown extends RaidManagerCli<HorcmShutdown> {

	public HorcmShutdown(RaidManagerEnv env, RaidManagerInstance instance) {
		super(env, instance, "horcmshutdown");

		String instanceId = Integer.toString(instance.getInstanceId());
		addEnv("HORCM_CONF", new File(env.getConfDir(), "horcm" + instanceId + ".conf")
				.getAbsolutePath());
	}

}
