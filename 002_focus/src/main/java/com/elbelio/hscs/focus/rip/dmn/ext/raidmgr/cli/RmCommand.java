package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * Any RAID Manager command that a remote REST server asked this one to run (private-rmclis): the
 * command name and its parameters as given, then the instance option -I&lt;type&gt;&lt;id&gt;.
 */
public class RmCommand extends RaidManagerCli<RmCommand> {

	public RmCommand(RaidManagerEnv env, RaidManagerInstance instance, String type, String commandName,
			String[] commandParam, String horccAuthUid) {
		// A null instance ID makes the -I option name the instance that runs the command.
		this(env, instance, type, commandName, commandParam, horccAuthUid, null);
	}

	/**
	 * @param instanceId the instance to name in the -I option; null for the one that runs it
	 */
	public RmCommand(RaidManagerEnv env, RaidManagerInstance instance, String type, String commandName,
			String[] commandParam, String horccAuthUid, Integer instanceId) {
		super(env, instance, commandName);
		setType(type);
		setInstanceId(instanceId);
		addEnv("HORCC_AUTH_UID", horccAuthUid);
		// A null or empty parameter array adds nothing, so the command line holds only the name
		// and the -I option.
		if (commandParam != null && commandParam.length != 0) {
			// The cast makes the array itself the varargs array, so each parameter becomes its own
			// entry, not one nested array.
			addCommandLine(10, (Object[]) commandParam);
		}
		// For example, type "H" and instance ID 1 give "-IH1".
		int id = (instanceId != null) ? instanceId.intValue() : instance.getInstanceId();
		addCommandLine(100, "-I" + type + id);
	}

}
