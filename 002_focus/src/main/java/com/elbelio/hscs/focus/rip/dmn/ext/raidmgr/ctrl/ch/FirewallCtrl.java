/*
 * Adds and deletes Windows firewall rules by building netsh advfirewall firewall command lines and
 * running them through CliExecutor, with the timeout and encoding taken from RaidManagerEnv.
 * Output lines are gathered during the run and attached as the error message when the exit code is
 * non-zero. A failed add throws an exception naming the configured numbering port range, while a
 * failed delete is only logged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SystemUtils;

public class FirewallCtrl {

	public enum DirType {
		In,
		Out,
	}
	public enum ProtocolType {
		Tcp,
		Udp,
	}
	public enum ActionType {
		Allow,
		Block,
		Bypass,
	}
	private ICommonLogger logger = CommonLoggerFactory.getLogger(FirewallCtrl.class);

	/**
	 * Rules opened without a name are named this prefix plus the port, which is the name
	 * close(int) deletes, so the two calls pair up.
	 */
	private final String PREFIX_RULE_NAME = "RESTAPICommunicationPort_";
	private final List<String> PREFIX_CMDS = Arrays.asList("netsh", "advfirewall", "firewall");

	protected RaidManagerEnv env;

	public FirewallCtrl(RaidManagerEnv env) {
		this.env = env;
	}

	public void open(int port, DirType dir, ProtocolType protocol) throws ProcessInvocationException {
		open(port, null, dir, protocol);
	}

	public void open(int port, String name, DirType dir, ProtocolType protocol) throws ProcessInvocationException {
		// For example, port 5000, In and Tcp with no name build: netsh advfirewall firewall add
		// rule name=RESTAPICommunicationPort_5000 dir=In protocol=Tcp localport=5000 action=Allow.
		String namePhrase = name == null ? ( PREFIX_RULE_NAME + port ) : name;


		List<String> cmds = new ArrayList<>();
		cmds.addAll(PREFIX_CMDS);
		cmds.addAll(getRulePhrase("add"));
		cmds.add(getNamePhrase(namePhrase));
		// Enum constant names are passed as written (In, Out, Tcp, Udp), so renaming a constant
		// changes the command text.
		cmds.add(getDirPhrase(dir.name()));
		cmds.add(getProtocolPhrase(protocol.name()));
		cmds.add(getLocalportPhrase(port));

		cmds.add(getActionPhrase(ActionType.Allow.name()));

		ProcessResult result = execCommand(cmds);

		if( result.getReturnValue() != 0 ) {
			// The message reports the environment's numbering port range, not the single port that
			// failed.
			throw new ProcessInvocationException(RipMessage.get().DMN_FIREWALL_RULE_ADD_FAILED(env.getNumberingPortLower(), env.getNumberingPortUpper()), result);
		}
	}

	public void close(int port) throws ProcessInvocationException {
		close( PREFIX_RULE_NAME + port );
	}

	/**
	 * Deleting by name only; a non-zero exit is traced and the method returns normally, so callers
	 * cannot tell the rule remained.
	 */
	public void close(String name) throws ProcessInvocationException {
		List<String> cmds = new ArrayList<>();
		cmds.addAll(PREFIX_CMDS);
		cmds.addAll(getRulePhrase("delete"));
		cmds.add(getNamePhrase(name));

		ProcessResult result = execCommand(cmds);
		if( result.getReturnValue() != 0 ) {
			logger.put("close", RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(name));
		}
	}

	private List<String> getRulePhrase(String act) {
		return Arrays.asList(act,"rule");
	}

	private String getNamePhrase(String name) {
		return "name=" + name;
	}

	private String getDirPhrase(String value) {
		return "dir=" + value;
	}

	private String getProtocolPhrase(String value) {
		return "protocol=" + value;
	}

	private String getLocalportPhrase(int value) {
		return "localport=" + value;
	}

	private String getActionPhrase(String value) {
		return "action=" + value;
	}

	/**
	 * Runs a command that adds a rule; a non-zero exit is an error reported with the configured
	 * numbering port range.
	 */
	protected void execOpenCommand(List<String> cmds) throws ProcessInvocationException {
		ProcessResult result = execCommand(cmds);
		if (result.getReturnValue() != 0) {
			throw new ProcessInvocationException(RipMessage.get().DMN_FIREWALL_RULE_ADD_FAILED(
					env.getNumberingPortLower(), env.getNumberingPortUpper()), result);
		}
	}

	/**
	 * Runs a command that deletes a rule; a failure is only logged.
	 */
	protected void execCloseCommand(List<String> cmds, String name) throws ProcessInvocationException {
		ProcessResult result = execCommand(cmds);
		if (result.getReturnValue() != 0) {
			logger.put("close", RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(name));
		}
	}

	/**
	 * The builder is captured by the anonymous line parser, which appends each output line with
	 * the platform line separator as the process runs.
	 */
	private ProcessResult execCommand(List<String> commandLine) throws ProcessInvocationException {
		final StringBuilder builder = new StringBuilder();
		ProcessResult result = CliExecutor.execute(
				new ICli() {
					@Override
					public int getTimeout() {
						return env.getExecMaxTime();
					}

					@Override
					public String getEncoding() {
						return env.getExeEncoding();
					}

					@Override
					public File getDir() {
						return null;
					}
					@Override
					public List<String> getCommandLines() {
						return commandLine;
					}
					@Override
					public Map<String, String> getAdditionalEnvs() {
						return null;
					}
				},new ICliLineParser() {
					String crlf = SystemUtils.LINE_SEPARATOR;
					@Override
					public void handle(String line, int lineNumber) throws RipException {
						builder.append(line).append(crlf);
					}
				}, false);

		// Collected output becomes the error message only on failure; successful output is
		// discarded.
		if( result.getReturnValue() != 0 ) {
			result.setErrorMessage(builder.toString());
		}
		return result;
	}

}
