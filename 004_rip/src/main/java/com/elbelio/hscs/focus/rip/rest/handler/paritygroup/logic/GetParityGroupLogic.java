/*
 * Builds parity group REST resources from the parsed grid output of raid manager CLI commands, and
 * can add drive, copy-back and encryption details from RMI calls and a drive listing. The single
 * and collection gets each open a channel, parse the "parity_grp" output, and for the checked
 * storage model merge rows from a key-opt "rgrp" query. When additional parameters are requested,
 * both route through getPGCommonLogic, which fetches drives, calls RMI and writes into the same
 * ParityGroup objects it was given. Version flags and the old-microcode flag are instance state:
 * getParityGroupsRmi and getPGCommonLogic set them, and the setters called afterwards read them,
 * so that order must hold. Static bitmap helpers check a user's role bits.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliDrive;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetParityGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetPgEncriptionInfoEx;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePgEncriptionInfoEx;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.drive.logic.GetDriveLogic;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator.ParityGroupValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Drive;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Spaces;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class GetParityGroupLogic {

	/**
	 * Column mapping shared by every CliGridResultParser built here; only the constructor sets it.
	 */
	private CliFieldMapping.CliJavaMapping<CliParityGroup> defs;
	/**
	 * Holds 1; both the RMI encryption flag and the copy-back mode value are compared against it.
	 */
	private static final int isEncryptionModeEnabled = 1;
	/**
	 * Written by getParityGroupsRmi from server version negotiation and read later by
	 * setDriveDetails(rsp, ...), so it reflects the last RMI connection this instance opened.
	 */
	private boolean isSupported_08_04_03 = false;
	/**
	 * Written with the flag above; setCopyModeOption only sets copy-back mode when it is true.
	 */
	private boolean isSupported_09_00_00 = false;
	/**
	 * Set to true only when the drive listing fails with SSB 2EFF/FF00; no shown code sets it back
	 * to false, so it stays true for the rest of this instance's life.
	 */
	private boolean isMicroCodeVersionOld = false;
	/**
	 * Drive type names whose speed is never copied; the match is exact and case-sensitive through
	 * List.contains.
	 */
	private final List<String> driveSpeedUnSupportedList = Arrays.asList("SSD(SLC)","SSD(MLC)","SSD(FMD)","SSD(FMC)","SSD");

	public GetParityGroupLogic(CliFieldMapping.CliJavaMapping<CliParityGroup> defs) {
		this.defs = defs;
	}

	/**
	 * Parity Group Single Get
	 * @param rip
	 * @param query
	 * @param parityGroupId
	 * @param isAdditionalParamsReq
	 * @return ParityGroup
	 * @throws RipException
	 */
	public ParityGroup getParityGroup(RipManagerContext rip, RestQuery query, String parityGroupId, boolean isAdditionalParamsReq)
		throws RipException {

		// One parser per command, because each parser collects the rows of its own command's
		// output.
		CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<CliParityGroup>(defs);
		CliGridResultParser<CliParityGroup> stdoutCollection = new CliGridResultParser<CliParityGroup>(defs);
		CliGridResultParser<CliParityGroup> stdoutKeyOpt = new CliGridResultParser<CliParityGroup>(defs);
		ParityGroup parityGroup = null;
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		Authentication auth = query.getAuthentication();
		// Decides whether the key-opt query runs and whether copy-back and encryption details are
		// added.
		boolean isX800 = ParityGroupValidatorUtil.checkIsX800Storage(query.getStorage().getModel());

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			session.createRaidCom().get("parity_grp", "-parity_grp_id", parityGroupId).execute(stdout,new int[] {0});
			List<CliParityGroup> singleParityGroupList = stdout.getResources();
			// An unknown or empty result gives null rather than an exception, so callers must
			// handle null.
			if (singleParityGroupList == null || singleParityGroupList.isEmpty())
				return null;

			//Adding getDetails of spaces as part of rangr query
			session.createRaidCfg().query("rgrp").execute(stdoutCollection,new int[] {0});
			// Gets one Spaces entry per parity_grp row, so it is never empty once the loop has
			// run.
			List<Spaces> spaces = new ArrayList<>();
			// The ParityGroup comes from the matching rgrp row, not from the parity_grp row; when
			// several rows match, the group built last is kept.
			for (CliParityGroup cli : singleParityGroupList) {
				for ( CliParityGroup cliPGCollection : stdoutCollection.getResources()) {
					if(cli.getParityGroupId().equals(cliPGCollection.getParityGroupId())){
						parityGroup = createParityGroup(cliPGCollection);
						break;
					}
				}
				// Spaces are taken from the parity_grp row whether or not an rgrp match was found.
				spaces.add(createSingleSpaces(cli));
			}
			if(!spaces.isEmpty())
				parityGroup.setSpaces(spaces);

			//Adding CLI Command Raid Cfg
			//Adding range query command for getting details on key opt (total capacity and accelerated compression details)
			if(isX800){
				// The key-opt rows supply total capacity and the accelerated compression flag;
				// rows are matched against the requested id string.
				session.createRaidCfg().query("rgrp", "-pkey", "opt").execute(stdoutKeyOpt,new int[] {0});
				for (CliParityGroup cliPGKeyOpt : stdoutKeyOpt.getResources()) {
					if(parityGroupId.equals(cliPGKeyOpt.getParityGroupId())){
						parityGroup = createParityGroupKey(parityGroup, cliPGKeyOpt);
						break;
					}
				}
			}
			// The group is wrapped in a list so the shared logic can run; passing true narrows the
			// drive query to this id and turns on copy-back and encryption lookup.
			if(isAdditionalParamsReq) {
				List<ParityGroup> parityGrpResult = new ArrayList<>();
				parityGrpResult.add(parityGroup);
				getPGCommonLogic(rip, query, auth, session, parityGrpResult, isX800, true);
				parityGroup = parityGrpResult.get(0);
			}
			return parityGroup;
		} catch (RaidManagerException e) {
			// An exception that carries both SSB parts is rethrown unchanged, and isThrowed stops
			// the finally block from replacing it.
			ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(e);
			SsbCode ssbCode=e.getSsbCode();
			if(e.getSsbCode()!=null && ssbCode.getSsb1()!=null && ssbCode.getSsb2()!=null){
				isThrowed=true;
				throw e;
			}
			// Otherwise the selector maps the error to a message and an HTTP status; the finally
			// block turns these into a RestException after the channel has closed.
			parityGroupMsgIdSelector.errCodeAnalizer();
			msg = parityGroupMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(parityGroupMsgIdSelector.getErrorCode());
		} finally{
			if (!isThrowed) {
				if (null != msg) {
					throw new RestException(statusCode, msg);
				}
			}
		}
		// Reached only when the catch ran and the selector gave no message; it returns whatever
		// group had been built, possibly null.
		return parityGroup;
	}

	/**
	 * Parity Group Collection Get
	 * @param rip
	 * @param query
	 * @param isAdditionalParamsReq
	 * @return List<ParityGroup>
	 * @throws RipException
	 */
	public List<ParityGroup> getAllParityGroups(RipManagerContext rip,
		RestQuery query, boolean isAdditionalParamsReq) throws RipException {
		CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<CliParityGroup>(defs);
		CliGridResultParser<CliParityGroup> stdoutKeyOpt = new CliGridResultParser<CliParityGroup>(defs);
		List<ParityGroup> parityGrpResult = new ArrayList<>();
		Authentication auth = query.getAuthentication();
		boolean isX800 = ParityGroupValidatorUtil.checkIsX800Storage(query.getStorage().getModel());
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		ParityGroup parityGroup = null;

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// No id filter, so every parity group is listed.
			session.createRaidCom().get("parity_grp").execute(stdout, new int[] {0});
			if(!isX800) {
				// Every row is mapped here, and only null results are dropped.
				for (CliParityGroup cli : stdout.getResources()) {
					parityGroup = createParityGroup(cli);
					if(!DataCheckUtils.checkIsNull(parityGroup))
						parityGrpResult.add(parityGroup);
				}
			}
			else {
				// With the key-opt query, a group is kept only if a key-opt row has the same id;
				// groups without one are left out of the result.
				session.createRaidCfg().query("rgrp", "-pkey", "opt").execute(stdoutKeyOpt, new int[]{0});
				for (CliParityGroup cli : stdout.getResources()) {
					for (CliParityGroup cliPGKeyOpt : stdoutKeyOpt.getResources()) {
						if (cli.getParityGroupId().equals(cliPGKeyOpt.getParityGroupId())) {
							parityGroup = createParityGroup(cli);
							parityGroup = createParityGroupKey(parityGroup, cliPGKeyOpt);
							parityGrpResult.add(parityGroup);
							break;
						}
					}
				}
			}
			if(isAdditionalParamsReq) {
				// getPGCommonLogic returns the same list after changing its elements in place.
				return getPGCommonLogic(rip, query, auth, session, parityGrpResult, isX800, false);
			}
			return parityGrpResult;
		}
		catch (RaidManagerException e) {
			ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(e);
			SsbCode ssbCode=e.getSsbCode();
			if(e.getSsbCode()!=null && ssbCode.getSsb1()!=null && ssbCode.getSsb2()!=null){
				isThrowed=true;
				throw e;
			}
			parityGroupMsgIdSelector.errCodeAnalizer();
			msg = parityGroupMsgIdSelector.getMsg();
			// Uses the collection mapping for the status; when it maps to 200, the message is
			// cleared, so the finally block throws nothing and the list built so far, maybe empty,
			// is returned.
			statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(parityGroupMsgIdSelector.getErrorCode());
			if(statusCode == 200)
				msg = null;
		}finally{
			if (!isThrowed) {
				if (null != msg) {
					throw new RestException(statusCode, msg);
				}
			}
		}
		return parityGrpResult;
	}

	/**
	 * Get ParityGroup Single and Collection Details
	 * @param cli
	 * @return Parity Group object set
	 */
	private static ParityGroup createParityGroup(CliParityGroup cli) {
		// "-" in the CLI output means no value, so those string fields stay unset; numeric fields
		// are copied as they are.
		ParityGroup parityGroup = new ParityGroup();

		if(cli.getParityGroupId() != null && !cli.getParityGroupId().equals("-"))
			parityGroup.setParityGroupId(cli.getParityGroupId());
		parityGroup.setNumOfLdevs(cli.getNumOfLdevs());
		parityGroup.setUsedCapacityRate(cli.getUsedCapacityRate());
		parityGroup.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacity());
		if(cli.getRaidLevel() != null && !cli.getRaidLevel().equals("-"))
			parityGroup.setRaidLevel( cli.getRaidLevel());
		if(cli.getRaidType() != null && !cli.getRaidType().equals("-"))
			parityGroup.setRaidType( cli.getRaidType());
		parityGroup.setClprId(cli.getClprId());
		if(cli.getDriveType() != null && !cli.getDriveType().equals("-"))
			parityGroup.setDriveType(cli.getDriveType());

		return parityGroup;
	}

	/**
	 * Add PG Key option optional values
	 * @param parityGroup
	 * @param cliKeyOpt
	 * @return Parity Group object set
	 */
	private static ParityGroup createParityGroupKey(ParityGroup parityGroup, CliParityGroup cliKeyOpt) {
		// Total capacity is copied whenever it is present, including a "-" value.
		if ( cliKeyOpt.getTotalCapacity() != null) {
			parityGroup.setTotalCapacity( cliKeyOpt.getTotalCapacity());
		}

		// "E" in any case gives true, any other value gives false, and null or "-" leaves the flag
		// unset.
		if(cliKeyOpt.getAcceleratedCompression() != null && !cliKeyOpt.getAcceleratedCompression().equals("-")){
			if ("E".equalsIgnoreCase(cliKeyOpt.getAcceleratedCompression()))
				parityGroup.setIsAcceleratedCompressionEnabled(true);
			else
				parityGroup.setIsAcceleratedCompressionEnabled(false);
		}
		return parityGroup;
	}

	 /**
	  * Add PG spaces object (partition number, ldev id, lba location, lba size, status)
	  * @param cli
	  * @return Spaces
	  */
	 private static Spaces createSingleSpaces(CliParityGroup cli) {
		 // Partition number is copied unconditionally, the LDEV id is only checked for null, and
		 // the other fields also skip "-".
		 Spaces spaces = new Spaces();
		 spaces.setPartitionNumber(cli.getPartitionNumber());

		 if(cli.getLdevId() != null)
			 spaces.setLdevId(cli.getLdevId());
		 if(cli.getLbaLocation() != null && !cli.getLbaLocation().equals("-"))
			 spaces.setLbaLocation(cli.getLbaLocation());
		 if(cli.getLbaSize() != null && !cli.getLbaSize().equals("-"))
			 spaces.setLbaSize(cli.getLbaSize());
		 if(cli.getStatus() != null && !cli.getStatus().equals("-"))
			 spaces.setStatus(cli.getStatus());
		 return spaces;
	 }

	/**
	 * Parity Group RMI Result
	 * @param auth
	 * @param pgRMList
	 * @param isSingleGet
	 * @return RMI List
	 * @throws RipException
	 */
	private List<RmiInterfaceGetParityGroupInfo> getParityGroupsRmi (RipManagerContext rip,
		Authentication auth, List<ParityGroup> pgRMList, boolean isSingleGet) throws RipException {

		List<RmiInterfaceParityGroupIndex> pgIndexList = new ArrayList<RmiInterfaceParityGroupIndex>();
		// Each id must look like "N-M"; for example "1-3" becomes index (1, 3), and any other form
		// makes parseInt or the array index throw.
		for (ParityGroup parityGrp : pgRMList) {
			RmiInterfaceParityGroupIndex pgIndex = new RmiInterfaceParityGroupIndex();
			String[] stringArray = parityGrp.getParityGroupId().split("-");
			pgIndex.setPgIndex(Integer.parseInt(stringArray[0]),Integer.parseInt(stringArray[1]));
			pgIndexList.add(pgIndex);
		}

		RmiInterfaceGetParityGroupInfo inputData = new RmiInterfaceGetParityGroupInfo();
		inputData.setReqParityGroupList(pgIndexList);
		try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
			// These flags go into both the request and the instance fields; the drive-type and
			// copy-back setters read the fields later.
			isSupported_08_04_03 = rmiConnection.getRmiNegotiator().getInterfaceNegotiator().getControlAdapter().supportsServerVersion("08_04_03");
			isSupported_09_00_00 = rmiConnection.getRmiNegotiator().getInterfaceNegotiator().getControlAdapter().supportsServerVersion("09_00_00");
			inputData.setSupported_09_00_00(isSupported_09_00_00);
			inputData.setSupported_08_04_03(isSupported_08_04_03);
			List<RmiInterfaceGetParityGroupInfo> rmiParityGroup = rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceBasicMeta.RJiPGInfoDetail, inputData);

			//Get PG encryption value
			//Consider Internal drive only and encrytion enable or disabled flag
			boolean isX800Storage = ParityGroupValidatorUtil.checkIsX800Storage(auth.getStorage().getModel());
			// Encryption is fetched only for a single get on the checked model, and only internal
			// devices are requested; the result is written straight into pgRMList.
			if (isX800Storage && isSingleGet) {
				RmiInterfaceGetPgEncriptionInfoEx encryptInput = new RmiInterfaceGetPgEncriptionInfoEx();
				encryptInput.setInternalDeviceEnabled(true);
				encryptInput.setExternalDeviceEnabled(false);
				encryptInput.setAllDeviceEnabled(false);
				List<RmiInterfaceGetPgEncriptionInfoEx> rmiPGEncValueList = rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceBasicMeta.GetPGEncryptionInfoEx, encryptInput);
				setEncryptionValueToPG(rmiPGEncValueList, pgRMList);
			}
			return rmiParityGroup;
		} catch (RipException ex) {
			// The RMI error's message ID picks the HTTP status of the RestException.
			String errorCode = ex.getMsg().getLogMsgDef().getMessageID();
			int statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
			throw new RestException(statusCode, ex.getMsg());
		}
	}

	/**
	 * Parity Group Collection Additional Param Result
	 * @param parityGrpResult
	 * @param rmiParityGroupInfo
	 * @param isDriveSupportRM
	 * @param isX800
	 * @param driveList
	 * @param isSingleGet
	 */
	private void getParityGroupsResult(List<ParityGroup> parityGrpResult, List<RmiInterfaceGetParityGroupInfo> rmiParityGroupInfo,
		boolean isDriveSupportRM, boolean isX800, List<Drive> driveList, boolean isSingleGet) {

		// Only the first element of the RMI result is used.
		if(rmiParityGroupInfo != null && !rmiParityGroupInfo.isEmpty()) {
			RmiInterfaceGetParityGroupInfo rmiParityGroupInfoS = rmiParityGroupInfo.get(0);
			List<RmiInterfaceParityGroupInfoDetail> rspList = rmiParityGroupInfoS.getRspParityGroupList();
			for (RmiInterfaceParityGroupInfoDetail rsp : rspList) {
				for (ParityGroup pgRM : parityGrpResult) {
					// The key is rebuilt as fb4Number + "-" + pgNumber, so 1 and 3 give "1-3"; it
					// must equal the id string exactly, so an id "01-3" is sent as 1 but never
					// matched.
					if(pgRM.getParityGroupId().equals(rsp.getFb4Number()+"-"+rsp.getPgNumber())) {
						// Copy-back mode is set only for a single get on the checked model.
						if (isSingleGet && isX800) {
							setCopyModeOption(pgRM, rsp);

						}
						// When drives came from the raid manager listing and the microcode is not
						// flagged old, name and speed come from the Drive objects; otherwise they
						// come from the RMI detail fields.
						if (isDriveSupportRM && !isMicroCodeVersionOld){
							setDriveDetailsFromDriveObj(driveList, pgRM);
							break;
						}
						setDriveDetails(rsp, pgRM);
						break;
					}
				}
			}
		} else if (isDriveSupportRM) {
			// RMI returned nothing, so drive data comes from the drive listing alone; if that is
			// also missing, groups get no drive details.
			for (ParityGroup pgRM : parityGrpResult) {
				setDriveDetailsFromDriveObj(driveList, pgRM);
			}
		}
	}

	/**
	 * Applies every drive with the same group id, so the last matching drive sets the values.
	 */
	private void setDriveDetailsFromDriveObj(List<Drive> driveList, ParityGroup pgRM){
		if (driveList != null) {
			for(Drive drive : driveList) {
				if(pgRM.getParityGroupId().equals(drive.getParityGroupId())) {
					setDriveDetails(drive, pgRM);
				}
			}
		}
	}

	/**
	 * If version 09_00_00 is not supported, the copy-back field is left untouched; a value of 1
	 * gives true and any other value gives false.
	 */
	private void setCopyModeOption(ParityGroup pgRM, RmiInterfaceParityGroupInfoDetail rsp){
		if (isSupported_09_00_00) {
			int copyBackNum = rsp.getCopyBackMode();
			if (copyBackNum == isEncryptionModeEnabled)
				pgRM.setIsCopyBackModeEnabled(true);
			else
				pgRM.setIsCopyBackModeEnabled(false);
		}
	}
	/**
	 * Speed is skipped for names in the unsupported list, leaving it unset.
	 */
	private void setDriveDetails(Drive drive, ParityGroup pgRM){
		pgRM.setDriveTypeName(drive.getDriveTypeName());
		if (!isDriveSpeedUnSupportedDrive(drive.getDriveTypeName()))
			pgRM.setDriveSpeed(drive.getDriveSpeed());
	}

	/**
	 * With 08_04_03 the detail type is read, where 5 gives SSD(SLC) and 6 gives SSD(MLC); without
	 * it the plain type is read, where 5 gives SSD. Values 0, 1, 7 and 8 map the same way in both
	 * cases, and any other value stays "Unknown". For example, a plain type of 6 gives "Unknown",
	 * and since that name is not in the unsupported list, the speed is still set.
	 */
	private void setDriveDetails(RmiInterfaceParityGroupInfoDetail rsp, ParityGroup pgRM){
		String name = "Unknown";
		byte driveType;
		//Get Drive type details from RMI Get Drive info
		if (isSupported_08_04_03) {
			driveType = rsp.getDriveTypeDetail();
			if(driveType == 5){
				name = "SSD(SLC)";
			}
			else if(driveType == 6){
				name = "SSD(MLC)";
			}
		}
		else {
			driveType = rsp.getDriveType();
			if(driveType == 5){
				name = "SSD";
			}
		}

		if(driveType == 0){
			name = "SAS";
		}
		else if(driveType == 1){
			name = "SATA";
		}
		else if(driveType == 7){
			name = "SSD(FMD)";
		}
		else if(driveType == 8){
			name = "SSD(FMC)";
		}
		pgRM.setDriveTypeName(name);
		if (!isDriveSpeedUnSupportedDrive(name))
			pgRM.setDriveSpeed(rsp.getHddRevolutionSpeed());
	}

	/**
	 * Get Parity Group Encryption Value and store it in object
	 * @param rmiPGEncValueList
	 * @param pgRMList
	 */
	private void setEncryptionValueToPG(List<RmiInterfaceGetPgEncriptionInfoEx> rmiPGEncValueList, List<ParityGroup> pgRMList) {
		// Only the first group is examined, which fits the single-get path that calls this; the
		// same "N-M" parsing as in the RMI request applies.
		ParityGroup pgObject = pgRMList.get(0);
		String[] arrayOfFB4AndPGNumber = pgObject.getParityGroupId().split("-");
		int fb4number = Integer.parseInt(arrayOfFB4AndPGNumber[0]);
		int pgNumber = Integer.parseInt(arrayOfFB4AndPGNumber[1]);

		// Starts as false, so a group with no matching entry reports encryption disabled.
		pgObject.setIsEncryptionEnabled(false);
		// Only the first RMI result element's list is searched; a match needs the same FB4 number,
		// the same PG number and an encryption value of 1.
		List<RmiInterfacePgEncriptionInfoEx> pgEncInfoList = rmiPGEncValueList.get(0).getEncPgList();
		for(RmiInterfacePgEncriptionInfoEx pgEncInfo: pgEncInfoList) {
			if(pgEncInfo.getFb4Number() == fb4number && pgEncInfo.getPgNumber() == pgNumber && pgEncInfo.getEncription() == isEncryptionModeEnabled ) {
				pgObject.setIsEncryptionEnabled(true);
			}
		}
	}

	private List<ParityGroup> getPGCommonLogic(RipManagerContext rip, RestQuery query,
		Authentication auth, IChannel session, List<ParityGroup> parityGrpResult, boolean isX800, boolean isSingleGet) throws RipException {

		// get drive details from drive if storage supports raid manager and drive driver type name
		List<Drive> driveList = null;
		// The drive listing is fetched only when the query's storage passes the series check.
		boolean isDrivesSupportRM = ParityGroupValidatorUtil.isStorageSupported(query,
			Arrays.asList(StorageSeries.HM800));
		// Create request to fetch drive details
		if (isDrivesSupportRM) {
			CliFieldMapping.CliJavaMapping<CliDrive> defsDrive = CliFieldMapping.createCliJavaMapping(CliDrive.class);
			GetDriveLogic driveLogic = new GetDriveLogic(defsDrive);
			try {
			// A single get narrows the drive listing to its group id; a collection fetches all
			// drives.
			if (isSingleGet) {
				ParityGroup parityGrp = parityGrpResult.get(0);
				driveList = driveLogic.getDrives(session, parityGrp.getParityGroupId(), null);
			} else {
				driveList =  driveLogic.getDrives(session, null, null);
			}
		}
		catch (RaidManagerException e) {
			// SSB 2EFF/FF00 is absorbed and sets the old-microcode flag, so the RMI detail fields
			// are used instead. Any other exception with both SSB parts is rethrown, and one
			// without them is absorbed, leaving driveList null.
			SsbCode ssbCode=e.getSsbCode();
			if(e.getSsbCode()!=null && ssbCode.getSsb1()!=null && ssbCode.getSsb2()!=null) {
				if(ssbCode.getSsb1().equals("2EFF") && ssbCode.getSsb2().equals("FF00")){
					isMicroCodeVersionOld = true;
				}
				else {
					throw e;
				}
			}
		}
	}
		// RMI Negation
		List<RmiInterfaceGetParityGroupInfo> rmiParityGroupInfo = getParityGroupsRmi(rip, auth, parityGrpResult, isSingleGet);
		// Must run after getParityGroupsRmi, because that call sets the version flags read while
		// merging.
		getParityGroupsResult(parityGrpResult, rmiParityGroupInfo, isDrivesSupportRM, isX800, driveList, isSingleGet);

		return parityGrpResult;
	}

	// Method to check whether the Drive type is Unsupported and it belongs to driveSpeedUnSupportedList or not
	private boolean isDriveSpeedUnSupportedDrive(String driveType){
		// Returns true only for an exact entry in the list; null or other names give false.
		if(driveSpeedUnSupportedList.contains(driveType))
		{
			return true;
		}
		return false;
	}

	/**
	* Check user roles permission.
	*
	* @param auth User information.
	* @param bitMap Bitmap information array.
	* @param getOrBitMap Bitmap.
	* @throws RestException REST exception.
	* @return RBAC check result.
	*/
    public static boolean hasUserMangementPermissionRoles(Authentication auth, Integer[] bitMap, boolean getOrBitMap) throws RestException{
       // In automation debug mode the role check is skipped and true is returned; a busy process
       // becomes HTTP 503.
       boolean isSecurityAdministrator = false;
	   try {
		   CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
		   if (holder.getEnv().isDebugModeForAutomation()) {
			  return true;
		   }
		   isSecurityAdministrator = hasUserMangementPermissionRole(auth, bitMap, getOrBitMap);
	   } catch (RipProcessBusyException e) {
	   	   throw new RestException(503, e.getMsg());
       }
       return isSecurityAdministrator;
	}

	private static boolean hasUserMangementPermissionRole(Authentication auth, Integer[] bitmap, boolean getOrBitMap) throws RipProcessBusyException {
		// The account bitmap is cloned so that the and() below does not change the account's own
		// bits.
		BitSet bitSet = generateBitSet(bitmap);
		BitSet maskedAuthBit = (BitSet) auth.getAccountInfo().getAuthBitmap().clone();
		// In OR mode any one required bit is enough; otherwise every required bit must be present.
		// For example, with required {2, 5} and account {2, 3}, OR mode gives true, while AND mode
		// leaves {2}, which is not equal to {2, 5}, so it gives false.
		if (getOrBitMap) {
			return maskedAuthBit.intersects(bitSet);
		}
		maskedAuthBit.and(bitSet);
		return maskedAuthBit.equals(bitSet);
	}

	private static BitSet generateBitSet(Integer[] bitmap) {
		BitSet bitSet = new BitSet();
		// Each integer is a bit index; a negative value makes BitSet.set throw, and a null element
		// fails on unboxing.
		for (int i=0; i<bitmap.length; i++) {
			bitSet.set(bitmap[i]);
		}
		return bitSet;
	}
}
