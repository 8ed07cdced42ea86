/*
 * Reads host groups from a storage system through a RaidManager channel and converts the CLI
 * output into REST HostGroup models. Every query feeds a GetHostGroupResultParser built from the
 * shared field mapping and the storage's RaidManager serial number. The private static converters
 * turn each parsed CliHostGroup into a HostGroup. The public methods share one error pattern. A
 * RaidManagerException whose SSB code lacks ssb1 or ssb2 is mapped to a message and status and
 * thrown as a RestException from the finally block. An exception with a complete SSB code is
 * rethrown unchanged.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetHostGroupLogic {
	/** ICommonLogger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetHostGroupLogic.class);
	
	/** CliJavaMapping */
	private CliFieldMapping.CliJavaMapping<CliHostGroup> defs;

	/**
	 * Constructor
	 *
	 * @param defs
	 */
	public GetHostGroupLogic(CliFieldMapping.CliJavaMapping<CliHostGroup> defs) {
		this.defs = defs;
	}

	/**
	 * getHostGroups
	 * 
	 * @param session
	 * @param portId
	 * @param isUnDefined 
	 * @param query
	 * @return
	 * @throws RipException
	 */
	public List<HostGroup> getHostGroup(IChannel session, String portId, boolean isUnDefined, RestQuery query) throws RipException {
		// Two parsers exist because per-port raidcom results go through createHostGroup, while
		// all-port raidcfg results go through the slimmer createAllHostGroup.
		GetHostGroupResultParser<CliHostGroup> stdout = new GetHostGroupResultParser<CliHostGroup>(defs, StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage().getSerialNumber()));
		GetHostGroupResultParser<CliHostGroup> allStdout = new GetHostGroupResultParser<CliHostGroup>(defs, StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage().getSerialNumber()));
		List<HostGroup> hostGroups = new ArrayList<HostGroup>();
		//flag500
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		try {
			// Port specified: query that port, including undefined host groups if requested
			if(isUnDefined && portId != null) {
				session.createRaidCom().get("host_grp", "-port", portId, "-key", "host_grp").execute(stdout, 0);
			} else if(!isUnDefined && portId != null){
				session.createRaidCom().get("host_grp", "-port", portId).execute(stdout, 0);
			// No port specified: query host groups of all ports
			} else if(isUnDefined && portId == null){
				session.createRaidCfg().query("hgrp", "-pifc", "y","-pkey", "hgrp").execute(allStdout, 0);
			} else if (!isUnDefined && portId == null){
				session.createRaidCfg().query("hgrp", "-pifc", "y").execute(allStdout, 0);
			}

			// Entries whose option bits failed to parse carry isInputFailed and are left out of
			// the result instead of failing the whole request.
			for (CliHostGroup cli : stdout.getResources()) {
				HostGroup hostGroup = createHostGroup(cli);
				if (hostGroup != null && hostGroup.getIsInputFailed() == null) {
					hostGroups.add(createHostGroup(cli));
				}
			}

			// Results from the all-ports query, converted without the iSCSI and host mode option
			// fields.
			for (CliHostGroup cli : allStdout.getResources()) {
				HostGroup hostGroup = createAllHostGroup(cli);
				if (hostGroup != null && hostGroup.getIsInputFailed() == null) {
					hostGroups.add(createAllHostGroup(cli));
				}
			}
		} catch (RaidManagerException e) {
			HostGroupMsgIdSelector hostGroupMsgIdSelector = new HostGroupMsgIdSelector(e);

			SsbCode ssbCode = e.getSsbCode();

			//flag500
			if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				hostGroupMsgIdSelector.errCodeAnalizer();
				msg = hostGroupMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(hostGroupMsgIdSelector.getErrorCode());
				// The collection mapping can give 200 for some errors. Clearing msg then makes the
				// method return the list gathered so far instead of throwing.
				if (statusCode == 200) {
					msg = null;
				}
			} else {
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

	/**
	 * getHostGroupCheck
	 * 
	 * @param session
	 * @param portId
	 * @param query
	 * @return
	 * @throws RipException
	 */
	public List<HostGroup> getHostGroupCheck(IChannel session, String portId, RestQuery query) throws RipException {
		GetHostGroupResultParser<CliHostGroup> stdout = new GetHostGroupResultParser<CliHostGroup>(defs, StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage().getSerialNumber()));
		List<HostGroup> hostGroups = new ArrayList<HostGroup>();
		// flag500
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		String errorCode = null;

		try {
			// Unlike getHostGroup, this query has no -key option, and entries that fail to parse
			// are kept rather than filtered out.
			session.createRaidCom().get("host_grp", "-port", portId).execute(stdout, 0);

			for (CliHostGroup cli : stdout.getResources()) {

				hostGroups.add(createHostGroup(cli));

			}
		} catch (RaidManagerException e) {
			HostGroupMsgIdSelector hostGroupMsgIdSelector = new HostGroupMsgIdSelector(e);

			SsbCode ssbCode = e.getSsbCode();

			//flag500
			if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				hostGroupMsgIdSelector.errCodeAnalizer();
				msg = hostGroupMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(hostGroupMsgIdSelector.getErrorCode());
				// The raw error code is kept so the finally block can let the listed not-found and
				// argument codes fall through as an empty or partial list.
				errorCode = hostGroupMsgIdSelector.getErrorCode();

			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			// In the case of error except EX_ENOENT, EX_ENODEV, EX_ENOOBJ, and EX_REQARG,
			// we need to throw a new exception.
			if (!isThrowed && msg != null && !"EX_ENOENT".equals(errorCode) && !"EX_ENODEV".equals(errorCode)
					&& !"EX_ENOOBJ".equals(errorCode) && !"EX_REQARG".equals(errorCode)) {
				throw new RestException(statusCode, msg);
			}
		}
		// Can be empty when the port has no groups or one of the excepted error codes occurred.
		return hostGroups;
	}

	/**
	 * getSpecifiedHostGroup
	 * 
	 * @param session
	 * @param hostGroupObjectIdModel
	 * @param query
	 * @param isPreparation
	 * @return
	 * @throws RipException
	 */
	public HostGroup getSpecifiedHostGroup(IChannel session, HostGroupObjectIdModel hostGroupObjectIdModel, RestQuery query, boolean isPreparation) throws RipException {
		String METHOD_NAME = "getSpecifiedHostGroup";
		logger.beginMethod(METHOD_NAME);

		GetHostGroupResultParser<CliHostGroup> stdout = new GetHostGroupResultParser<CliHostGroup>(defs, StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage().getSerialNumber()));
		// Starts as an empty HostGroup, so if no parsed row matches, an empty object is returned
		// rather than null or an error.
		HostGroup hostGroup = new HostGroup();
		// flag500
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		String portId = hostGroupObjectIdModel.getPortId();
		Integer hostGroupNumber = hostGroupObjectIdModel.getHostGroupNumber();

		try {
			session.createRaidCom().get("host_grp", "-port", portId, "-key", "host_grp").execute(stdout, 0);


			for (CliHostGroup cli : stdout.getResources()) {

				String varPortId = cli.getPortId();
				Integer varHostGroupNumber = cli.getHostGroupNumber();

				// Compare the ObjectID parsed in the request and the ObjectID given to the spec
				if (portId.equalsIgnoreCase(varPortId) && hostGroupNumber.equals(varHostGroupNumber)) {
					// Enter the matching items in hostGroup
					hostGroup = createHostGroup(cli);
					// Only the first row that matches both port and number is converted.
					break;
				}
			}
		} catch (RaidManagerException e) {
			HostGroupMsgIdSelector hostGroupMsgIdSelector = new HostGroupMsgIdSelector(e);

			SsbCode ssbCode = e.getSsbCode();

			//flag500
			if(e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				hostGroupMsgIdSelector.errCodeAnalizer();
				msg = hostGroupMsgIdSelector.getMsg();
				// isPreparation is passed to the status mapping, so the same error code can give a
				// different HTTP status in preparation requests.
				statusCode = StatusCodeAnalyser.getHttpStatusCode(hostGroupMsgIdSelector.getErrorCode(), isPreparation);
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			//flag500
			if(!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);			
			} 
		}

		return hostGroup;
	}

	/**
	 * createHostGroup
	 * 
	 * @param cli
	 * @return
	 * @throws RestException 
	 */
	private static HostGroup createHostGroup(CliHostGroup cli) throws RestException {
		String METHOD_NAME = "createHostGroup";
		// Copies the parsed fields and treats "-" as a missing value. The group number and name
		// are copied without that check.
		HostGroup hostGroup = new HostGroup();

		if (cli.getPortId() != null && !cli.getPortId().equals("-")) {
			hostGroup.setPortId(cli.getPortId());
		}

		hostGroup.setHostGroupNumber(cli.getHostGroupNumber()); // Set HostGroupNumber

		// Set HG name
		hostGroup.setHostGroupName(cli.getHostGroupName());
		if (cli.getiSCSIName() != null && !cli.getiSCSIName().equals("-")) {
			hostGroup.setIscsiName(cli.getiSCSIName()); // Set ISCSI name
		}
		if (cli.getAuthenticationMode() != null && !cli.getAuthenticationMode().equals("-")) {
			hostGroup.setAuthenticationMode(cli.getAuthenticationMode()); // Set AuthenticationMode
		}
		if (cli.getiSCSITargetDirection() != null && !cli.getiSCSITargetDirection().equals("-")) {
			hostGroup.setIscsiTargetDirection(cli.getiSCSITargetDirection()); // Set ISCSI TargetDirection
		}
		// If hmd is valid
		if (cli.getHmd() != null && !cli.getHmd().equals("-")) {
			hostGroup.setHostMode(cli.getHmd()); // Set Hostmode
		}
		// If HostModeOptionsBits is valid
		if (cli.getHostModeOptionBits() != null) {
			//Array of split hmoBits into one part
			String[] hostModeOptionsBitsArray = cli.getHostModeOptionBits().split("[\\s]+");
			// The bits string is split on runs of whitespace; for example, "2 13 22" gives [2, 13,
			// 22]. A leading space yields an empty first element, which fails to parse.
			Integer[] hostModeOptionsBits = new Integer[hostModeOptionsBitsArray.length];
			for (int i = 0; i < hostModeOptionsBitsArray.length; i++) {
				try {
					hostModeOptionsBits[i] = Integer.parseInt(hostModeOptionsBitsArray[i]);
				} catch (NumberFormatException e) {
					// A non-numeric entry stays null in the array and flags the group through
					// isInputFailed, which getHostGroup uses to drop the group. The remaining
					// entries are still parsed.
					LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("hostModeOptionsBitsArray[" + i + "]" + "=" + hostModeOptionsBitsArray[i]);
					logger.put(METHOD_NAME, logMsg);
					// Non-numeric host mode option: mark the host group as failed
					hostGroup.setIsInputFailed(Boolean.TRUE);
				}
			}

			hostGroup.setHostModeOptions(hostModeOptionsBits); // Set HostModeOption
		}
		// The ID is built last, from the port and number already set on the model.
		hostGroup.setHostGroupId(HostGroupObjectIdUtil.makeObjectIdForHostGroup(hostGroup));
		return hostGroup;
	}

	/**
	 * createAllHostGroup
	 *
	 * @param cli
	 * @return
	 * @throws RestException
	 */
	private static HostGroup createAllHostGroup(CliHostGroup cli) throws RestException {
		// Converts the all-ports query rows. It sets only the port, number, ID, name and host
		// mode, never the iSCSI fields or option bits, and it never sets isInputFailed.
		HostGroup hostGroup = new HostGroup();

		if (cli.getPortId() != null && !cli.getPortId().equals("-")) {
			hostGroup.setPortId(cli.getPortId());
		}

		hostGroup.setHostGroupNumber(cli.getHostGroupNumber()); // Set HostGroupNumber
		// The ID is built as soon as the port and number are set, before the name and host mode
		// are filled in.
		hostGroup.setHostGroupId(HostGroupObjectIdUtil.makeObjectIdForHostGroup(hostGroup));
		hostGroup.setHostGroupName(cli.getHostGroupName());
		// If hmd is valid
		if (cli.getHmd() != null && !cli.getHmd().equals("-")) {
			hostGroup.setHostMode(cli.getHmd()); // Set Hostmode
		}
		return hostGroup;
	}
}
