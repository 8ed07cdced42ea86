/*
 * Reads remote path groups from the storage array with the RAID manager "rcu" query and turns the
 * parsed grid rows into REST models. getRemotePathsForSpecifiedPathGroup queries one group: the
 * first row gives the Rcu identity, and each row gives one RemotePaths entry.
 * getAllRemotePathGroups instead builds one full Rcu per row. Both load the remote storage list
 * from the database only when rows came back. Both treat a RaidManagerException the same way: one
 * with a complete SSB code is rethrown, and any other is mapped to a message and HTTP status and
 * raised as RestException from the finally block unless the status is 200.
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

/**
 * get remotepathgroups information logic
 * 
 */
public class GetRemotePathGroupLogic {

	/**
	 * Column-to-field mapping for CliRemotePathGroup, built once in the constructor and handed to
	 * every CliGridResultParser this instance creates, so both query methods parse rows the same
	 * way.
	 */
	private CliFieldMapping.CliJavaMapping<CliRemotePathGroup> defs;

	/** logger **/
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetRemotePathGroupLogic.class);

	/**
	 * constractor
	 */
	public GetRemotePathGroupLogic(RipManagerContext rip) {
		this.rip = rip;
		defs = CliFieldMapping.createCliJavaMapping(CliRemotePathGroup.class);

	}

	/** RipManagerContext **/
	private RipManagerContext rip;

	/***
	 * get information of specified remotepathgroup information.
	 * 
	 * @param session
	 * @param remoteSerialNumber
	 * @param remoteStorageTypeId
	 * @param pathGroupIdOrCuNumber
	 * @param isDelete
	 * @return Rcu
	 * @throws RipException
	 */
	public Rcu getRemotePathsForSpecifiedPathGroup(IChannel session, String remoteSerialNumber,
			String remoteStorageTypeId, String pathGroupIdOrCuNumber, Boolean isDelete) throws RipException {
		final String METHOD_NAME = "getRemotePathsForSpecifiedPathGroup";

		logger.beginMethod(METHOD_NAME);
		CliGridResultParser<CliRemotePathGroup> stdout = new CliGridResultParser<>(defs);
		// The method returns this empty instance when the query yields no rows, or when an error
		// is swallowed because it mapped to 200.
		Rcu rcu = new Rcu();
		/**
		 * invoke flag
		 */
		Boolean isThrowed = false;

		/**
		 * set msgId of CLI fail
		 */
		LogMsg msg = null;

		/**
		 * http status code
		 */
		int statusCode = 0;

		try {
			// The serial number is converted to the form the RAID manager expects for the given
			// storage type before it is placed on the command line with the type id and group id.
			String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(
					remoteStorageTypeId, remoteSerialNumber);
			List<RemotePaths> remotePaths = new ArrayList<>();
			session.createRaidCfg()
					.query("rcu", "-pcuf", editRemoteSerialNumber, remoteStorageTypeId, pathGroupIdOrCuNumber)
					.execute(stdout, 0);
			List<RemoteStorage> remoteStorageList = new ArrayList<RemoteStorage>();
			// The database lookup is skipped when the query returned no rows, because the list is
			// only used to resolve device id and model for rows.
			if (!(stdout.getResources().isEmpty())) {
				remoteStorageList = RemoteStorageInfoUtils.getRemoteStoragesFromDb(this.rip, session.getAuthentication()
						.getStorage().getDevId());
			}
			if (!stdout.getResources().isEmpty()) {
				// Identity fields come from the first row only; later rows contribute nothing but
				// their paths in the loop below.
				rcu = createSingleRemotePathGroup(stdout.getResources().get(0), remoteStorageList);
			}
			for (CliRemotePathGroup cli : stdout.getResources()) {

				RemotePaths remotepaths = createRemotePaths(cli);
				// Rows for which createRemotePaths found no usable field come back as null and are
				// left out of the path list.
				if (remotepaths == null) {
				} else {
					remotePaths.add(remotepaths);
				}
			}
			// When no row yielded a path, setRemotePaths is not called at all rather than being
			// given an empty list.
			if (!(remotePaths.isEmpty())) {
				rcu.setRemotePaths(remotePaths);
			}

			// The object id is built only for non-delete calls and only when a serial number was
			// set, so with no rows, or when isDelete is true, the Rcu carries no id.
			if (!isDelete) {
				if (rcu.getRemoteSerialNumber() != null) {
					rcu.setRemotepathGroupId(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));
				}
			}

		} catch (RaidManagerException e) {
			final RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);

			/**
			 * analyze error SSB code
			 */
			final SsbCode ssbCode = e.getSsbCode();

			// Only an exception whose SSB code exists with both SSB1 and SSB2 present is rethrown
			// unchanged; any other goes to the selector, which maps its error code to a message
			// and HTTP status.
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {

				remotePathGroupMsgIdSelector.errCodeAnalizer();
				msg = remotePathGroupMsgIdSelector.getMsg();

				/**
				 * get httpstatuscode
				 */
				statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());

				/**
				 * in case of status code = 200
				 */
				if (statusCode == 200) {
					// A mapped status of 200 clears the message, so the failure is swallowed and
					// whatever rcu was built so far, possibly the empty one, is returned.
					msg = null;
				}

			} else {
				// in case of ssb not null
				isThrowed = true;

				// isThrowed is set before rethrowing so the finally block leaves this exception
				// alone instead of raising a RestException over it.
				throw e;
			}

		} finally {
			logger.endMethod(METHOD_NAME);

			/**
			 * if not ssb exception, need to analyse http status code.
			 */
			if (!isThrowed) {
				// msg is non-null only when a non-SSB error mapped to a status other than 200; the
				// RestException raised here carries that status and message.
				if (msg != null) {
					/**
					 * in case of CLI returns exception, need to analyse http status code.
					 */
					throw new RestException(statusCode, msg);
				}
			}
		}

		return rcu;
	}

	/***
	 * get information of all remotepathgroups which setted paths.
	 * 
	 * @param session
	 * @return List<Rcu>
	 * @throws RipException
	 */
	public List<Rcu> getAllRemotePathGroups(IChannel session) throws RipException {
		final String METHOD_NAME = "getAllRemotePathGroups";

		logger.beginMethod(METHOD_NAME);

		CliGridResultParser<CliRemotePathGroup> stdout = new CliGridResultParser<>(defs);
		List<Rcu> rcusList = new ArrayList<>();

		/**
		 * invoke flag
		 */
		Boolean isThrowed = false;

		/**
		 * set msgId of CLI fail
		 */
		LogMsg msg = null;

		/**
		 * http status code
		 */
		int statusCode = 0;

		try {

			// Without filter arguments the query lists every path group, and each parsed row
			// becomes its own Rcu below.
			session.createRaidCfg().query("rcu").execute(stdout, 0);
			List<RemoteStorage> remoteStorageList = new ArrayList<RemoteStorage>();

			if (!(stdout.getResources().isEmpty())) {
				remoteStorageList = RemoteStorageInfoUtils.getRemoteStoragesFromDb(this.rip, session.getAuthentication()
						.getStorage().getDevId());
			}

			/**
			 * iterate over resource
			 */
			for (CliRemotePathGroup cli : stdout.getResources()) {

				// Rows whose Rcu DataCheckUtils reports as null are dropped, so the list holds
				// only rows that yielded some data.
				Rcu rcu = createRemotePathGroup(cli, remoteStorageList);

				if (!DataCheckUtils.checkIsNull(rcu)) {
					rcusList.add(rcu);
				}

			}

		} catch (RaidManagerException e) {

			final RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);

			/**
			 * analyze error SSB code
			 */
			final SsbCode ssbCode = e.getSsbCode();

			if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				// in case of ssb not null
				isThrowed = true;

				throw e;

			} else {

				remotePathGroupMsgIdSelector.errCodeAnalizer();

				// The collection variant of the status mapping is used here; if it gives 200 the
				// message is cleared and the list built so far, possibly empty, is returned.
				msg = remotePathGroupMsgIdSelector.getMsg();

				/**
				 * get httpstatuscode
				 */
				statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(remotePathGroupMsgIdSelector
						.getErrorCode());

				/**
				 * in case of status code = 200
				 */
				if (statusCode == 200) {
					msg = null;
				}
			}

		} finally {
			logger.endMethod(METHOD_NAME);

			/**
			 * if not ssb exception, need to analyse http status code.
			 */
			if (!isThrowed) {
				if (msg != null) {
					throw new RestException(statusCode, msg);
				}
			}
		}

		return rcusList;
	}

	/***
	 * set parameters to Rcu model
	 * 
	 * @param cli
	 * @param remoteStorageList
	 * @return
	 * @throws RestException
	 */
	private Rcu createRemotePathGroup(CliRemotePathGroup cli, List<RemoteStorage> remoteStorageList)
			throws RestException {
		// Maps every column of one grid row onto a new Rcu; a null value or the "-" placeholder
		// counts as absent and leaves that field unset.
		Rcu rcu = new Rcu();

		// The storage lookup uses the raw serial number as printed by the CLI, before the
		// conversion below; with no matching stored storage the device id and model stay unset.
		if (cli.getRemoteSerialNumber() != null) {
			RemoteStorage remoteStorage = RemoteStorageInfoUtils.getStorage(cli.getRemoteSerialNumber(),
					remoteStorageList);
			if (remoteStorage != null) {
				rcu.setRemoteStorageDeviceId(remoteStorage.getstorageDeviceId());
				rcu.setRemoteStorageModel(remoteStorage.getModel());
			}
		}

		if (null != cli.getRemoteSerialNumber() && !"-".equals(cli.getRemoteSerialNumber())) {
			// The serial number is converted to its output form using the row's CLI storage type
			// id, which is itself translated to a model name just after.
			String editRemoteSerialNumber = StorageModelUtil
					.getOutputSerialNumberByRaidManagerStorageTypeId(cli.getRemoteStorageTypeId(),
							cli.getRemoteSerialNumber());
			rcu.setRemoteSerialNumber(editRemoteSerialNumber);
		}

		if (null != cli.getRemoteStorageTypeId() && !"-".equals(cli.getRemoteStorageTypeId())) {
			rcu.setRemoteStorageTypeId(getRemoteStorageTypeId(cli));
		}

		if (null != cli.getPathGroupId()) {
			rcu.setPathGroupId(cli.getPathGroupId());
		}
		if (null != cli.getLocalCuNumber() && !"-".equals(cli.getLocalCuNumber())) {
			rcu.setLocalCuNumber(cli.getLocalCuNumber());
		}
		if (null != cli.getRemoteCuNumber() && !"-".equals(cli.getRemoteCuNumber())) {
			rcu.setRemoteCuNumber(cli.getRemoteCuNumber());
		}
		if (null != cli.getNumOfPathsMin()) {
			rcu.setMinNumOfPaths(cli.getNumOfPathsMin());
		}
		if (null != cli.getNumOfPaths()) {
			rcu.setNumOfPaths(cli.getNumOfPaths());
		}
		if (null != cli.getIncidentMode() && !"-".equals(cli.getIncidentMode())) {
			rcu.setIncidentMode(cli.getIncidentMode());
		}

		// "E" maps to true and "D" to false; any other value leaves the freeze option unset.
		if (cli.getIsFreezeOptionEnabled() != null && !"-".equals(cli.getIsFreezeOptionEnabled())
				&& "E".equals(cli.getIsFreezeOptionEnabled())) {
			rcu.setIsFreezeOptionEnabled(true);
		} else if (cli.getIsFreezeOptionEnabled() != null && !"-".equals(cli.getIsFreezeOptionEnabled())
				&& "D".equals(cli.getIsFreezeOptionEnabled())) {
			rcu.setIsFreezeOptionEnabled(false);
		}
		if (null != cli.getTimeoutValueForRemoteIOInSeconds()) {
			rcu.setTimeoutValueForRemoteIOInSeconds(cli.getTimeoutValueForRemoteIOInSeconds());
		}
		if (null != cli.getRoundTripTimeInMilliSeconds()) {
			rcu.setRoundTripTimeInMilliSeconds(cli.getRoundTripTimeInMilliSeconds());
		}
		if (null != cli.getCuType() && !"-".equals(cli.getCuType())) {
			rcu.setCuType(getCuType(cli));
		}
		if (null != cli.getPortType() && !"-".equals(cli.getPortType())) {
			rcu.setPortType(getPortType(cli));
		}
		if (null != cli.getCuStatus() && !"-".equals(cli.getCuStatus())) {
			// Status names with no matching CuStatus constant become CuStatus.Unknown, so valueOf
			// is only reached for names known to exist.
			if (EnumUtil.checkEnumExists(CuStatus.class, cli.getCuStatus())) {
				rcu.setCuStatus(CuStatus.valueOf(cli.getCuStatus()));
			} else {
				rcu.setCuStatus(CuStatus.Unknown);
			}
		}

		// The object id is computed last because it is derived from the identity fields set above
		// on this same Rcu.
		rcu.setRemotepathGroupId(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));

		return rcu;
	}

	/***
	 * set parameters to single Rcu model
	 * 
	 * @param cli
	 * @param remoteStorageList
	 * @return
	 * @throws RestException
	 */
	private Rcu createSingleRemotePathGroup(CliRemotePathGroup cli, List<RemoteStorage> remoteStorageList)
			throws RestException {
		// Builds only the identity part of an Rcu (remote storage device, serial number, type id,
		// path group id) by the same rules as createRemotePathGroup; the caller adds paths and the
		// object id.
		Rcu rcu = new Rcu();

		if (cli.getRemoteSerialNumber() != null) {
			RemoteStorage remoteStorage = RemoteStorageInfoUtils.getStorage(cli.getRemoteSerialNumber(),
					remoteStorageList);
			if (remoteStorage != null) {
				rcu.setRemoteStorageDeviceId(remoteStorage.getstorageDeviceId());
				rcu.setRemoteStorageModel(remoteStorage.getModel());
			}
		}

		if (null != cli.getRemoteSerialNumber() && !"-".equals(cli.getRemoteSerialNumber())) {
			String editRemoteSerialNumber = StorageModelUtil
					.getOutputSerialNumberByRaidManagerStorageTypeId(cli.getRemoteStorageTypeId(),
							cli.getRemoteSerialNumber());
			rcu.setRemoteSerialNumber(editRemoteSerialNumber);
		}

		if (null != cli.getRemoteStorageTypeId() && !"-".equals(cli.getRemoteStorageTypeId())) {
			rcu.setRemoteStorageTypeId(getRemoteStorageTypeId(cli));
		}

		if (null != cli.getPathGroupId()) {
			rcu.setPathGroupId(cli.getPathGroupId());
		}

		return rcu;
	}

	/***
	 * set parameters to RemotePaths model
	 * 
	 * @param cli
	 * @return
	 */
	private RemotePaths createRemotePaths(CliRemotePathGroup cli) {
		// Maps the per-path columns of one row; null and "-" values leave the matching field
		// unset.
		RemotePaths remotePaths = new RemotePaths();

		if (null != cli.getLocalCuNumber() && !"-".equals(cli.getLocalCuNumber())) {
			remotePaths.setLocalCuNumber(cli.getLocalCuNumber());
		}
		if (null != cli.getRemoteCuNumber() && !"-".equals(cli.getRemoteCuNumber())) {
			remotePaths.setRemoteCuNumber(cli.getRemoteCuNumber());
		}
		if (null != cli.getCuType() && !"-".equals(cli.getCuType())) {
			remotePaths.setCuType(getCuType(cli));
		}
		if (null != cli.getPortType() && !"-".equals(cli.getPortType())) {
			remotePaths.setPortType(getPortType(cli));
		}
		if (null != cli.getPathNumber()) {
			remotePaths.setPathNumber(cli.getPathNumber());
		}
		if (null != cli.getLocalPortId() && !"-".equals(cli.getLocalPortId())) {
			remotePaths.setLocalPortId(cli.getLocalPortId());
		}
		if (null != cli.getRemotePortId() && !"-".equals(cli.getRemotePortId())) {
			remotePaths.setRemotePortId(cli.getRemotePortId());
		}
		if (null != cli.getPathStatus()) {
			// A "-" status is reported as IN_PRG, a known name as that constant, and any other
			// text as Unknown.
			if ("-".equals(cli.getPathStatus())) {
				remotePaths.setPathStatus(PathStatus.IN_PRG);
			} else if (EnumUtil.checkEnumExists(PathStatus.class, cli.getPathStatus())) {
				remotePaths.setPathStatus(PathStatus.valueOf(cli.getPathStatus()));
			} else {
				remotePaths.setPathStatus(PathStatus.Unknown);
			}
		}
		// If any SSID element is "-" the whole array is dropped, not just that element.
		if (null != cli.getSsids() && !Arrays.asList(cli.getSsids()).contains("-")) {
			remotePaths.setSsids(cli.getSsids());
		}

		/**
		 * check remotePaths is null or not
		 */
		if (DataCheckUtils.checkIsNull(remotePaths)) {
			// Returning null lets the caller skip rows that carried no path data at all.
			remotePaths = null;
		}

		return remotePaths;
	}

	/***
	 * get remoteStorageTypeId
	 * 
	 * @param cli
	 * @return
	 */
	private String getRemoteStorageTypeId(CliRemotePathGroup cli) {
		String seriesName = null;
		// Translates the CLI storage type id to the model of the matching SeriesNameType; with no
		// match null is returned and the Rcu is given a null type id.
		SeriesNameType seriesNameEnum = EnumUtil.enumOf(SeriesNameType.class, cli.getRemoteStorageTypeId());
		if (seriesNameEnum != null) {
			seriesName = seriesNameEnum.getModel();
		}

		return seriesName;
	}

	/***
	 * get cuType
	 * 
	 * @param cli
	 * @return
	 */
	private String getCuType(CliRemotePathGroup cli) {

		// The comparison is case-sensitive: "RCU" becomes "REMOTE", "MCU" becomes "LOCAL", and any
		// other text gives null.
		if (cli.getCuType().equals("RCU")) {
			return "REMOTE";
		} else if (cli.getCuType().equals("MCU")) {
			return "LOCAL";
		}

		return null;
	}

	/***
	 * get portType
	 * 
	 * @param cli
	 * @return
	 */
	private PortType getPortType(CliRemotePathGroup cli) {
		// Port types with no matching PortType constant become PortType.Unknown rather than null.
		final PortType portType = EnumUtil.enumOf(PortType.class, cli.getPortType());
		if (portType != null) {
			return portType;
		} else {
			return PortType.Unknown;
		}
	}

}
