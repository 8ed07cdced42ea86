/*
 * Checks that ModifyLdevJob, given a template with a data reduction mode, issues a raidcfg command
 * that carries -pdrd with that mode. The controller is an anonymous subclass whose general channel
 * is a dynamic proxy. Only createRaidCfg answers, and its RaidCfg records each command line in a
 * shared list instead of running it. After executeJob the test looks through the recorded lines
 * for the -pdrd one.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * PATCH of an LDEV with dataReductionMode: the job sets it with raidcfg -a set -o ldev -pdrd. The
 * channel's raidcfg records its command lines instead of running them.
 */
public class ModifyLdevJobTest {

	@Test
	public void dataReductionModeIsSet() throws Exception {
		// Filled by the stub RaidCfg's execute during executeJob and read only after it returns.
		final List<String> commands = new ArrayList<String>();
		final RaidManagerEnv env = new RaidManagerEnv();
		// Supplies the RaidCfg with a new HorcmConf and instance ID 1, so no real instance is
		// needed.
		final RaidManagerInstance instance = new RaidManagerInstance() {
			@Override
			public HorcmConf getConfig() {
				return new HorcmConf();
			}

			@Override
			public int getInstanceId() {
				return 1;
			}
		};
		final InvocationHandler channel = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Every other channel method called on the proxy returns null.
				if (!"createRaidCfg".equals(method.getName())) {
					return null;
				}
				return new RaidCfg(env, instance, "user") {
					@Override
					protected ProcessResult execute(ICliLineParser parser) {
						// Records the list form of the command lines, so the arguments appear
						// separated by ", " as the last assertion expects.
						commands.add(getCommandLines().toString());
						return new ProcessResult(commands.get(commands.size() - 1), 0, " ");
					}
				};
			}
		};
		// Both constructor arguments are null; only openGeneralChannel is replaced.
		RaidManagerController rm = new RaidManagerController(null, null) {
			@Override
			public IChannel openGeneralChannel(Authentication auth) {
				return (IChannel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IChannel.class },
						channel);
			}
		};
		ModifyLdevTemplate template = new ModifyLdevTemplate();
		template.setLdevId("100");
		template.setDataReductionMode("compression");
		ModifyLdevJob job = new ModifyLdevJob("ldevs", new RipManagerContext(null, null, rm, null, null, null), null, null);
		job.setup(template);

		job.executeJob(null);

		// If several commands carry -pdrd, the last one recorded is kept.
		String drd = null;
		for (String command : commands) {
			if (command.contains("-pdrd")) {
				drd = command;
			}
		}
		assertTrue(String.valueOf(commands), drd != null);
		// The LDEV ID and the mode must be adjacent arguments right after -pldev, for example
		// "-pldev, 100, -pdrd, compression".
		assertTrue(drd, drd.contains("-pldev, 100, -pdrd, compression"));
	}
}
