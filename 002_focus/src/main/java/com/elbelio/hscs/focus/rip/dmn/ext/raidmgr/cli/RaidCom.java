package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * raidcom command: a verb on a resource with its options. PureRaidCom runs it as it is,
 * ConvertedRaidCom runs it as raidcfg where raidcom is not enabled.
 */
public abstract class RaidCom extends RaidManagerCli<RaidCom> {

	/**
	 * The context of the instance (its settings and converters), set by the cipher channels; a
	 * command sent through a proxy reads it to convert raidcom to raidcfg.
	 */
	public RaidManagerContext context;

	/**
	 * The subclass gives the command name it runs as.
	 */
	public RaidCom(RaidManagerEnv env, RaidManagerInstance instance, String commandName) {
		super(env, instance, commandName);
	}

	/**
	 * Each method returns the command, so calls can be chained before running it.
	 */
	public abstract RaidCom login();

	public abstract RaidCom logout();

	public abstract RaidCom get(String resoruce, Object... options);

	public abstract RaidCom modify(String resoruce, Object... options);

	public abstract RaidCom add(String resoruce, Object... options);

	public abstract RaidCom map(String resoruce, Object... options);

	public abstract RaidCom unmap(String resoruce, Object... options);

	public abstract RaidCom delete(String resoruce, Object... options);

	public abstract RaidCom lock(String resoruce, Object... options);

	public abstract RaidCom unlock(String resoruce, Object... options);

	public abstract RaidCom initialize(String resoruce, Object... options);

	public abstract RaidCom extend(String resoruce, Object... options);

	public abstract RaidCom reset(String resoruce, Object... options);

	public abstract RaidCom set(String resoruce, Object... options);

	/**
	 * Takes a single option string, unlike the verbs, which take a resource and options.
	 */
	public abstract RaidCom getCommandStatus(String option);

	public abstract RaidCom rename(String resoruce, Object... options);

}
