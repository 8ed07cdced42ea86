/*
 * Reads remote path groups by running an rcu query on a channel supplied by the caller, parsing
 * the grid output into CliRemotePathGroup rows and mapping those rows to Rcu models.
 * getRemotePathsForSpecifiedPathGroup filters the query by serial number, series name and path
 * group id. It builds the group from the first row and adds one RemotePaths entry per row.
 * getAllRemotePathGroups maps every row to its own Rcu with group and path fields but no path
 * list. In both, a CLI value of "-" is mostly treated as absent, and the remote storage device id
 * and model come from a database lookup done only when rows exist.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePathGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.enums.CuStatus;
import com.elbelio.hscs.focus.rip.rest.enums.PathStatus;
import com.elbelio.hscs.focus.rip.rest.enums.PortType;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePaths;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetRemotePathGroupLogic{
	/**
	 * Column-to-field mapping for CliRemotePathGroup, shared by both queries, each of which builds
	 * a fresh CliGridResultParser per call.
	 */
	private CliFieldMapping.CliJavaMapping<CliRemotePathGroup> defs = CliFieldMapping.createCliJavaMapping(CliRemotePathGroup.class);
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetRemotePathGroupLogic.class);
    /**
     * Used only to read remote storage records from the database for the storage behind the
     * session.
     */
    private RipManagerContext rip;

    public GetRemotePathGroupLogic(RipManagerContext rip) {
        this.rip = rip;
    }

	/**
	 * Returns a new, unfilled Rcu when the query yields no rows; DeleteRemotePathGroupJob treats a
	 * result that DataCheckUtils.checkIsNull reports as empty as a deleted group.
	 */
	public Rcu getRemotePathsForSpecifiedPathGroup(IChannel session,  String remoteSerialNumber,  String remoteSeriesName, Integer pathGroupId) throws RipException {
		String METHOD_NAME = "getRemotePathsForSpecifiedPathGroup";
		logger.beginMethod(METHOD_NAME);


		CliGridResultParser<CliRemotePathGroup> stdout = new CliGridResultParser<CliRemotePathGroup>(defs);

		Rcu rcu = new Rcu();

		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		try{
			String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(remoteSeriesName, remoteSerialNumber);

			// Overwrites the parameter with the SeriesNameType model code, so the serial
			// conversion above must run first, while the name is still the REST series name.
			remoteSeriesName = EnumUtil.fetchValueOfEnum(SeriesNameType.class, remoteSeriesName).getModel();

			List<RemotePaths> remotePaths = new ArrayList<RemotePaths>();

			session.createRaidCfg().query("rcu",
					"-pcuf", editRemoteSerialNumber, remoteSeriesName, pathGroupId)
			.execute(stdout, 0);


			List<RemoteStorage> remoteStorageList = new ArrayList<RemoteStorage>();
			// The database is read only when the CLI returned rows, so an empty result costs no
			// lookup.
			if(!stdout.getResources().isEmpty()) {
				remoteStorageList = RemoteStorageInfoUtils
						.getRemoteStoragesFromDb(rip, session.getAuthentication().getStorage().getDevId());
			}
			if(!stdout.getResources().isEmpty()){
				// Group-level fields come from the first row only; later rows add just their path
				// fields.
				rcu = createSingleRemotePathGroup(stdout.getResources().get(0), remoteStorageList);
			}

			for(CliRemotePathGroup cli : stdout.getResources()){
				RemotePaths remotepaths = createRemotePaths(cli);
				// Rows whose path fields are all absent are skipped, and an empty path list leaves
				// the Rcu's remotePaths unset.
				if(remotepaths != null){
					remotePaths.add(remotepaths);
				}
			}

			if(!remotePaths.isEmpty()) {
				rcu.setRemotePaths(remotePaths);
			}

		}catch(RaidManagerException e){
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if((e.getSsbCode()!=null) && (ssbCode.getSsb1() != null && ssbCode.getSsb2() != null)){
				isThrowed = true;
				throw e;
			}

			remotePathGroupMsgIdSelector.errCodeAnalizer();
			msg = remotePathGroupMsgIdSelector.getMsg();
			// A collection status of 200 means the error counts as an empty result: the message is
			// cleared, so the finally block throws nothing and rcu is returned as built so far.
			statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(remotePathGroupMsgIdSelector.getErrorCode());
			if(statusCode == 200) msg = null;

			// This return passes through the finally block, which throws a RestException instead
			// when msg is still set.
			return rcu;
		}finally {
			logger.endMethod(METHOD_NAME);
			if( !isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		return rcu;
	}

	/**
	 * Runs the rcu query with no filter; an error mapped to status 200 returns whatever list was
	 * built before the failure.
	 */
	public List<Rcu> getAllRemotePathGroups(IChannel session) throws RipException {
		String METHOD_NAME = "getAllRemotePathGroups";
		logger.beginMethod(METHOD_NAME);

		CliGridResultParser<CliRemotePathGroup> stdout = new CliGridResultParser<CliRemotePathGroup>(defs);

		List<Rcu> rcusList = new ArrayList<Rcu>();

		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		try{

			session.createRaidCfg().query("rcu")
			.execute(stdout, 0);

			List<RemoteStorage> remoteStorageList = new ArrayList<RemoteStorage>();
			if(!stdout.getResources().isEmpty()) {
				remoteStorageList = RemoteStorageInfoUtils
						.getRemoteStoragesFromDb(rip, session.getAuthentication().getStorage().getDevId());
			}
			for(CliRemotePathGroup cli : stdout.getResources()){
				Rcu rcu = createRemotePathGroup(cli, remoteStorageList);
				// Rcu objects that DataCheckUtils.checkIsNull reports as empty are left out of the
				// list.
				if(!DataCheckUtils.checkIsNull(rcu)){
					rcusList.add(rcu);
				}
			}
		}catch(RaidManagerException e){
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if((e.getSsbCode()!=null) && (ssbCode.getSsb1() != null && ssbCode.getSsb2() != null)){
				isThrowed = true;
				throw e;
			}

			remotePathGroupMsgIdSelector.errCodeAnalizer();
			msg = remotePathGroupMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(remotePathGroupMsgIdSelector.getErrorCode());
			if(statusCode == 200) msg = null;

			return rcusList;
		}finally {
			logger.endMethod(METHOD_NAME);
			if( !isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		return rcusList;
	}

	/**
	 * Maps one CLI row to a full Rcu, skipping any field that is null or "-" so that field stays
	 * unset rather than holding the placeholder.
	 */
	private Rcu createRemotePathGroup(CliRemotePathGroup cli, List<RemoteStorage> remoteStorageList) throws RestException {
		Rcu rcu = new Rcu();

		if (cli.getRemoteSerialNumber() != null) {
			// Matches the raw CLI serial number against the database list before it is
			// reformatted; without a match the device id and model stay unset.
			RemoteStorage remoteStorage = RemoteStorageInfoUtils.getStorage(cli.getRemoteSerialNumber(),
					remoteStorageList);
			if (remoteStorage != null) {
				rcu.setRemoteStorageDeviceId(remoteStorage.getstorageDeviceId());
				rcu.setRemoteStorageModel(remoteStorage.getModel());
			}
		}
		//RemoteSerialNumber
		if (null != cli.getRemoteSerialNumber() && !"-".equals(cli.getRemoteSerialNumber())) {
			// The output serial number is derived from the raw serial, using the row's RAID
			// Manager series type id.
			String editRemoteSerialNumber = StorageModelUtil.getOutputSerialNumberByRaidManagerStorageTypeId(cli.getRemoteSeriesName(), cli.getRemoteSerialNumber());
			rcu.setRemoteSerialNumber(editRemoteSerialNumber);
		}

		//RemoteSeriesName
		if (null != cli.getRemoteSeriesName() && !"-".equals(cli.getRemoteSeriesName())) {
			rcu.setRemoteSeriesName(getRemoteSeriesName(cli));
		}

		//PathGroupId
		if (null != cli.getPathGroupId()) {
			rcu.setPathGroupId(cli.getPathGroupId());
		}

		//LocalCuNumber
		if (null != cli.getLocalCuNumber() && !"-".equals(cli.getLocalCuNumber())) {
			rcu.setLocalCuNumber(cli.getLocalCuNumber());
		}

		//RemoteCuNumber
		if (null != cli.getRemoteCuNumber() && !"-".equals(cli.getRemoteCuNumber())) {
			rcu.setRemoteCuNumber(cli.getRemoteCuNumber());
		}

		//MinNumOfPaths
		if (null != cli.getNumOfPathsMin()) {
			rcu.setMinNumOfPaths(cli.getNumOfPathsMin());
		}

		//NumOfPaths
		if (null != cli.getNumOfPaths()) {
			rcu.setNumOfPaths(cli.getNumOfPaths());
		}

		//IncidentMode
		if (null != cli.getIncidentMode() && !"-".equals(cli.getIncidentMode())) {
			rcu.setIncidentMode(cli.getIncidentMode());
		}

		//FreezeOption
		if(cli.getIsFreezeOptionEnabled() != null && !"-".equals(cli.getIsFreezeOptionEnabled()) && "E".equals(cli.getIsFreezeOptionEnabled())){
			//if cli value "E" => set true
			rcu.setIsFreezeOptionEnabled(true);
		}else if(cli.getIsFreezeOptionEnabled() != null && !"-".equals(cli.getIsFreezeOptionEnabled()) && "D".equals(cli.getIsFreezeOptionEnabled())){
			//if cli value "D" => set false
			rcu.setIsFreezeOptionEnabled(false);
		}

		//TimeoutValueForRemoteIOInSeconds
		if (null != cli.getTimeoutValueForRemoteIOInSeconds()) {
			rcu.setTimeoutValueForRemoteIOInSeconds(cli.getTimeoutValueForRemoteIOInSeconds());
		}

		//RoundTripTimeInMilliSeconds
		if (null != cli.getRoundTripTimeInMilliSeconds()) {
				rcu.setRoundTripTimeInMilliSeconds(cli.getRoundTripTimeInMilliSeconds());
		}

		//CuType
		if (null != cli.getCuType() && !"-".equals(cli.getCuType())) {
			rcu.setCuType(getCuType(cli));
		}

		//PortType
		if (null != cli.getPortType() && !"-".equals(cli.getPortType())) {
			rcu.setPortType(getPortType(cli));
		}

        //CuStatus
        if (null != cli.getCuStatus() && !"-".equals(cli.getCuStatus())) {
            // A status string with no matching CuStatus constant becomes CuStatus.Unknown, so
            // valueOf is never called on an unknown name.
            if (EnumUtil.checkEnumExists(CuStatus.class, cli.getCuStatus()))
                rcu.setCuStatus(CuStatus.valueOf(cli.getCuStatus()));
            else
                rcu.setCuStatus(CuStatus.Unknown);
        }

        // The object id is built from the fields set above, so this must stay the last step.
        rcu.setRemotepathGroupId(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));

        return rcu;
	}

	/**
	 * Keeps only the storage lookup, serial number, series name and path group id; per-path fields
	 * go into RemotePaths in the caller.
	 */
	private Rcu createSingleRemotePathGroup(CliRemotePathGroup cli, List<RemoteStorage> remoteStorageList) throws RestException {
		Rcu rcu = new Rcu();

		if (cli.getRemoteSerialNumber() != null) {
			RemoteStorage remoteStorage = RemoteStorageInfoUtils.getStorage(cli.getRemoteSerialNumber(),
					remoteStorageList);
			if (remoteStorage != null) {
				rcu.setRemoteStorageDeviceId(remoteStorage.getstorageDeviceId());
				rcu.setRemoteStorageModel(remoteStorage.getModel());
			}
		}
		//RemoteSerialNumber
		if (null != cli.getRemoteSerialNumber() && !"-".equals(cli.getRemoteSerialNumber())) {
			String editRemoteSerialNumber = StorageModelUtil.getOutputSerialNumberByRaidManagerStorageTypeId(cli.getRemoteSeriesName(), cli.getRemoteSerialNumber());
			rcu.setRemoteSerialNumber(editRemoteSerialNumber);
		}

		//RemoteSeriesName
		if (null != cli.getRemoteSeriesName() && !"-".equals(cli.getRemoteSeriesName())) {
			rcu.setRemoteSeriesName(getRemoteSeriesName(cli));
		}

		//PathGroupId
		if (null != cli.getPathGroupId()) {
			rcu.setPathGroupId(cli.getPathGroupId());
		}

        rcu.setRemotepathGroupId(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));

        return rcu;
	}

	/**
	 * Returns null when no path field was set, so the caller can drop rows that carry no path.
	 */
	private RemotePaths createRemotePaths(CliRemotePathGroup cli){
		RemotePaths remotePaths = new RemotePaths();

		//LocalCuNumber
		if (null != cli.getLocalCuNumber() && !"-".equals(cli.getLocalCuNumber())) {
			remotePaths.setLocalCuNumber(cli.getLocalCuNumber());
		}

		//RemoteCuNumber
		if (null != cli.getRemoteCuNumber() && !"-".equals(cli.getRemoteCuNumber())) {
			remotePaths.setRemoteCuNumber(cli.getRemoteCuNumber());
		}

		//CuType
		if (null != cli.getCuType() && !"-".equals(cli.getCuType())) {
			remotePaths.setCuType(getCuType(cli));
		}

		//PortType
		if (null != cli.getPortType() && !"-".equals(cli.getPortType())) {
			remotePaths.setPortType(getPortType(cli));
		}

		//PathNumber
		if (null != cli.getPathNumber()) {
			remotePaths.setPathNumber(cli.getPathNumber());
		}

		//LocalPortId
		if (null != cli.getLocalPortId() && !"-".equals(cli.getLocalPortId())) {
			remotePaths.setLocalPortId(cli.getLocalPortId());
		}

		//RemotePortId
		if (null != cli.getRemotePortId() && !"-".equals(cli.getRemotePortId())) {
			remotePaths.setRemotePortId(cli.getRemotePortId());
		}

		//PathStatus
		if (null != cli.getPathStatus()) {
			// Unlike other fields, "-" here is not treated as absent but becomes IN_PRG; unmatched
			// strings become PathStatus.Unknown.
			if ("-".equals(cli.getPathStatus()))
				remotePaths.setPathStatus(PathStatus.IN_PRG);
			else
			remotePaths.setPathStatus(
					(PathStatus) (EnumUtil.checkEnumExists(PathStatus.class, cli.getPathStatus())
							? PathStatus.valueOf(cli.getPathStatus())
							: PathStatus.Unknown));
		}
		//ssids
		if (null != cli.getSsids() && !Arrays.asList(cli.getSsids()).contains("-")){
			// Reached only when no element of the ssids array is "-"; a single "-" drops the whole
			// array, so a partly filled array never reaches the model.
			remotePaths.setSsids(cli.getSsids());
		}

		if(DataCheckUtils.checkIsNull(remotePaths)){
			return null;
		}

		return remotePaths;

	}

	/**
	 * Translates the CLI series code to a SeriesNameType constant name, or to null when no
	 * constant matches, which leaves the Rcu field null.
	 */
	private String getRemoteSeriesName(CliRemotePathGroup cli) {
		String seriesName = null;
		SeriesNameType seriesNameEnum = EnumUtil.enumOf(SeriesNameType.class, cli.getRemoteSeriesName());
		if (seriesNameEnum != null) {
			seriesName = seriesNameEnum.name();
		}
		return seriesName;
	}

	/**
	 * CLI "RCU" maps to "REMOTE" and "MCU" to "LOCAL"; any other value yields null.
	 */
	private String getCuType(CliRemotePathGroup cli) {
		if(cli.getCuType().equals("RCU")) {
			return "REMOTE";
		}else if(cli.getCuType().equals("MCU")) {
			return "LOCAL";
		}
		return null;
	}

	/**
	 * Unmatched port types fall back to PortType.Unknown, so this never returns null.
	 */
	private PortType getPortType(CliRemotePathGroup cli) {
		final PortType portType = EnumUtil.enumOf(PortType.class, cli.getPortType());
		if (portType != null) {
			return portType;
		}

		return PortType.Unknown;
	}
}
