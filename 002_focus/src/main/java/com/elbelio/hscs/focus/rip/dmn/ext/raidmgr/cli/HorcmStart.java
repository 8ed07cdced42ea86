/*
 * Builds the horcmstart command for one RaidManager instance. It sets HORCM_CONF to that
 * instance's configuration file in the environment's configuration directory.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

import java.io.File;

public class HorcmStart extends RaidManagerCli<HorcmStart> {

  public HorcmStart(RaidManagerEnv env, RaidManagerInstance instance) {
    super(env, instance, "horcmstart");

    String instanceId = Integer.toString(instance.getInstanceId());
    // For instance ID 3, this is the absolute path of <confDir>/horcm3.conf.
    addEnv("HORCM_CONF", new File(env.getConfDir(), "horcm" + instanceId + ".conf")
        .getAbsolutePath());
  }

}
