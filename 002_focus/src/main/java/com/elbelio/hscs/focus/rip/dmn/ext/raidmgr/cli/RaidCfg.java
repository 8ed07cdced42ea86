package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * raidcfg command: "-a action -o object" and its options; the instance option goes in slot 100.
 */
public class RaidCfg extends RaidManagerCli<RaidCfg> {

	public RaidCfg(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid) {
		super(env, instance, RAIDCFG);
		addEnv("HORCC_AUTH_UID", horccAuthUid);
		// The instance type here is always H, unlike the commands that take a type argument.
		addCommandLine(100, "-IH" + instance.getInstanceId());
	}

	/**
	 * -a qry -o &lt;object&gt; [options]: queries the object.
	 */
	public RaidCfg query(String object, Object... options) {
		return action("qry", object, options);
	}

	/**
	 * -a set -o &lt;object&gt; [options]: sets the object.
	 */
	public RaidCfg set(String object, Object... options) {
		return action("set", object, options);
	}

	/**
	 * -a reg -o &lt;object&gt; [options]: registers the object.
	 */
	public RaidCfg register(String object, Object... options) {
		return action("reg", object, options);
	}

	/**
	 * -a del -o &lt;object&gt; [options]: deletes the object.
	 */
	public RaidCfg delete(String object, Object... options) {
		return action("del", object, options);
	}

	/**
	 * -a wrt -o &lt;object&gt; [options]: writes the object.
	 */
	public RaidCfg write(String object, Object... options) {
		return action("wrt", object, options);
	}

	/**
	 * -a lock -o &lt;object&gt; [options]: locks the object.
	 */
	public RaidCfg lock(String object, Object... options) {
		return action("lock", object, options);
	}

	/**
	 * -a unlock -o &lt;object&gt; [options]: unlocks the object.
	 */
	public RaidCfg unlock(String object, Object... options) {
		return action("unlock", object, options);
	}

	/**
	 * -login: logs the user of HORCC_AUTH_UID in.
	 */
	public RaidCfg login() {
		// login and logout both use slot 0; call only one of them.
		addCommandLine(0, "-login");
		return this;
	}

	/**
	 * -logout: logs the user of HORCC_AUTH_UID out.
	 */
	public RaidCfg logout() {
		addCommandLine(0, "-logout");
		return this;
	}

	/**
	 * The action and its object go in slot 10, the options in slot 11 when there are some.
	 */
	private RaidCfg action(String action, String object, Object... options) {
		// Every action uses slots 10 and 11, so one command carries one action.
		addCommandLine(10, "-a", action, "-o", object);
		// When options are null or empty, slot 11 isn't added at all.
		if (options != null && options.length != 0) {
			// The options array is passed on as the varargs of addCommandLine.
			addCommandLine(11, options);
		}
		return this;
	}

}
