/*
 * Runs a job that changes three options of one remote path group (minimum path count, remote I/O
 * timeout and round-trip time) and waits until the array reports them. executeJob reads every
 * argument from the template, so setup must have been called first. It issues the set command
 * between SSB set and query calls. It then polls GetRemotePathGroupLogic.getAllRemotePathGroups
 * every 15 seconds until the group with the template's serial, type id and path group id shows all
 * three values, and returns that group's object id.
 */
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
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * ModifyRemotePathGroupJob
 * 
 */
public class ModifyRemotePathGroupJob extends DefaultJob {

	/**
	 * ModifyRemotePathGroupTemplate
	 */
	private ModifyRemotePathGroupTemplate template;

	/**
	 * get check status second
	 */
	private static final int CHECK_STATUS_SEC = 15 * 1000;

	/**
	 * TimeWatch
	 */
	private TimeWatch timewatch = null;

	/**
	 * Shared read logic used for the polling; errors it raises propagate out of executeJob
	 * unchanged.
	 */
	private GetRemotePathGroupLogic logic;

	/** logger **/
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyRemotePathGroupJob.class);

	/**
	 * constractor
	 */
	public ModifyRemotePathGroupJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query,
			GetRemotePathGroupLogic logic) {
		super(resoruceType, rip, auth, query);

		setIsUsedCommandStatus(true);

		this.logic = logic;

	}

	/**
	 * set parameter for template
	 * 
	 * @param template
	 */
	public void setup(ModifyRemotePathGroupTemplate template) {

		// Must be called before executeJob, which reads every command argument and every
		// comparison value from this template.
		this.template = template;

	}

	/**
	 * execute JOB
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		final Object[] logParam = new Object[] { "context=" + context };
		logger.beginMethod(METHOD_NAME, logParam);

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

		/**
		 * set this.timewatch time
		 */
		timewatch = new TimeWatch();
		boolean isModified = false;
		Rcu rcuObj = new Rcu();
		// This channel carries the set and SSB commands and stays open for the whole polling loop,
		// closing when the try block ends.
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth);) {

			String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(
					template.getRemoteStorageTypeId(), template.getRemoteSerialNumber());

			// The set command is wrapped by SSB set and query calls, so a failure during it
			// arrives as a RaidManagerException that may carry an SSB code.
			session.createRaidCfg().set("ssb").execute(0);

			session.createRaidCfg()
					.set("rcu", "-pcuf", editRemoteSerialNumber, template.getRemoteStorageTypeId(),
							template.getPathGroupId(), "-prcuopt", template.getMinNumOfPaths(),
							template.getTimeoutValueForRemoteIOInSeconds(), template.getRoundTripTimeInMilliSeconds())
					.execute(0);

			session.createRaidCfg().query("ssb").execute(0);

			session.createRaidCfg().set("ssb").execute(0);

			/**
			 * check rest time and get status
			 */
			do {
				/**
				 * if the maximum wait time has elapsed, throw RipException
				 */
				if (hasReachedMaxTime()) {
					// Checked before each poll, so the loop ends even if the reading never
					// matches; isThrowed keeps the finally block from replacing this RipException.
					msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
					isThrowed = true;

					throw new RipException(msg);
				}

				List<Rcu> rcus = null;
				// Each poll opens and closes its own channel for the read.
				try (IChannel raidManagerChannel = RestUtil.openGeneralChannel(this.rip, auth);) {
					rcus = logic.getAllRemotePathGroups(raidManagerChannel);
				} catch (RipException rip) {
					throw rip;
				}
				for (Rcu rcu : rcus) {
					// Groups missing any identity field are skipped before comparison, because the
					// comparisons call methods on those values.
					if (checkRemotePathGroupNotNull(rcu)) {
						if (compareRemotePathGroupIdWithTemplate(rcu, template)) {
							// The first group whose identity and three option values all match
							// ends the search; a match on identity alone keeps the loop polling.
							if (checkRemotePathGroupIsModified(rcu, template)) {
								rcuObj = rcu;
								isModified = true;
								break;
							} else {
								isModified = false;
							}
						}
					}
				}
				if (!isModified) {
					/**
					 * wait 15sec
					 */
					try {
						// CHECK_STATUS_SEC is 15 * 1000 milliseconds, giving a 15 second pause
						// between polls.
						Thread.sleep(CHECK_STATUS_SEC);

					} catch (InterruptedException e) {
						/**
						 * if interrupted, stop polling.
						 */
						Thread.currentThread().interrupt();
						// An interrupt restores the thread's interrupt flag and ends polling with
						// the same timeout message.
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
				}
			} while (isModified == false);

		} catch (RaidManagerException e) {
			final RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);

			/**
			 * analyze error SSB code
			 */
			final SsbCode ssbCode = e.getSsbCode();

			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {

				remotePathGroupMsgIdSelector.errCodeAnalizer();
				// Unlike the read methods, a mapped status of 200 does not clear msg here, so any
				// message the selector returns becomes a RestException in the finally block.
				msg = remotePathGroupMsgIdSelector.getMsg();

				/**
				 * get httpstatuscode
				 */
				statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());

			} else {
				// in case of ssb not null
				isThrowed = true;

				throw e;
			}

		} finally {
			logger.endMethod(METHOD_NAME);

			/**
			 * if not ssb exception, need to analyse http status code.
			 */
			if (!isThrowed) {
				if (msg != null) {
					/**
					 * in case of CLI returns exception, need to analyse http
					 * status code.
					 */
					throw new RestException(statusCode, msg);
				}
			}
		}

		// The loop exits normally only after a match, so rcuObj is the matched group; it is still
		// the empty Rcu only if the non-SSB path produced no message.
		final List<String> result = Arrays.asList(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcuObj));
		return result;
	}

	private boolean hasReachedMaxTime() {

		// The elapsed value from timewatch is divided by 1000, 60 and 24 in integer steps, and the
		// limit is passed once that quotient exceeds 24: a value of 36,000,000 gives 25 and
		// returns true, while 34,560,000 gives 24 and does not.
		long difftime = timewatch.stop() / 1000 / 60 / 24;

		final long checkMaxTime = 24;
		if (difftime > checkMaxTime) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * compareRemotePathGroupIdWithTemplate
	 * 
	 * @param rcu
	 * @param template
	 * @return boolean
	 */
	private boolean compareRemotePathGroupIdWithTemplate(Rcu rcu, ModifyRemotePathGroupTemplate template) {

		if (rcu.getRemoteSerialNumber().equals(template.getRemoteSerialNumber())) {
			// Serial number and path group id must match exactly, while the storage type id is
			// compared ignoring case.
			if (rcu.getRemoteStorageTypeId().equalsIgnoreCase(template.getRemoteStorageTypeId())) {
				if (rcu.getPathGroupId().equals(template.getPathGroupId())) {

					return true;

				}
			}
		}
		return false;
	}

	/**
	 * checkRemotePathGroupNotNull
	 * 
	 * @param rcu
	 * @return boolean
	 */
	private boolean checkRemotePathGroupNotNull(Rcu rcu) {

		if (rcu.getRemoteSerialNumber() != null) {
			if (rcu.getRemoteStorageTypeId() != null) {
				if (rcu.getPathGroupId() != null) {

					return true;

				}
			}
		}
		return false;
	}

	/**
	 * checkRemotePathGroupIsModified
	 * 
	 * @param rcu
	 * @param template
	 * @return boolean
	 */
	private boolean checkRemotePathGroupIsModified(Rcu rcu, ModifyRemotePathGroupTemplate template) {

		// True only when all three option values read back from the array equal the values
		// requested in the template.
		if (rcu.getMinNumOfPaths().equals(template.getMinNumOfPaths())) {
			if (rcu.getTimeoutValueForRemoteIOInSeconds().equals(template.getTimeoutValueForRemoteIOInSeconds())) {
				if (rcu.getRoundTripTimeInMilliSeconds().equals(template.getRoundTripTimeInMilliSeconds())) {

					return true;

				}
			}
		}
		return false;
	}
}
