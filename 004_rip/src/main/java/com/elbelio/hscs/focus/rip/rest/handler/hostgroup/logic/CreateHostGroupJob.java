/*
 * Creates storage host groups from a list of templates and returns an object ID for each one
 * created. The templates are handed in through setup before the job runs. executeJob opens one
 * channel and passes it, with each template, to createHostGroup. createHostGroup adds the group
 * with a raidcom command, fills in its port and group number, and then optionally sets the host
 * mode and host mode options. RaidManager failures that have a complete SSB code are rethrown.
 * Those without one are turned into a RestException whose status comes from the error code.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class CreateHostGroupJob extends DefaultJob {
	/** ICommonLogger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateHostGroupJob.class);

	/** HostGroupProperties */
	private List<CreateHostGroupTemplate> input;

	/**
	 * Constructor
	 * 
	 * @param resoruceType
	 * @param rip
	 * @param auth
	 * @param query
	 * @param logic
	 */
	public CreateHostGroupJob(String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query,GetHostGroupLogic logic) {
		super(resoruceType, rip, auth, query);
	}

	/**
	 * setup
	 *
	 * @param input
	 */
	public void setup(List<CreateHostGroupTemplate> input) {
		// Must be called before executeJob, because executeJob iterates this list directly and a
		// null list fails with a NullPointerException.
		this.input = input;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		// try-with-resources closes the channel after the last template, or as soon as one throws.
		// Groups created before a failing template stay created, but their IDs are not returned.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			String hostgroupId = null;
			List<String> ret = new ArrayList<String>();

			for (CreateHostGroupTemplate hg : input) {
				HostGroup created = createHostGroup(session, hg);
				if (created != null) {
					hostgroupId = HostGroupObjectIdUtil.makeObjectIdForHostGroup(created);
					ret.add(hostgroupId);
				}
			}

			return ret;
		}
	}

	/**
	 * createHostGroup
	 * 
	 * @param session
	 * @param template
	 * @return
	 * @throws RipException
	 */
	private HostGroup createHostGroup(IChannel session, CreateHostGroupTemplate template) throws RipException {
		String METHOD_NAME = "createHostGroup";

		String varPortId = template.getVarPortId();
		Integer varHostGroupNumber = template.getVarHostGroupNumber();
		String varHostGroupName = template.getVarHostGrpName();
		String varISCSIName = template.getVarISCSIName();
		String varHostMode = template.getVarHostMode();
		Integer[] varHostModeOpts = template.getVarHostModeOpts();

		// Convert user entered hostmode string to upper case
		if (varHostMode != null) {
			varHostMode = varHostMode.toUpperCase();
		}

		// The group number is appended to form the command's port argument; for example, port "P1"
		// with number 5 gives "P1-5". Without a number, only the port ID is passed.
		String varPort = varPortId;
		if (varHostGroupNumber != null) {
			varPort = varPortId + "-" + varHostGroupNumber;
		}

		HostGroup hostGroups = new HostGroup();
		// flag500
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		// create API output information
		RaidcomHostGroupResultParser result = new RaidcomHostGroupResultParser();
		try {
			// ISCSI name is valid
			if (null != varISCSIName && !"null".equals(varISCSIName)) {
				session.createRaidCom().add("host_grp", "-port", varPort, "-host_grp_name", varHostGroupName, "-iscsi_name", varISCSIName).execute(result, 0);
			} else {
				session.createRaidCom().add("host_grp", "-port", varPort, "-host_grp_name", varHostGroupName).execute(result, 0);
			}

			// The plain port ID is stored here, not the suffixed varPort, so the object ID built
			// later does not contain the number twice.
			hostGroups.setPortId(varPortId);

			if (varHostGroupNumber != null) {
				hostGroups.setHostGroupNumber(varHostGroupNumber);
			} else {
				// Take the number assigned by the API result
				if (result != null && result.getResources() != null && result.getResources().size() > 0
						&& result.getResources().get(0) != null) {
					hostGroups.setHostGroupNumber(result.getResources().get(0).getHostGroupNumber());
				} else {
				// Output system error message in case of error
					LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("result=" + result);
					logger.put(METHOD_NAME, logMsg);
	
					msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					logger.put(METHOD_NAME, msg);
					throw new RestException(500, msg);
				}
			}

			// Runs only after the add has succeeded. A failure here leaves the newly added group
			// in place.
			try {
				// HostMode is valid
				if (varHostMode != null) {
					// Replace LINUX/IRIX by LINUX
					if (varHostMode.equals("LINUX/IRIX")) varHostMode = "LINUX";
					// With options, one raidcfg call sets the mode and the option bits together.
					// For mode "LINUX" with options [2, 13], the arguments are -pport P1-5 <name>
					// -phmd LINUX -pbits 2 13.
					if (varHostModeOpts != null) {
						// Create parameter for API
						List<String> commandList = new ArrayList<String>();
						commandList.add("-pport");
						commandList.add(varPort);
						commandList.add(varHostGroupName);
						commandList.add("-phmd");
						commandList.add(varHostMode);
						commandList.add("-pbits");
						for (Integer hostModeOptions : varHostModeOpts) {
							commandList.add(hostModeOptions.toString());
						}
						String[] commandListArray = commandList.toArray(new String[commandList.size()]);
						// API for HOSTMODE + HOSTMODEOPTION
						session.createRaidCfg().set("hgrp", (Object[]) commandListArray).execute(0);
					} else {
						// API for HOSTMODE
						session.createRaidCom().modify("host_grp", "-port", varPort, varHostGroupName, "-host_mode", varHostMode).execute(0);
					}
				}
			} catch (RaidManagerException e) {
				SsbCode ssbCode = e.getSsbCode();

				// An incomplete SSB code is rethrown unchanged so that the outer catch maps it to
				// a status code and message.
				if(ssbCode == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
					throw e;
				}

				VendorType vendorType = auth.getStorage().getVendorType();
				String cciName = ReplacementWordsUtil.getReplacementWord(
						ReplacementKey.CCI, vendorType);
				if (ssbCode.getMessage() == null) {
					throw e;
				}

				// The message variant depends on whether options were sent. Each variant names the
				// port, the group name, the SSB message and the vendor's CCI word.
				msg = (varHostModeOpts == null) ?
						RipMessage.get().REST_HOSTMODE_SET_FAILED(varPort, varHostGroupName, ssbCode.getMessage(), cciName)
						:
						RipMessage.get().REST_HOSTMODE_HOSTMODEOPTION_SET_FAILED(varPort, varHostGroupName, ssbCode.getMessage(), cciName);
				// The wrapped exception keeps the same complete SSB code, so the outer catch
				// rethrows it rather than converting it.
				throw new RaidManagerException(msg, e.getProcessResult(), ssbCode, e);
			}
		} catch (RaidManagerException e) {
			HostGroupMsgIdSelector hostGroupMsgIdSelector = new HostGroupMsgIdSelector(e);

			SsbCode ssbCode = e.getSsbCode();

			//flag500
			if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				hostGroupMsgIdSelector.errCodeAnalizer();
				msg = hostGroupMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(hostGroupMsgIdSelector.getErrorCode());
			} else {
				// The flag stops the finally block from replacing the exception that is being
				// rethrown.
				isThrowed = true;
				throw e;
			}
		} finally {
			//flag500
			if(!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);			
			} 
		}
		return hostGroups;
	}

}
