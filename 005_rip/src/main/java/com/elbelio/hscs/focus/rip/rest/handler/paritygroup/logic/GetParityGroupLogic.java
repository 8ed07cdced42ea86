/*
 * Builds REST parity group objects for one storage system by joining raidcom and raidcfg CLI grid
 * output with RMI reads. Single and collection reads parse CLI lines and match them by the
 * "fb4-pg" id string. On X800-model storage they merge key-option data (total capacity,
 * accelerated compression). They may then call getPGCommonLogic for drive names and speeds,
 * copy-back mode and encryption, and collection reads with detail type FMC add physical capacity.
 * The RMI calls set instance version flags, and the setters read them later, so an RMI call must
 * precede the setters that depend on it. A static bitset check answers whether an account holds
 * given role bits.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RmErrorCodeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.SsbCodeEnum;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliDrive;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceDKCGetPDEVInfo2;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceDKCGetPDEVInfoEntry;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetParityGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetPdevInfo2;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetPgEncriptionInfoEx;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePgEncriptionInfoEx;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.drive.logic.GetDriveLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Drive;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Spaces;
import com.elbelio.hscs.focus.rip.rest.query.v1.ParityGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class GetParityGroupLogic {

	/** Logger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetParityGroupLogic.class);

	/**
	 * Column mapping handed to every CliGridResultParser built here; it is fixed by the
	 * constructor and decides which CLI columns reach the CliParityGroup fields.
	 */
	private CliFieldMapping.CliJavaMapping<CliParityGroup> defs;

	/**
	 * Value of an encryption entry's flag that marks its parity group as encrypted;
	 * setEncryptionValueToPG compares each entry against it.
	 */
	private static final int isEncryptionModeEnabled = 1;

	/**
	 * Written by both getParityGroupsRmi and getPdevInfomationRmi from the negotiated server
	 * version, so it holds the last value read on this instance; setDriveDetails(rsp, pgRM) uses
	 * it to choose between detailed and basic drive type codes.
	 */
	private boolean isSupported_08_04_03 = false;

	/**
	 * Written only by getPdevInfomationRmi, where false stops the FMC detail path with a 500 error
	 * before any RMI invoke.
	 */
	private boolean isSupported_08_04_07 = false;

	/**
	 * Written in getParityGroupsRmi before the results are applied; setCopyModeOption leaves
	 * copy-back mode unset while it is false.
	 */
	private boolean isSupported_09_00_00 = false;

	/**
	 * Becomes true when the drive query in getPGCommonLogic fails with SSB 2EFF/FF00. No shown
	 * code resets it, so once set, every later call on this instance takes drive details from the
	 * RMI detail codes.
	 */
	private boolean isMicroCodeVersionOld = false;

	// Drives which can not acquire speed
	private final List<String> driveSpeedUnSupportedList = Arrays.asList("SSD(SLC)", "SSD(MLC)", "SSD(FMD)",
			"SSD(FMC)", "SSD");

	/**
	 * SSB pairs that getParityGroupOpt treats as "key option not available": it logs them and
	 * carries on instead of failing the request. checkSsb compares both halves case-insensitively.
	 */
	List<SsbCodeEnum> ssbList = Arrays.asList(SsbCodeEnum.GET_PARITY_GROUP_UNSUPPORT,
			SsbCodeEnum.COMMON_UNSUPPORT_2EF3_9F02, SsbCodeEnum.COMMON_UNSUPPORT_2EFF_FF00,
			SsbCodeEnum.COMMON_UNSUPPORT_B90F_B90F, SsbCodeEnum.COMMON_UNSUPPORT_B954_FF5F,
			SsbCodeEnum.COMMON_UNSUPPORT_B9EC_B9EC, SsbCodeEnum.COMMON_UNSUPPORT_B9EE_B9EE,
			SsbCodeEnum.COMMON_UNSUPPORT_B9FD_B90A, SsbCodeEnum.COMMON_UNSUPPORT_B9FD_B90C);

	/**
	 * コンストラクタ
	 */
	public GetParityGroupLogic(CliFieldMapping.CliJavaMapping<CliParityGroup> defs) {
		super();
		this.defs = defs;
	}

	/**
	 * Reads one parity group through a general channel of the request's user and the RIP
	 * context's RMI controller.
	 *
	 * @see #getParityGroup(IChannel, RmiApiController, RestQuery, String, boolean)
	 */
	public ParityGroup getParityGroup(RipManagerContext rip, RestQuery query, String parityGroupId,
			boolean isAdditionalParamsReq) throws RipException {
		// The channel is opened per request and closed by try-with-resources once the overload
		// returns or throws.
		try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
			return getParityGroup(session, rip.getRmiApiCtrl(), query, parityGroupId, isAdditionalParamsReq);
		}
	}

	/**
	 * Reads all parity groups through a general channel of the request's user and the RIP
	 * context's RMI controller.
	 *
	 * @see #getAllParityGroups(IChannel, RmiApiController, RestQuery, boolean)
	 */
	public List<ParityGroup> getAllParityGroups(RipManagerContext rip, RestQuery query, boolean isAdditionalParamsReq)
			throws RipException {
		// Same channel handling as the single read; the channel lives only for this collection
		// read.
		try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
			return getAllParityGroups(session, rip.getRmiApiCtrl(), query, isAdditionalParamsReq);
		}
	}

	/**
	 * Get parity group
	 *
	 * @param session
	 * @param rmiApiController
	 * @param query
	 * @param varParityGroup
	 * @param isAdditionalParamsReq
	 * @return Parity Group object
	 * @throws RipException
	 */
	public ParityGroup getParityGroup(IChannel session, RmiApiController rmiApiController, RestQuery query, String varParityGroup, boolean isAdditionalParamsReq) throws RipException {

		// Three separate parsers keep the outputs apart: stdout holds one line per space of the
		// requested group, stdoutCollection holds the raidcfg group list, and stdoutKeyOpt holds
		// key-option lines.
		CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<>(defs);
		CliGridResultParser<CliParityGroup> stdoutCollection = new CliGridResultParser<>(defs);
		CliGridResultParser<CliParityGroup> stdoutKeyOpt = new CliGridResultParser<>(defs);
		ParityGroup parityGroup = null;
		// Marks an exception that is rethrown unchanged, so the finally block does not replace it
		// with a RestException.
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		Authentication auth = query.getAuthentication();
		boolean isX800 = ParityGroupValidatorUtil.checkIsX800Storage(query.getStorage().getModel());
		try {
			//Get Grid info from command showParityGroupDetails for single ParityGroup
			session.createRaidCom().get("parity_grp", "-parity_grp_id", varParityGroup).execute(stdout, new int[]{0});

			//Check if one or more lines of Parity Group Detail returned
			List<CliParityGroup> singleParityGroupList = stdout.getResources();

			// No detail lines means the id is unknown; null is returned, and the finally block
			// throws nothing because msg is still null.
			if (singleParityGroupList == null || singleParityGroupList.isEmpty()) {
				return null;
			}

			//Data for Parity Group will be retrieved by using Parity Group Collection for consistency
			session.createRaidCfg().query("rgrp").execute(stdoutCollection, new int[]{0});

			// Each detail line is one space of the same group. The group's attributes come from
			// the collection entry with the matching id, so parityGroup is rebuilt per line from
			// that same entry. Example: id "1-1" with three lines gives three spaces and
			// attributes from collection entry "1-1".
			List<Spaces> spaces = new ArrayList<>();
			for (CliParityGroup cli : singleParityGroupList) {
				for (CliParityGroup cliPGCollection : stdoutCollection.getResources()) {
					if (cli.getParityGroupId().equals(cliPGCollection.getParityGroupId())) {
						//Create Parity Group Object
						parityGroup = createParityGroup(cliPGCollection);
						break;
					}
				}
				// The space is built from the detail line itself, whether or not a collection
				// entry matched.
				Spaces space = createSingleSpaces(cli);
				spaces.add(space);
			}

			if (!spaces.isEmpty()) {
				parityGroup.setSpaces(spaces);
			}

			// Key options are read only for X800 models and matched against the requested id
			// string; no match leaves capacity and compression unset.
			if (isX800) {
				getParityGroupOpt(session, stdoutKeyOpt);
				for (CliParityGroup cliPGKeyOpt : stdoutKeyOpt.getResources()) {
					if (varParityGroup.equals(cliPGKeyOpt.getParityGroupId())) {
						parityGroup = createParityGroupKey(parityGroup, cliPGKeyOpt);
						break;
					}
				}
			}

			// Wraps the group in a one-element list so the shared enrichment runs with isSingleGet
			// true. That limits the drive query to this group and turns on the encryption and
			// copy-back reads.
			if (isAdditionalParamsReq) {
				List<ParityGroup> parityGrpResult = new ArrayList<>();
				parityGrpResult.add(parityGroup);
				getPGCommonLogic(session, rmiApiController, query, auth, parityGrpResult, isX800, true);
				parityGroup = parityGrpResult.get(0);
			}

		} catch (RaidManagerException e) {
			ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// Only an error lacking a complete SSB pair is turned into a message and HTTP status
			// here; an error with both SSB parts propagates unchanged.
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				parityGroupMsgIdSelector.errCodeAnalizer();
				msg = parityGroupMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(parityGroupMsgIdSelector.getErrorCode());
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			// The RestException is raised from finally after the catch has stored msg; on a normal
			// path msg stays null and nothing is thrown.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		// give single in-memory storage parity group object if exists
		return parityGroup;
	}

	/**
	 * Get all parity groups
	 *
	 * @param session
	 * @param rmiApiController
	 * @param query
	 * @param isAdditionalParamsReq
	 * @return List of Parity Group Obj
	 * @throws RipException
	 */
	public List<ParityGroup> getAllParityGroups(IChannel session, RmiApiController rmiApiController, RestQuery query, boolean isAdditionalParamsReq) throws RipException {
		CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<>(defs);
		CliGridResultParser<CliParityGroup> stdoutKeyOpt = new CliGridResultParser<>(defs);
		List<ParityGroup> parityGrpResult = new ArrayList<>();
		Authentication auth = query.getAuthentication();
		boolean isX800 = ParityGroupValidatorUtil.checkIsX800Storage(query.getStorage().getModel());
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		ParityGroup parityGroup = null;
		try {
			// In the collection output each line describes one whole group, so each line yields
			// one ParityGroup.
			session.createRaidCom().get("parity_grp").execute(stdout, new int[]{0});
			if (!isX800) {
				for (CliParityGroup cli : stdout.getResources()) {
					parityGroup = createParityGroup(cli);
					if (!DataCheckUtils.checkIsNull(parityGroup)) {
						// add to resource list
						parityGrpResult.add(parityGroup);
					}
				}
			} else {
				// Key-option output is read once and joined in memory by id for every collection
				// line; a group with no match keeps only its CLI attributes.
				getParityGroupOpt(session, stdoutKeyOpt);
				for (CliParityGroup cli : stdout.getResources()) {
					//Create Parity Group Object
					parityGroup = createParityGroup(cli);
					for (CliParityGroup cliPGKeyOpt : stdoutKeyOpt.getResources()) {
						if (cli.getParityGroupId().equals(cliPGKeyOpt.getParityGroupId())) {
							parityGroup = createParityGroupKey(parityGroup, cliPGKeyOpt);
							break;
						}
					}
					if (!DataCheckUtils.checkIsNull(parityGroup)) {
						// add to resource list
						parityGrpResult.add(parityGroup);
					}
				}
			}

			// Only a ParityGroupQueryModel can request detail info. This runs before the
			// additional-parameters check, so FMC data is added even when enrichment is skipped.
			if (query.getRequestData().getQueryModel() instanceof ParityGroupQueryModel) {
				ParityGroupQueryModel detailTypeQuery = (ParityGroupQueryModel) query.getRequestData().getQueryModel();
				if (detailTypeQuery.getDetailInfoType() != null && !detailTypeQuery.getDetailInfoType().isEmpty()) {
					getPGDetailInfomationCommonLogic(session, rmiApiController, auth, parityGrpResult, detailTypeQuery);
				}
			}

			// Returns without drive or RMI enrichment. The finally block still runs, but msg is
			// null.
			if (!isAdditionalParamsReq) {
				return parityGrpResult;
			}
			getPGCommonLogic(session, rmiApiController, query, auth, parityGrpResult, isX800, false);

		} catch (RaidManagerException e) {
			ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				parityGroupMsgIdSelector.errCodeAnalizer();
				msg = parityGroupMsgIdSelector.getMsg();
				// Collection status mapping may yield 200 for this error code. The message is then
				// cleared, so the list built so far is returned instead of an error.
				statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(parityGroupMsgIdSelector.getErrorCode());
				if (statusCode == 200) {
					// not treated as an error for the collection
					msg = null;
				}
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		// give in-memory storage parity group object list if exists
		return parityGrpResult;
	}

	private void getParityGroupOpt(IChannel session, CliGridResultParser<CliParityGroup> stdoutKeyOpt) throws RaidManagerException {
		String METHOD_NAME = "getParityGroupOpt";

		// Return codes that execute accepts besides 0. An invalid argument, option or name reply
		// does not throw, and the parser may then simply hold no lines.
		int[] returnArray = {0, RmErrorCodeEnum.EX_INVARG.getReturnValue(), RmErrorCodeEnum.EX_UNWOPT.getReturnValue(),
				RmErrorCodeEnum.EX_INVNAM.getReturnValue(), RmErrorCodeEnum.EW_INVOPA.getReturnValue() };
		try {
			session.createRaidCfg().query("rgrp", "-pkey", "opt").execute(stdoutKeyOpt, returnArray);
		} catch (RaidManagerException e) {
			SsbCode ssbCode = e.getSsbCode();
			// A listed SSB is logged as a maintenance warning and swallowed. stdoutKeyOpt keeps
			// whatever it parsed, and the callers' match loops find nothing to merge.
			if (ssbCode != null && checkSsb(ssbCode)) {
				LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(ssbCode.getSsb1() + " " + ssbCode.getSsb2() + " Occrred");
				logger.put(METHOD_NAME, traceMsg);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Returns true when both SSB halves equal one listed pair, ignoring case, and false for null
	 * or unlisted codes.
	 */
	private boolean checkSsb(SsbCode ssbCode) {
		for (SsbCodeEnum ssbCodeEnum : ssbList) {
			if (ssbCode != null && ssbCodeEnum.getSsb1().equalsIgnoreCase(ssbCode.getSsb1())
					&& ssbCodeEnum.getSsb2().equalsIgnoreCase(ssbCode.getSsb2())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Create Parity Group Object
	 *
	 * @param cli
	 * @return Parity Group Object
	 */
	private static ParityGroup createParityGroup(CliParityGroup cli) {
		ParityGroup parityGroup = new ParityGroup();
		// "-" is the CLI placeholder for no value; it and null leave the field unset rather than
		// storing a dash.
		if (cli.getParityGroupId() != null && !cli.getParityGroupId().equals("-")) {
			parityGroup.setParityGroupId(cli.getParityGroupId());
		}
		parityGroup.setNumOfLdevs(cli.getNumOfLdevs());
		parityGroup.setUsedCapacityRate(cli.getUsedCapacityRate());
		parityGroup.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacity());
		if (cli.getRaidLevel() != null && !cli.getRaidLevel().equals("-")) {
			parityGroup.setRaidLevel(cli.getRaidLevel());
		}
		if (cli.getRaidType() != null && !cli.getRaidType().equals("-")) {
			parityGroup.setRaidType(cli.getRaidType());
		}
		parityGroup.setClprId(cli.getClprId());
		if (cli.getDriveType() != null && !cli.getDriveType().equals("-")) {
			parityGroup.setDriveType(cli.getDriveType());
		}
		if (cli.getIsExpandedSpaceUsed() != null) {
			boolean isExpandedSpaceUsed = false;
			// Only "V" means the expanded space is used; any other non-null value stores false,
			// and null leaves the field unset.
			if (cli.getIsExpandedSpaceUsed().equals("V")) {
				isExpandedSpaceUsed = true;
			}
			parityGroup.setIsExpandedSpaceUsed(isExpandedSpaceUsed);
		}
		return parityGroup;
	}

	private static ParityGroup createParityGroupKey(ParityGroup parityGroup, CliParityGroup cliKeyOpt) {
		// Total capacity is copied only when present, so earlier values on the object survive a
		// missing column.
		if (cliKeyOpt.getTotalCapacity() != null) {
			parityGroup.setTotalCapacity(cliKeyOpt.getTotalCapacity());
		}
		if (cliKeyOpt.getAcceleratedCompression() != null
				&& !cliKeyOpt.getAcceleratedCompression().equals("-")) {
			// "E" in any case sets true, any other real value sets false, and null or "-" leaves
			// the flag unset.
			if ("E".equalsIgnoreCase(cliKeyOpt.getAcceleratedCompression())) {
				parityGroup.setIsAcceleratedCompressionEnabled(true);
			} else {
				parityGroup.setIsAcceleratedCompressionEnabled(false);
			}
		}
		return parityGroup;
	}

	/**
	 * Builds one space from one detail line; placeholders are skipped the same way as in
	 * createParityGroup.
	 */
	private static Spaces createSingleSpaces(CliParityGroup cli) {
		Spaces spaces = new Spaces();
		spaces.setPartitionNumber(cli.getPartitionNumber());
		if (cli.getLdevId() != null) {
			spaces.setLdevId(cli.getLdevId());
		}
		if (cli.getLbaLocation() != null && !cli.getLbaLocation().equals("-")) {
			spaces.setLbaLocation(cli.getLbaLocation());
		}
		if (cli.getLbaSize()!= null && !cli.getLbaSize().equals("-")) {
			spaces.setLbaSize(cli.getLbaSize());
		}
		if (cli.getStatus() != null && !cli.getStatus().equals("-")) {
			spaces.setStatus(cli.getStatus());
		}
		return spaces;
	}

	/**
	 * To get parity group information using Rmi interface
	 *
	 * @param rmiApiController
	 * @param auth
	 * @param pgRMList
	 * @return List of object RmiInterfaceGetParityGroupInfo
	 * @throws RipException
	 */
	private List<RmiInterfaceGetParityGroupInfo> getParityGroupsRmi(RmiApiController rmiApiController, Authentication auth, List<ParityGroup> pgRMList, boolean isSingleGet) throws RipException {
		//Create FB4Number and PG Number list for input
		List<RmiInterfaceParityGroupIndex> pgIndexList = new ArrayList<>();
		for (ParityGroup parityGrp : pgRMList) {
			RmiInterfaceParityGroupIndex pgIndex = new RmiInterfaceParityGroupIndex();
			// The id must have the form "fb4-pg" with two integer parts. For example, "1-3"
			// becomes index (1, 3); a non-numeric part throws NumberFormatException.
			String[] stringArray = parityGrp.getParityGroupId().split("-");
			pgIndex.setPgIndex(Integer.parseInt(stringArray[0]), Integer.parseInt(stringArray[1]));
			pgIndexList.add(pgIndex);
		}

		//Set the input for RMWS
		RmiInterfaceGetParityGroupInfo inputData = new RmiInterfaceGetParityGroupInfo();
		// All requested groups go in one request, so a single invoke returns the details for the
		// whole list.
		inputData.setReqParityGroupList(pgIndexList);

		//Get configuration on the storage system
		try (IRmiInterfaceConnection rmiConnection = rmiApiController.openInterfaceConnection(auth)) {
			//Check microcode version of 08_04_03
			isSupported_08_04_03 = rmiConnection.getRmiNegotiator().getInterfaceNegotiator().getControlAdapter()
					.supportsServerVersion("08_04_03");
			//Check microcode version of 09_00_00
			isSupported_09_00_00 = rmiConnection.getRmiNegotiator().getInterfaceNegotiator().getControlAdapter()
					.supportsServerVersion("09_00_00");

			// Check if it is 09_00_00 or later
			inputData.setSupported_09_00_00(isSupported_09_00_00);
			// Check if it is 08_04_03 or later
			inputData.setSupported_08_04_03(isSupported_08_04_03);

			//Call RMWS and get configuration on the storage system
			List<RmiInterfaceGetParityGroupInfo> rmiParityGroup = rmiApiController.invoke(rmiConnection, RmiInterfaceBasicMeta.RJiPGInfoDetail, inputData);

			// The model is read from the authenticated storage here. Encryption is queried only
			// for single reads on X800, and setEncryptionValueToPG fills in the first list element
			// only.
			boolean isX800Storage = ParityGroupValidatorUtil.checkIsX800Storage(auth.getStorage().getModel());
			if (isX800Storage && isSingleGet) {
				//Check if encryption is enabled on a parity group
				RmiInterfaceGetPgEncriptionInfoEx encryptInput = new RmiInterfaceGetPgEncriptionInfoEx();
				// Asks for internal devices only; external and all-device results are not
				// requested.
				encryptInput.setInternalDeviceEnabled(true);
				encryptInput.setExternalDeviceEnabled(false);
				encryptInput.setAllDeviceEnabled(false);

				List<RmiInterfaceGetPgEncriptionInfoEx> rmiPGEncValueList = rmiApiController.invoke(rmiConnection,
						RmiInterfaceBasicMeta.GetPGEncryptionInfoEx, encryptInput);
				setEncryptionValueToPG(rmiPGEncValueList, pgRMList);
			}
			return rmiParityGroup;
		} catch (RipException ex) {
			// Connection or invoke failures are turned into a RestException whose HTTP status is
			// derived from the message id.
			String errorCode = ex.getMsg().getLogMsgDef().getMessageID();
			int statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
			throw new RestException(statusCode, ex.getMsg());
		}
	}

	private List<RmiInterfaceGetPdevInfo2> getPdevInfomationRmi(RmiApiController rmiApiController, Authentication auth) throws RipException {

		//Set the input for RMWS
		RmiInterfaceGetPdevInfo2 inputData = new RmiInterfaceGetPdevInfo2();

		// Reads physical device information for the whole storage; the FMC detail path filters it
		// afterwards by drive type and group.
		try (IRmiInterfaceConnection rmiConnection = rmiApiController.openInterfaceConnection(auth)) {
			//Check microcode version of 08_04_03
			isSupported_08_04_03 = rmiConnection.getRmiNegotiator().getInterfaceNegotiator().getControlAdapter()
					.supportsServerVersion("08_04_03");
			//Check microcode version of 08_04_07
			isSupported_08_04_07 = rmiConnection.getRmiNegotiator().getInterfaceNegotiator().getControlAdapter()
					.supportsServerVersion("08_04_07");

			// Check if it is 08_04_07 or later
			if (!isSupported_08_04_07) {
				// Servers older than 08_04_07 cannot serve this request, so it ends with HTTP 500
				// before any invoke.
				LogMsg msg = RipMessage.get().REST_MICRO_VERSION_ERROR();
				throw new RestException(500, msg);
			}

			inputData.setSupported_08_04_03(isSupported_08_04_03);
			inputData.setSupported_08_04_07(isSupported_08_04_07);

			//Call RMWS and get configuration on the storage system
			List<RmiInterfaceGetPdevInfo2> rmiPdevInfo = rmiApiController.invoke(rmiConnection, RmiInterfaceBasicMeta.GetPDEVInfo2, inputData);

			return rmiPdevInfo;
		} catch (RipException ex) {
			String errorCode = ex.getMsg().getLogMsgDef().getMessageID();
			int statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
			throw new RestException(statusCode, ex.getMsg());
		}
	}

	/**
	 * set the rmi result to parity group list
	 *
	 * @param parityGrpResult
	 * @param rmiParityGroupInfo
	 * @param isDriveSupportRM
	 * @param isX800
	 * @param driveList
	 * @param isSingleGet
	 */
	private void getParityGroupsResult(List<ParityGroup> parityGrpResult,
			List<RmiInterfaceGetParityGroupInfo> rmiParityGroupInfo, boolean isDriveSupportRM,
			boolean isX800, List<Drive> driveList, boolean isSingleGet) {

		// With no RMI result, drive name and speed can still come from the CLI drive list when
		// that source is in use.
		if (rmiParityGroupInfo == null || rmiParityGroupInfo.isEmpty()) {
			if(isDriveSupportRM) {
				for (ParityGroup pgRM : parityGrpResult) {
					setDriveDetailsFromDriveObj(driveList, pgRM);
				}
			}
			return;
		}
		// Only the first returned element is read; its detail entries are matched to groups by
		// rebuilding the "fb4-pg" id.
		RmiInterfaceGetParityGroupInfo rmiParityGroupInfoS = rmiParityGroupInfo.get(0);
		List<RmiInterfaceParityGroupInfoDetail> rspList = rmiParityGroupInfoS.getRspParityGroupList();
		for (RmiInterfaceParityGroupInfoDetail rsp : rspList) {
			for (ParityGroup pgRM : parityGrpResult) {
				// Example: fb4Number 1 and pgNumber 3 rebuild "1-3", which must equal the group id
				// exactly.
				if (pgRM.getParityGroupId().equals(rsp.getFb4Number() + "-" + rsp.getPgNumber())) {
					if (isSingleGet && isX800) {
						setCopyModeOption(pgRM, rsp);
					}
					// The CLI drive list is the source unless the drive query reported the
					// old-microcode SSB; otherwise the RMI type codes name the drive.
					if (isDriveSupportRM && !isMicroCodeVersionOld) {
						setDriveDetailsFromDriveObj(driveList, pgRM);
						break;
					} else {
						setDriveDetails(rsp, pgRM);
						break;
					}
				}
			}
		}
	}

	/**
	 * set result for parity group list (FMC detail)
	 *
	 * @param session
	 * @param rmiApiController
	 * @param auth
	 * @param parityGrpResult
	 * @param rmiPdevInfo
	 */
	private void getParityGroupsAddedFMCInfomationResult(IChannel session, RmiApiController rmiApiController,
			Authentication auth, List<ParityGroup> parityGrpResult, List<RmiInterfaceGetPdevInfo2> rmiPdevInfo) throws RipException {
		CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<>(defs);
		ParityGroup parityGroup = null;
		// Without physical device data no group gets FMC fields, and the CLI is not queried.
		if (rmiPdevInfo == null || rmiPdevInfo.isEmpty()) {
			return;
		}
		RmiInterfaceGetPdevInfo2 rmiPdevInfoS = rmiPdevInfo.get(0);
		RmiInterfaceDKCGetPDEVInfo2 rmiPdevEntry = rmiPdevInfoS.getPhysicalDiskInformation();
		List<RmiInterfaceDKCGetPDEVInfoEntry> pdevList = rmiPdevEntry.getHddInfo();
		for (RmiInterfaceDKCGetPDEVInfoEntry pdev : pdevList) {
			for (ParityGroup pgRM : parityGrpResult) {
				// Only devices with detail type 8, the code setDriveDetails names SSD(FMC), and a
				// known group number are considered.
				if(pdev.getDriveTypeDetail() == 8 && pdev.getFb4PgNumber() != null) {
					if (pgRM.getParityGroupId().equals(pdev.getFb4PgNumber().getFb4Number() + "-"
							+ pdev.getFb4PgNumber().getPgNumber())) {
						// Sets the physical capacity, then rereads the group's detail lines to
						// refresh its expanded-space flag.
						setFMCDetail(pdev, pgRM);
						// A fresh parser is used for each group, so it holds only this group's lines.
						stdout = new CliGridResultParser<>(defs);
						session.createRaidCom().get("parity_grp", "-parity_grp_id", pgRM.getParityGroupId()).execute(stdout, new int[]{0});
						for (CliParityGroup cli : stdout.getResources()) {
							parityGroup = createParityGroup(cli);

							if (!DataCheckUtils.checkIsNull(parityGroup)) {
								pgRM.setIsExpandedSpaceUsed(parityGroup.getIsExpandedSpaceUsed());
								// Stops at the first line marked used, so the flag ends true if
								// any space is expanded and otherwise holds the last line's value.
								if (pgRM.getIsExpandedSpaceUsed().equals(true)) {
									break;
								}
							}
						}
						// Stops after the matching group, so each device updates at most one
						// group.
						break;
					}
				}

			}
		}

	}


	/**
	 * Every drive with this group's id is applied in turn, so the last matching drive's name and
	 * speed remain.
	 */
	private void setDriveDetailsFromDriveObj(List<Drive> driveList, ParityGroup pgRM) {
		if (driveList != null) {
			for (Drive drive : driveList) {
				if (pgRM.getParityGroupId().equals(drive.getParityGroupId())) {
					setDriveDetails(drive, pgRM);
				}
			}
		}
	}

	/**
	 * set copy back mode for parity group
	 *
	 * @param pgRM
	 * @param rsp
	 */
	private void setCopyModeOption(ParityGroup pgRM, RmiInterfaceParityGroupInfoDetail rsp) {
		// Copy-back code 1 means enabled and any other code disabled; on servers before 09_00_00
		// the field stays unset.
		if (isSupported_09_00_00) {
			int copyBackNum = rsp.getCopyBackMode();
			if (copyBackNum == 1) {
				pgRM.setIsCopyBackModeEnabled(true);
			} else {
				pgRM.setIsCopyBackModeEnabled(false);
			}
		}
	}

	/**
	 * set drive details for parity group from drive object
	 *
	 * @param drive
	 * @param pgRM
	 */
	private void setDriveDetails(Drive drive, ParityGroup pgRM){
		pgRM.setDriveTypeName(drive.getDriveTypeName());
		// Listed SSD types have no speed, so drive speed is left unset for them.
		if (!isDriveSpeedUnSupportedDrive(drive.getDriveTypeName())) {
			pgRM.setDriveSpeed(drive.getDriveSpeed());
		}
	}

	/**
	 * set total physical capacity for parity group
	 *
	 * @param pdev
	 * @param pgRM
	 */
	private void setFMCDetail(RmiInterfaceDKCGetPDEVInfoEntry pdev,
			ParityGroup pgRM) {

		// Physical Capacity per HDD (* per PG -> Physical Capacity)
		String physicalCapacity = pdev.getHddSpecCapacity();

		// Drops the two-letter unit and scales TB by 1000, so "1.9TB" becomes 1900.0 and "960GB"
		// stays 960.0.
		double outputCapacityDouble = Double
				.valueOf(physicalCapacity.substring(0, physicalCapacity.length() - 2));

		if (physicalCapacity.endsWith("TB")) {
			outputCapacityDouble = outputCapacityDouble * 1000.0;
		}

		// The cast truncates the fraction, so "1.92TB" gives 1920 and "0.5GB" gives 0.
		Long outputCapacityLong = (long) outputCapacityDouble;

		// Get the Number of Data disk count
		int dIndex = pgRM.getRaidType().indexOf("D");

		// Raid type must start with the data-disk count followed by "D". "3D+1P" gives 3, so 1900
		// per drive gives a total of 5700.
		Long dataDiskCount = Long.valueOf(pgRM.getRaidType().substring(0, dIndex));

		pgRM.setTotalPhysicalCapacity(outputCapacityLong * dataDiskCount);
	}

	/**
	 * set drive details for parity group from rmi result
	 *
	 * @param rsp
	 * @param pgRM
	 */
	private void setDriveDetails(RmiInterfaceParityGroupInfoDetail rsp, ParityGroup pgRM){
		String name = "Unknown";
		byte driveType;
		// Codes 5 and 6 are read differently depending on the 08_04_03 support flag. Codes 0, 1, 7
		// and 8 are checked afterwards for either source, and any other code stays "Unknown".
		if (isSupported_08_04_03) {
			driveType = rsp.getDriveTypeDetail();

			if (driveType == 5) {
				name = "SSD(SLC)";
			} else if (driveType == 6) {
				name = "SSD(MLC)";
			}
		} else {
			driveType = rsp.getDriveType();

			if (driveType == 5) {
				name = "SSD";
			}
		}

		if (driveType == 0) {
			name = "SAS";
		} else if (driveType == 1) {
			name = "SATA";
		} else if (driveType == 7) {
			name = "SSD(FMD)";
		} else if (driveType == 8) {
			name = "SSD(FMC)";
		}

		pgRM.setDriveTypeName(name);

		// Speed is taken from the RMI detail only for names outside the SSD list, including
		// "Unknown".
		if (!isDriveSpeedUnSupportedDrive(name)) {
			pgRM.setDriveSpeed(rsp.getHddRevolutionSpeed());
		}

	}

	/**
	 * To set encryption value on result for parity group
	 *
	 * @param rmiPGEncValueList
	 * @param pgRMList
	 */
	private void setEncryptionValueToPG(List<RmiInterfaceGetPgEncriptionInfoEx> rmiPGEncValueList, List<ParityGroup> pgRMList) {
		//Only the first parity group in the list is handled
		ParityGroup pgObject = pgRMList.get(0);
		// The group id is split into its fb4 and pg numbers to compare with the encryption
		// entries; the id must be "fb4-pg" with integer parts.
		String[] arrayOfFB4AndPGNumber = pgObject.getParityGroupId().split("-");
		int fb4number = Integer.parseInt(arrayOfFB4AndPGNumber[0]);
		int pgNumber = Integer.parseInt(arrayOfFB4AndPGNumber[1]);

		//isEncriptionEnabled is false if no parity group is found
		pgObject.setIsEncryptionEnabled(false);

		// Only the first response's entry list is read. A matching entry with the enabled flag
		// sets true, and other entries never reset it.
		List<RmiInterfacePgEncriptionInfoEx> pgEncInfoList = rmiPGEncValueList.get(0).getEncPgList();
		for (RmiInterfacePgEncriptionInfoEx pgEncInfo : pgEncInfoList) {
			if (pgEncInfo.getFb4Number() == fb4number && pgEncInfo.getPgNumber() == pgNumber
					&& pgEncInfo.getEncription() == isEncryptionModeEnabled) {
				pgObject.setIsEncryptionEnabled(true);
			}
		}
	}

	private List<ParityGroup> getPGCommonLogic(IChannel session, RmiApiController rmiApiController, RestQuery query, Authentication auth,
			List<ParityGroup> parityGrpResult, boolean isX800, boolean isSingleGet) throws RipException{
		List<Drive> driveList = null;
		//Get configuration for drive on ControlAdapter if support HM800
		boolean isDrivesSupportRM = ParityGroupValidatorUtil.isStorageSupported(query, Arrays.asList(StorageSeries.HM800));

		if (isDrivesSupportRM) {
			CliFieldMapping.CliJavaMapping<CliDrive> defsDrive = CliFieldMapping.createCliJavaMapping(CliDrive.class);
			GetDriveLogic driveLogic = new GetDriveLogic(defsDrive);
			try {
				// A single read asks only for the drives of its group, while a collection read
				// fetches all drives once.
				if (isSingleGet) {
					ParityGroup parityGrp = parityGrpResult.get(0);
					driveList = driveLogic.getDrives(session, parityGrp.getParityGroupId(), null);
				} else {
					driveList = driveLogic.getDrives(session, null, null);
				}
			} catch (RaidManagerException e) {
				SsbCode ssbCode = e.getSsbCode();
				// Without a full SSB pair the error is dropped and driveList stays null, so
				// setDriveDetailsFromDriveObj finds no drives to apply.
				if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
					//no SSB code: the error is ignored and processing continues
				} else {
					if(ssbCode.getSsb1().equals("2EFF") && ssbCode.getSsb2().equals("FF00")) {
						//drive details are taken from the rmi parity group info instead
						isMicroCodeVersionOld = true;
					} else {
						//specific SSB occurred and error will be thrown
						throw e;
					}
				}
			}
		}

		//call RMWS and get rmi inputData for parity group
		List<RmiInterfaceGetParityGroupInfo> rmiParityGroupInfo = getParityGroupsRmi(rmiApiController, auth, parityGrpResult, isSingleGet);
		// The RMI call runs first because it sets the version flags that setCopyModeOption and
		// setDriveDetails read.
		getParityGroupsResult(parityGrpResult, rmiParityGroupInfo, isDrivesSupportRM, isX800, driveList, isSingleGet);

		return parityGrpResult;
	}

	private List<ParityGroup> getPGDetailInfomationCommonLogic(IChannel session, RmiApiController rmiApiController, Authentication auth, List<ParityGroup> parityGrpResult, ParityGroupQueryModel detailTypeQuery) throws RipException {
		//Check if expand type exists
		if (detailTypeQuery.getDetailInfoType().equals("FMC")) {
			// Get command coming to this area, rmi will be executed
			List<RmiInterfaceGetPdevInfo2> rmiPdevInfo = getPdevInfomationRmi(rmiApiController, auth);
			getParityGroupsAddedFMCInfomationResult(session, rmiApiController, auth, parityGrpResult, rmiPdevInfo);
		}
		return parityGrpResult;
	}

	private boolean isDriveSpeedUnSupportedDrive(String driveType) {
		if (driveSpeedUnSupportedList.contains(driveType)) {
			return true;
		}
		return false;
	}

	/**
	 * Check if the user has the target role
	 *
	 * @param auth
	 * @param bitMap
	 * @param getOrBitMap
	 */
	public static boolean hasUserMangementPermissionRoles(Authentication auth, Integer[] bitMap, boolean getOrBitMap)
			throws RestException {
		boolean isSecurityAdministrator = false;
		try {
			// In automation debug mode the check passes for every account without reading its
			// bitmap.
			CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
			// debug mode
			if (holder.getEnv().isDebugModeForAutomation()) {
				// always OK in debug mode
				return true;
			}
			isSecurityAdministrator = hasUserMangementPermissionRole(auth, bitMap, getOrBitMap);
		} catch (RipProcessBusyException e) {
			// A busy process becomes HTTP 503 for the client.
			throw new RestException(503, e.getMsg());
		}
		return isSecurityAdministrator;
	}

	private static boolean hasUserMangementPermissionRole(Authentication auth, Integer[] bitmap, boolean getOrBitMap)
			throws RipProcessBusyException {
		BitSet bitSet = generateBitSet(bitmap);
		// The account bitmap is cloned, so the and() below changes only the copy.
		BitSet maskedAuthBit = (BitSet) auth.getAccountInfo().getAuthBitmap().clone();
		// OR mode passes if any required bit is held, and AND mode only if all are. Required {2,5}
		// with held {2,3}: intersects is true, but and() gives {2}, which differs from {2,5}, so
		// false.
		if (getOrBitMap) {
			// use it for "OR" bitset
			return maskedAuthBit.intersects(bitSet);
		} else {
			maskedAuthBit.and(bitSet);
			return maskedAuthBit.equals(bitSet);
		}
	}

	/**
	 * Build a bit set with the given bit indexes set
	 *
	 * @param bitmap
	 * @return bit set
	 */
	private static BitSet generateBitSet(Integer[] bitmap) {
		// Each array element is a bit index to set. An empty array gives an empty set, so AND mode
		// passes for every account and OR mode for none.
		BitSet bitSet = new BitSet();
		for (int i = 0; i < bitmap.length; i++) {
			bitSet.set(bitmap[i]);
		}
		return bitSet;
	}
}
