package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePaths;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * Job for remove remote Path resource.
 */
public class RemoveRemotePathJob extends DefaultJob {
	/**
	 * Remote path Action Template.
	 */
	private RemotePathActionTemplate template;
	/** Wait time to verify before next Get Cmd execution on specified job object ID */
	private static final int CHECK_STATUS_SEC = 15000;
	/** Value to get current time. */
	private TimeWatch timeWatch = null;
	/** Common Context to query RAID Manager. */
	private GetRemotePathGroupLogic logic = null;

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RemoveRemotePathJob.class);

	/**
	 * Constructor
	 *
	 * @param resoruceType
	 * @param rip
	 * @param auth
	 * @param query
	 * @param logic
	 */
	public RemoveRemotePathJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query, GetRemotePathGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.logic = logic;
		setIsUsedCommandStatus(true);
	}

	/**
	 * Setup of template object.
	 *
	 * @param template
	 */
	public void setup(final RemotePathActionTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		final String METHOD_NAME = "executeJob";

		Object[] logParam = { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);
		/** Series name in the form used by RAID Manager. **/
		String convertedSeriesName = EnumUtil.fetchValueOfEnum(
				SeriesNameType.class, template.getRemoteSeriesName()).getModel();
		/** Whether the exception is thrown directly. **/
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		Rcu rcu = null;
		timeWatch = new TimeWatch();
		boolean isPathPresent = false;
		// The edited serial number goes only into the delete command; the poll below queries with
		// the template's raw serial number.
		String editRemoteSerialNumber = RemoteStorageInfoUtils
				.getEditSerialNumberForRaidManager(
						template.getRemoteSeriesName(),
						template.getRemoteSerialNumber());

		try {
			try (IChannel session = RestUtil.openGeneralChannel(this.rip,
					this.auth);) {
				// The ssb value is set before the delete and queried right after it so the error
				// code refers to this command.
				session.createRaidCfg().set("ssb").execute(0);

				session.createRaidCfg()
						.delete("path", "-pcuf", editRemoteSerialNumber,
								convertedSeriesName,
								template.getPathGroupId(), "-pmport",
								template.getLocalPortId(), "-prport",
								template.getRemotePortId()).execute(0);

				session.createRaidCfg().query("ssb").execute(0);

				session.createRaidCfg().set("ssb").execute(0);

				while (true) {
					// The flag is reset on every pass so a path that has disappeared ends the
					// loop.
					isPathPresent = false;
					/**
					 * Fall into it if timeout occurs, else check get cmd for
					 * path.
					 **/
					if (hasReachedMaxTime()) {
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
					try (IChannel raidManagerChannel = RestUtil
							.openGeneralChannel(this.rip, auth)) {

						rcu = logic
								.getRemotePathsForSpecifiedPathGroup(
										raidManagerChannel,
										template.getRemoteSerialNumber(),
										template.getRemoteSeriesName(),
										template.getPathGroupId());

					} catch (RipException rip) {
						throw rip;
					}

					// A null or empty path list counts as removed, so the loop exits and returns
					// the group's id.
					if (rcu.getRemotePaths() != null
							&& !rcu.getRemotePaths().isEmpty()) {
						for (RemotePaths rcuPath : rcu.getRemotePaths()) {

							// Ports are compared without regard to case, matching the
							// case-insensitive template regexp; a path with a null remote port id
							// would throw here.
							if (rcuPath.getRemotePortId().equalsIgnoreCase(
									template.getRemotePortId())
									&& rcuPath.getLocalPortId()
											.equalsIgnoreCase(
													template.getLocalPortId())) {
								/** matching path found. **/
								isPathPresent = true;
								break;
							}
						}
					}
					/**
					 * Wait After Every Path check iff
					 * remotePath is present.
					 */ 
					
					if(isPathPresent == true) {
						try {
							// The job waits 15000 ms between polls, and only while the deleted
							// path is still listed.
							Thread.sleep(CHECK_STATUS_SEC);	
						} catch (InterruptedException e) {
							// On interrupt polling stops without confirming the removal; it fails
							// like a timeout.
							Thread.currentThread().interrupt();
							msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
							isThrowed = true;
							throw new RipException(msg);
						}						
					}else {
						break;
					} 
				}

			}
		} catch (RaidManagerException e) {
			/** Change to Rest message. **/
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(
					e);
			/** Not an SSA error. **/
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() != null && ssbCode.getSsb1() != null
					&& ssbCode.getSsb2() != null) {
				/**
				 * Throw SSA error
				 */
				isThrowed = true;
				throw e;
			}
			remotePathGroupMsgIdSelector.errCodeAnalizer();
			msg = remotePathGroupMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser
					.getHttpStatusCode(remotePathGroupMsgIdSelector
							.getErrorCode());

		} finally {
			logger.endMethod(METHOD_NAME);
			// Throwing from finally replaces any exception in flight, so the timeout's
			// RipException also becomes a RestException with statusCode 0.
			if (isThrowed == false && msg != null) {
				/**
				 * Throws Exception handling
				 */
				throw new RestException(statusCode, msg);
			}
		}
		return Arrays.asList(RemotePathGroupObjectIdUtil
				.makeObjectIdForRemotePathGroup(rcu));
	}

	/**
	 * Whether timeout elapsed is checked.
	 *
	 * @return True if time reached else false.
	 */
	private boolean hasReachedMaxTime() {
		// This is the same timeout calculation used in ModifyRemotePathGroupJob: elapsed / 1000 /
		// 60 / 24 must exceed 24.
		long difftime = timeWatch.stop() / 1000 / 60 / 24;
		if (difftime > 24) {
			return true;
		}
		return false;

	}
}
