package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Firewall control on Linux where firewalld runs: the same chains as with iptables, made through
 * firewalld's direct interface (firewall-cmd --direct) so that firewalld keeps them, for IPv4
 * and IPv6.
 */
public class LinuxFirewallCtrlByFirewalled extends LinuxFirewallCtrl {

	private static final String FIREWALL_CMD = "firewall-cmd";
	private static final String[] FAMILIES = { "ipv4", "ipv6" };
	private static final String TABLE = "filter";
	private static final String PRIORITY = "0";

	public LinuxFirewallCtrlByFirewalled(RaidManagerEnv env) {
		super(env);
	}

	/**
	 * Creates the chain, adds the accept rule for the port, then the jump from the direction's
	 * chain, in that order, for each family.
	 */
	@Override
	public void open(int port, String name, DirType dir, ProtocolType protocol) throws ProcessInvocationException {
		// With no name, port 31001 gets the chain RESTAPICommPort_31001, which close(int)
		// rebuilds.
		String chain = name == null ? LINUX_PREFIX_RULE_NAME + port : name;
		for (String family : FAMILIES) {
			// The chain must exist before a rule can go into it and before a jump can target it.
			execOpenCommand(direct("--add-chain", family, chain));

			List<String> rule = direct("--add-rule", family, chain);
			// Every rule here uses the same priority, 0.
			rule.add(PRIORITY);
			rule.addAll(getProtocolPhrase(protocol.name()));
			rule.addAll(getLocalportPhrase(port));
			rule.addAll(getTargetPhrase("ACCEPT"));
			execOpenCommand(rule);

			List<String> jump = direct("--add-rule", family, getDirPhrase(dir));
			jump.add(PRIORITY);
			jump.addAll(getTargetPhrase(chain));
			execOpenCommand(jump);
		}
	}

	/**
	 * Removes the jump from each direction's chain, the rules of the chain, then the chain, for each family.
	 */
	@Override
	public void close(String name) throws ProcessInvocationException {
		for (String family : FAMILIES) {
			// Both directions are tried, because the direction given to open() is not known when
			// closing by name.
			for (DirType dir : DirType.values()) {
				List<String> jump = direct("--remove-rule", family, getDirPhrase(dir));
				jump.add(PRIORITY);
				jump.addAll(getTargetPhrase(name));
				execCloseCommand(jump, name);
			}

			// The chain is emptied and its jumps are removed first, since the chain can only be
			// removed once it is empty and unreferenced.
			execCloseCommand(direct("--remove-rules", family, name), name);
			execCloseCommand(direct("--remove-chain", family, name), name);
		}
	}

	/**
	 * @return firewall-cmd --direct &lt;action&gt; &lt;family&gt; filter &lt;chain&gt;
	 */
	private List<String> direct(String action, String family, String chain) {
		// Arrays.asList is fixed-size, so it is copied into an ArrayList; callers add to the list,
		// which would otherwise throw UnsupportedOperationException.
		List<String> cmds = new ArrayList<String>(
				Arrays.asList(FIREWALL_CMD, "--direct", action, family, TABLE, chain));
		return cmds;
	}
}
