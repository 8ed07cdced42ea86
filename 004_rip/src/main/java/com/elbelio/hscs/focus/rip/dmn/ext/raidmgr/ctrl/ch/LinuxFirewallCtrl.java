package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Firewall control on Linux: each opened port gets its own chain named after the rule (iptables
 * chain names are at most 28 characters, so the port rule name is the short
 * "RESTAPICommPort_&lt;port&gt;"), jumped to from the built-in chain of the direction.
 */
public abstract class LinuxFirewallCtrl extends FirewallCtrl {

	/** Rule (chain) name of a port opened without a name. */
	protected static final String LINUX_PREFIX_RULE_NAME = "RESTAPICommPort_";

	public LinuxFirewallCtrl(RaidManagerEnv env) {
		super(env);
	}

	/**
	 * Closes the chain that open(port, dir, protocol) made for the port.
	 */
	@Override
	public void close(int port) throws ProcessInvocationException {
		// This rebuilds the name that open() uses when it is given no name. A port opened under
		// its own name must be closed by that name.
		close(LINUX_PREFIX_RULE_NAME + port);
	}

	/**
	 * @return the built-in chain of the direction: INPUT or OUTPUT
	 */
	protected String getDirPhrase(DirType dir) {
		// Every direction other than Out maps to INPUT.
		return dir == DirType.Out ? "OUTPUT" : "INPUT";
	}

	/**
	 * @return -p &lt;protocol&gt; in lower case, such as "-p tcp"
	 */
	protected List<String> getProtocolPhrase(String protocol) {
		// Locale.ENGLISH keeps the lower-casing independent of the default locale; for example
		// "TCP" becomes "tcp".
		return Arrays.asList("-p", protocol.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * @return --dport &lt;port&gt;
	 */
	protected List<String> getLocalportPhrase(int port) {
		return Arrays.asList("--dport", String.valueOf(port));
	}

	/**
	 * @return -j &lt;target&gt;
	 */
	protected List<String> getTargetPhrase(String target) {
		return Arrays.asList("-j", target);
	}
}
