/*
 * Opens and closes a firewall port by giving it its own named iptables chain. To open, the code
 * creates the chain, appends an ACCEPT rule for the protocol and port, and then appends a jump to
 * the chain from the chain that getDirPhrase picks for the direction. To close, it deletes the
 * jump from every direction's chain, flushes the chain and deletes it. Each step is repeated with
 * ip6tables only when `ip6tables -L` exits with 0. Commands run through execOpenCommand and
 * execCloseCommand, which come from LinuxFirewallCtrl.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinuxFirewallCtrlByIptables extends LinuxFirewallCtrl {
	public LinuxFirewallCtrlByIptables(RaidManagerEnv env) {
		super(env);
	}

	private final String iptables = "iptables";
	private final String ip6tables = "ip6tables";

	@Override
	public void open(int port, String name, DirType dir, ProtocolType protocol) throws ProcessInvocationException {
		// The chain name is also the handle for close. For example, if name is null and port is
		// 8443, the chain is "RESTAPICommPort_8443", so close must be given that same string.
		String namePhrase = name == null ?
				"RESTAPICommPort_" + port : name;
		execPortOpenCommand(iptables, namePhrase, protocol, port, dir);

		// Listing with ip6tables serves as a probe. A non-zero exit code skips the IPv6 rules
		// completely.
		List<String> ip6tables_cmds = Arrays.asList(ip6tables, "-L");
		ProcessResult result = DmnUtil.execCommand(ip6tables_cmds, env);
		if (result.getReturnValue() == 0) {
			execPortOpenCommand(ip6tables, namePhrase, protocol, port, dir);
		}
	}

	private void execPortOpenCommand(String cmd, String chain, ProtocolType protocol, int port, DirType dir) throws ProcessInvocationException {
		// The chain must exist before any rule can be appended to it or jump to it, so this step
		// comes first.
		addNewChain(cmd, chain);
		addNewRule(cmd, chain, protocol, port, "ACCEPT");
		// This is the jump rule. It is appended to the direction's chain with the new chain as
		// target, and it passes port -1 so that no protocol or port match is added.
		addNewRule(cmd,getDirPhrase(dir), chain);
	}

	private void addNewChain(String cmd, String chain) throws ProcessInvocationException {
		List<String> cmds = new ArrayList<>();
		cmds.add(cmd);
		cmds.add("-N"); // New chain
		cmds.add(chain);
		execOpenCommand(cmds);
	}

	private void addNewRule(String cmd, String chain, ProtocolType protocol, int port, String target) throws ProcessInvocationException {
		List<String> cmds = new ArrayList<>();
		cmds.add(cmd);
		cmds.add("-A"); // Append
		cmds.add(chain);
		// A port of -1 means the rule has no match criteria. In that case protocol may be null,
		// which is why protocol.name() is only reached inside this branch.
		if (port != -1) {
			cmds.addAll(getProtocolPhrase(protocol.name()));
			cmds.addAll(getLocalportPhrase(port));
		}
		cmds.addAll(getTargetPhrase(target));
		execOpenCommand(cmds);
	}

	private void addNewRule(String cmd, String chain, String target) throws ProcessInvocationException {
		addNewRule(cmd, chain, null, -1, target);
	}

	@Override
	public void close(String name) throws ProcessInvocationException {
		execPortCloseCommands(iptables, name);

		List<String> ip6tables_cmds = Arrays.asList(ip6tables, "-L");
		ProcessResult result = DmnUtil.execCommand(ip6tables_cmds, env);
		if (result.getReturnValue() == 0) {
			execPortCloseCommands(ip6tables, name);
		}
	}

	/**
	 * Removal runs in reverse order: drop the jump from each direction's chain, flush the chain,
	 * then delete it. A chain that is still referenced or holds rules cannot be deleted.
	 */
	private void execPortCloseCommands(String cmd, String chain) throws ProcessInvocationException {
		// The loop covers every DirType value because close receives only the name and does not
		// know which direction the port was opened for.
		for (DirType dir : DirType.values()) {
			removeRule(cmd, getDirPhrase(dir), chain);
		}
		removeAllRule(cmd, chain);
		removeChain(cmd, chain);
	}

	private void removeRule(String cmd, String chain, String target) throws ProcessInvocationException {
		List<String> cmds = new ArrayList<>();
		cmds.add(cmd);
		cmds.add("-D"); // Delete
		cmds.add(chain);
		cmds.addAll(getTargetPhrase(target));
		execCloseCommand(cmds, chain);
	}

	private void removeAllRule(String cmd, String chain) throws ProcessInvocationException {
		List<String> cmds = new ArrayList<>();
		cmds.add(cmd);
		cmds.add("-F"); // Flush
		cmds.add(chain);
		execCloseCommand(cmds, chain);
	}

	private void removeChain(String cmd, String chain) throws ProcessInvocationException {
		List<String> cmds = new ArrayList<>();
		cmds.add(cmd);
		cmds.add("-X"); // Delete chain
		cmds.add(chain);
		execCloseCommand(cmds, chain);
	}

}
