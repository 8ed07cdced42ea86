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
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * Job for modify remote path group resource
 */
public class ModifyRemotePathGroupJob extends DefaultJob {
	/** Remote path group settings **/
	private ModifyRemotePathGroupTemplate template;
	/** Wait time to verify before next Get Cmd execution on specified job object ID */
	private static final int CHECK_STATUS_SEC = 15000;
	/** value to get curret time **/
	private TimeWatch timewatch = null;
	/** Getter logic **/
	private GetRemotePathGroupLogic logic;

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(ModifyRemotePathGroupJob.class);

	/**
	 * Constracter
	 *
	 * @param resoruceType
	 * @param rip
	 * @param auth
	 * @param query
	 * @param logic
	 */
	public ModifyRemotePathGroupJob(String resoruceType,
			RipManagerContext rip, Authentication auth, RestQuery query,
			GetRemotePathGroupLogic logic) {
		// setIsUsedCommandStatus(true) is set right after super() so the base job knows this job
		// relies on command status before any execution starts.
		super(resoruceType, rip, auth, query);
		setIsUsedCommandStatus(true);
		// The logic object is reused on every poll to read back the remote path groups after the
		// change is sent.
		this.logic = logic;
	}

	/**
	 * Setup of template object
	 *
	 * @param template
	 */
	public void setup(final ModifyRemotePathGroupTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		final String METHOD_NAME = "executeJob";

		Object[] logParam = { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);
		/** Series name in the form used by RAID Manager **/
		String convertedSeriesName = EnumUtil.fetchValueOfEnum(
				SeriesNameType.class, template.getRemoteSeriesName())
				.getModel();
		/** Whether the exception is thrown directly **/
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		timewatch = new TimeWatch();
		boolean isModified = false;
		Rcu rcuObj = new Rcu();

		try {
			// This channel stays open for the whole poll loop; each poll opens its own separate
			// channel for the read-back.
			try (IChannel session = RestUtil.openGeneralChannel(this.rip,
					this.auth);) {
				String editRemoteSerialNumber = RemoteStorageInfoUtils
						.getEditSerialNumberForRaidManager(
								template.getRemoteSeriesName(),
								template.getRemoteSerialNumber());

				// The ssb value is set before the rcu command and queried right after it, so any
				// error code can be attributed to this command.
				session.createRaidCfg().set("ssb").execute(0);

				// The rcu -pcuf command is given the edited serial number and converted series
				// name, while the read-back below compares against the template's unedited values.
				session.createRaidCfg()
						.set("rcu",
								"-pcuf",
								editRemoteSerialNumber,
								convertedSeriesName,
								template.getPathGroupId(),
								"-prcuopt",
								template.getMinNumOfPaths(),
								template.getTimeoutValueForRemoteIOInSeconds(),
								template.getRoundTripTimeInMilliSeconds())
						.execute(0);

				session.createRaidCfg().query("ssb").execute(0);

				// The ssb value is set again after the query so later commands on this session
				// start from a fresh state.
				session.createRaidCfg().set("ssb").execute(0);

				/** Loop while timeout.**/
				while (true) {
					/** Fall into it if timeout occurs **/
					if (hasReachedMaxTime()) {
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
					List<Rcu> rcus = null;
					try (IChannel raidManagerChannel = RestUtil
							.openGeneralChannel(this.rip, this.auth)) {
						rcus = logic.getAllRemotePathGroups(raidManagerChannel);
					} catch (RipException rip) {
						throw rip;
					}

					// A group counts as done only when its serial number, series name and path
					// group id all match the template and all three option values already equal
					// the requested ones.
					for (Rcu rcu : rcus) {
						/** Is PathGroupIds not null. **/
						if (checkRemotePathGroupNotNull(rcu) == false) {
							continue;
						}
						/**
						 * Check specified remotePathGroupId present in
						 * template.
						 */
						if (compareRemotePathGroupIdWithTemplate(rcu, template)) {
							/**
							 * Check specified remotePathGroup present and its
							 * modified.
							 */
							if (checkRemotePathGroupIsModified(rcu, template)) {
								// rcuObj keeps the matched group so the object id returned below
								// is built from the values read back, not from the template.
								rcuObj = rcu;
								isModified = true;
								break;
							}
						}
					}
					/**
					 * Wait After Every Path_Group check iff
					 * RemotePathGroupNotModified
					 */
					if (isModified == false) {
						try {
							// The job polls every 15000 ms; because the constant is used as
							// milliseconds, the SEC suffix does not mean seconds.
							Thread.sleep(CHECK_STATUS_SEC);
						} catch (InterruptedException e) {
							// On interrupt the flag is restored and the job fails like a timeout,
							// since the change could not be confirmed.
							Thread.currentThread().interrupt();
							msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
							isThrowed = true;
							throw new RipException(msg);
						}
					} else {
						break;
					}
				}
			}
		} catch (RaidManagerException e) {
			/** Change to Rest mesage **/
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(
					e);
			/**  Change to Rest mesage in Non-SSA error **/
			SsbCode ssbCode = e.getSsbCode();
			// A RaidManagerException whose ssb code has both parts set is rethrown unchanged;
			// every other one is converted to a RestException in finally with a mapped HTTP
			// status.
			if (e.getSsbCode() != null && ssbCode.getSsb1() != null
					&& ssbCode.getSsb2() != null) {
				/** SSA error throws Directly **/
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
			/** When an exception occurs. (except SSA error) **/
			if (isThrowed == false && msg != null) {
				// Throwing from finally replaces any exception in flight, so once msg is set
				// (including by the timeout branch) the RipException becomes a RestException with
				// statusCode 0.
				throw new RestException(statusCode, msg);
			}
		}
		return Arrays.asList(RemotePathGroupObjectIdUtil
				.makeObjectIdForRemotePathGroup(rcuObj));
	}

	/**
	 * Boolean which determines Timeout reached or not.
	 *
	 * @return boolean
	 */
	private boolean hasReachedMaxTime() {
		// elapsed is divided by 1000, 60 and 24, and the check is difference > 24; for example,
		// 3,456,000,000 / 1000 / 60 / 24 = 2400, so the job times out once that quotient passes
		// 24.
		long difftime = timewatch.stop() / 1000 / 60 / 24;
		if (difftime > 24) {
			return true;
		}
		return false;

	}

	/**
	 * Boolean which determines RemotePathGroupId equal to the specified.
	 * RemotePathGroup data retrived after change in remotePathGroup
	 *
	 * @param rcu
	 * @param template
	 * @return boolean
	 */
	private boolean compareRemotePathGroupIdWithTemplate(Rcu rcu,
			ModifyRemotePathGroupTemplate template) {
		// Series names are compared without regard to case; serial number and path group id must
		// be exactly equal, and a null serial number from a group would throw here, which is why
		// groups are null-checked first.
		if (rcu.getRemoteSerialNumber().equals(
				template.getRemoteSerialNumber())
				&& rcu.getRemoteSeriesName().equalsIgnoreCase(
						template.getRemoteSeriesName())
				&& rcu.getPathGroupId().equals(
						template.getPathGroupId())) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean which determines RemotePathGroup not null When Get by
	 * rcu(RemotePathGroup) cmd.
	 *
	 * @param rcu
	 * @return boolean is Rcu SerialNumber, SeriesName and PathGroupId Not Null.
	 */
	private boolean checkRemotePathGroupNotNull(Rcu rcu) {
		// Groups missing any of the three keys are skipped so the comparison below cannot throw on
		// a null key.
		if (rcu.getRemoteSerialNumber() !=null && rcu.getRemoteSeriesName() != null
				&& rcu.getPathGroupId() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean which determines remotePathGroup modified WRT
	 * ModifyRemotePathGroupTemplate. RemotePathGroup data retrived after change
	 * in remotePathGroup.
	 *
	 * @param rcu
	 * @param template
	 * @return boolean is remotePathGroup Modified to the template's values.
	 */
	private boolean checkRemotePathGroupIsModified(Rcu rcu,
			ModifyRemotePathGroupTemplate template) {
		// equals() is called on the group's values, so a group with a null option value throws
		// NullPointerException and aborts the poll.
		if (rcu.getMinNumOfPaths().equals(
				template.getMinNumOfPaths())
				&& rcu.getTimeoutValueForRemoteIOInSeconds().equals(
						template.getTimeoutValueForRemoteIOInSeconds())
				&& rcu.getRoundTripTimeInMilliSeconds().equals(
						template.getRoundTripTimeInMilliSeconds())) {
			return true;
		}
		return false;
	}

}
