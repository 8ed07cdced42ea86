/*
 * Changes a storage host group's host mode, host mode options, authentication method and mutual
 * setting by sending one command over a channel opened for the caller's credentials. setup must
 * run before executeJob, which reads the template without a null check. Requests with host mode
 * options go through RaidCfg "set hgrp" with -p-prefixed flags, except options given alone without
 * a host mode. Those, and requests carrying only authentication or mutual values, go through
 * RaidCom "modify host_grp". On success the result holds the host group's object id; failures
 * surface as a RestException with an HTTP status, or as the original RaidManagerException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class ModifyHostGroupJob extends DefaultJob {
	/**
	 * Request values supplied by setup; stays null until setup is called.
	 */
	private ModifyHostGroupTemplete templete;
	/**
	 * Sentinel in the options array meaning "clear all options" rather than "set these bits".
	 */
	private static final Integer RESET_HOST_MODE_OPTIONS_VALUE = -1;

	public ModifyHostGroupJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query, GetHostGroupLogic logic) {
		super(resoruceType, rip, auth, query);
	}

	public void setup(ModifyHostGroupTemplete templete) {
		this.templete = templete;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		List<String> ret = new ArrayList<String>();

		// Try-with-resources closes the channel after the command, whether it succeeds or throws.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			RaidCom raidCom = session.createRaidCom();
			RaidCfg raidCfg = session.createRaidCfg();
			String hostgroupId = null;
			String portId = templete.getPort();
			Integer hostGroupNumber = templete.getHostGroupNumber();
			String hostMode = templete.getHostMode();
			Integer[] commandHostModeOption = templete.getHostModeOpts();
			String commandAuthmethod = templete.getAuthenticationMode();
			String commandMutual = templete.getCommandMutual();
			// Command target: the bare port id, or port plus group number when one is given, e.g.
			// "P1" and 3 give "P1-3".
			String port = portId;

			// Case is normalised here so the equality check on "LINUX/IRIX" below matches any
			// input casing.
			if (commandAuthmethod != null) {
				commandAuthmethod = commandAuthmethod.toLowerCase();
			}
			if (hostMode != null) {
				hostMode = hostMode.toUpperCase();
			}
			if (hostGroupNumber != null) {
				port = portId + "-" + hostGroupNumber;
			}

			if ("LINUX/IRIX".equals(hostMode)) {
				hostMode = "LINUX";
			}

			// These three carry a handled failure from the catch block into the finally block;
			// isThrowed marks a rethrown raw exception that must not be replaced.
			Boolean isThrowed = false;
			LogMsg msg = null;
			int  statusCode = 0;

			try {
				// Options with a host mode but no authentication or mutual value use the RaidCfg
				// path; with a null host mode this branch is skipped and the request reaches the
				// final else.
				if (null != commandHostModeOption && null == commandAuthmethod
						&& null == commandMutual && null != hostMode) {
					List<String> commandList = new ArrayList<String>();
					commandList.add("-pport");
					commandList.add(port);
					commandList.add("-phmd");
					commandList.add(hostMode);

					checkHostModeOptionValues(commandHostModeOption,
							commandList);

					String[] commandListArray = commandList
							.toArray(new String[commandList.size()]);
					// Casting to Object[] passes the array itself as the varargs array instead of
					// wrapping it as one element.
					raidCfg.set("hgrp", (Object[]) commandListArray).execute(
							new int[]{0});
				}
				else if (null != commandAuthmethod &&null == commandHostModeOption && null == commandMutual) {
					raidCom.modify("host_grp", "-port", port, "-host_mode",
							hostMode, "-authmethod", commandAuthmethod)
							.execute(new int[]{0});
				} else if (null != commandMutual &&null == commandHostModeOption && null == commandAuthmethod) {
					raidCom.modify("host_grp", "-port", port, "-host_mode",
							hostMode, "-mutual", commandMutual).execute(
							new int[]{0});
				} else if (null != commandMutual &&null != commandAuthmethod && null == commandHostModeOption) {
					raidCom.modify("host_grp", "-port", port, "-host_mode",
							hostMode, "-authmethod", commandAuthmethod,
							"-mutual", commandMutual)
							.execute(new int[]{0});
				} else if (null != commandMutual && null==commandAuthmethod && null != commandHostModeOption ) {
					List<String> commandList = new ArrayList<String>();
					commandList.add("-pport");
					commandList.add(port);
					commandList.add("-phmd");
					commandList.add(hostMode);

					checkHostModeOptionValues(commandHostModeOption,
							commandList);

					commandList.add("-pifc");
					commandList.add(commandMutual);
					String[] commandListArray = commandList.toArray(new String[commandList.size()]);
					raidCfg.set("hgrp", (Object[]) commandListArray)
							.execute(new int[]{0});
				} else if (null == commandMutual && null != commandAuthmethod && null != commandHostModeOption) {
					List<String> commandList = new ArrayList<String>();
					commandList.add("-pport");
					commandList.add(port);
					commandList.add("-phmd");
					commandList.add(hostMode);

					checkHostModeOptionValues(commandHostModeOption,
							commandList);

					commandList.add("-pathmd");
					commandList.add(commandAuthmethod);
					String[] commandListArray = commandList.toArray(new String[commandList.size()]);
					raidCfg.set("hgrp", (Object[]) commandListArray).execute(
							new int[]{0});
				} else if (null != commandMutual && null != commandAuthmethod &&  null != commandHostModeOption) {
					List<String> commandList = new ArrayList<String>();
					commandList.add("-pport");
					commandList.add(port);
					commandList.add("-phmd");
					commandList.add(hostMode);

					checkHostModeOptionValues(commandHostModeOption,
							commandList);
					commandList.add("-pathmd");
					commandList.add(commandAuthmethod);
					commandList.add("-pifc");
					commandList.add(commandMutual);
					String[] commandListArray = commandList.toArray(new String[commandList.size()]);
					raidCfg.set("hgrp", (Object[]) commandListArray).execute(
							new int[]{0});
				} else {
					raidCom.modify("host_grp", "-port", port, "-host_mode",
							hostMode).execute(new int[]{0});
				}

				// The id is built from the original port id and group number, not from the
				// combined "port-number" string.
				HostGroup hostgroup = new HostGroup();
				hostgroup.setPortId(portId);
				hostgroup.setHostGroupNumber(hostGroupNumber);
				hostgroupId = HostGroupObjectIdUtil
						.makeObjectIdForHostGroup(hostgroup);
				ret.add(hostgroupId);
			} catch (RaidManagerException raidEx) {

				HostGroupMsgIdSelector hostGroupMsgIdSelector = new HostGroupMsgIdSelector(raidEx);
				SsbCode ssbCode = raidEx.getSsbCode();
				// When both SSB parts are present the raw exception is rethrown and isThrowed
				// stops finally from replacing it.
				if ( raidEx.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null ) {
					isThrowed = true;
					throw raidEx;
				} else {
					// Otherwise a message id and error code are derived from the exception and
					// mapped to an HTTP status, which finally throws.
					hostGroupMsgIdSelector.errCodeAnalizer();
					msg = hostGroupMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(hostGroupMsgIdSelector.getErrorCode());
				}
			} finally {
				// Exceptions other than RaidManagerException leave msg null, so they propagate
				// unchanged.
				if (!isThrowed && msg != null) {
					throw new RestException(statusCode, msg);
				}
			}
		}

		// Holds exactly one id on success; every failure leaves by an exception.
		return ret;
	}

	/*
	 * Appends the host mode option arguments to the command list.
	 * A value of -1 clears all options instead of setting them.
	 */
	private List<String> checkHostModeOptionValues(Integer[] commandHostModeOption,List<String> commandList) {
		// Any -1 in the array wins over the other values: {2, -1, 13} yields "-pbitr clear", while
		// {2, 13} yields "-pbits 2 13".
		boolean isResetHostmodeValue = false;
		for (Integer hostModeOptions : commandHostModeOption) {
			if (hostModeOptions
					.equals(ModifyHostGroupJob.RESET_HOST_MODE_OPTIONS_VALUE)) {
				commandList.add("-pbitr");
				commandList.add("clear");
				isResetHostmodeValue = true;
				break;
			}
		}

		// An empty array reaches here and adds "-pbits" with no values after it.
		if(!isResetHostmodeValue){
			commandList.add("-pbits");
			for (Integer hostModeOptions : commandHostModeOption) {
				commandList.add(hostModeOptions.toString());
			}
		}
		// The given list is mutated in place; callers ignore this return value.
		return commandList;
	}


}
