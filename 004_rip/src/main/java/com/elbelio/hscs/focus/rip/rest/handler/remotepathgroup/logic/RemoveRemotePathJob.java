/*
 * Removes one remote path from a remote path group through a RAID manager channel, then polls
 * until that path no longer shows up for the group. Callers must call setup with the action
 * template before executeJob, which reads the remote storage, path group and port values from it.
 * The deletion runs on one channel. Each poll opens its own channel and asks
 * GetRemotePathGroupLogic for the group's current paths. On success the job returns a single
 * object ID built from the last poll result.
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
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePaths;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

public class RemoveRemotePathJob extends DefaultJob {

	/**
	 * Must be set through setup before executeJob runs, because executeJob reads it right away.
	 */
	private RemotePathActionTemplate template;

	/**
	 * Thread.sleep reads this as milliseconds, so 15000 means a 15 second pause between polls.
	 */
	private static final int CHECK_STATUS_SEC = 1000 * 15;
	/**
	 * Created fresh at the start of each executeJob run and read by hasReachedMaxTime to bound the
	 * polling loop.
	 */
	private TimeWatch timeWatch = null;
	private GetRemotePathGroupLogic logic = null;

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RemoveRemotePathJob.class);

	/**
	 * Instantiates a new remove remote path job.
	 *
	 * @param resoruceType
	 *            the resource type
	 * @param rip
	 * @param auth
	 * @param query
	 *            the query
	 * @param logic
	 * 			  GetRemotePathGroupLogic
	 */
	public RemoveRemotePathJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query, GetRemotePathGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.logic = logic;
		this.setIsUsedCommandStatus(true);
	}

	public void setup(RemotePathActionTemplate template) {
		this.template = template;
	}

	 @Override
	    public List<String> executeJob(JobContext context) throws RipException {
			final String METHOD_NAME = "executeJob";
			Object[] logParam = { "context=" + context};
			logger.beginMethod(METHOD_NAME, logParam);
			
			// Set before any exception thrown here on purpose, so the finally block does not throw
			// a RestException on top and replace it.
			Boolean isThrowed =false;
			LogMsg msg = null;
			int statusCode = 0;
			Rcu rcu = null;
			this.timeWatch = new TimeWatch();
			boolean isPathPresent = false;
			// This serial, adjusted for the storage type, is used only in the delete command; the
			// poll below passes the unadjusted serial.
			String editRemoteSerialNumber = RemoteStorageInfoUtils
					.getEditSerialNumberForRaidManager(template.getRemoteStorageTypeId(),
							template.getRemoteSerialNumber());
			
			try (IChannel session = RestUtil.openGeneralChannel(this.rip, this.auth)) {
				// The delete command sits between ssb set and query calls on the same channel, and
				// each execute receives the array {0}.
				session.createRaidCfg()
						.set("ssb").execute(new int[]{0});
				session.createRaidCfg()
						.delete("path", "-pcuf", editRemoteSerialNumber,
								template.getRemoteStorageTypeId(), template.getPathGroupId(), "-pmport",
								template.getLocalPortId(), "-prport", template.getRemotePortId())
						.execute(new int[]{0});
				
				session.createRaidCfg().query("ssb")
						.execute(new int[]{0});
				session.createRaidCfg()
						.set("ssb").execute(new int[]{0});
				
				//Check path is detached successfully
				do {
					// Reset on every pass, so a pass that finds no matching path ends the loop.
					isPathPresent = false;
					if (hasReachedMaxTime()) {
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
					// A fresh channel per poll, closed as soon as the lookup returns.
					try (IChannel raidManagerChannel = RestUtil.openGeneralChannel(rip, auth)) {
						rcu = logic.getRemotePathsForSpecifiedPathGroup(raidManagerChannel,
								template.getRemoteSerialNumber(), template.getRemoteStorageTypeId(),
								template.getPathGroupId().toString(), true);
					} catch (RipException rip) {
						throw rip;
					}
									
					// A null or empty path list counts as the path being gone.
					if(rcu.getRemotePaths() != null && !rcu.getRemotePaths().isEmpty()) { 
					for (RemotePaths rcuPath : rcu.getRemotePaths()) {
						// Both ports must match, ignoring case: a local port "cl1-a" matches
						// "CL1-A", but only when the remote port matches too.
						if(rcuPath.getRemotePortId().equalsIgnoreCase(template.getRemotePortId())
								&& rcuPath.getLocalPortId().equalsIgnoreCase(template.getLocalPortId())) {
						isPathPresent = true;
						break;
						}
					}}
					if (isPathPresent) {
						try {
							Thread.sleep(CHECK_STATUS_SEC);
						} catch (InterruptedException e) {
							// An interrupt stops polling without confirming the removal, so it
							// is reported the same way as a timeout.
							Thread.currentThread().interrupt();
							msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
							isThrowed = true;
							throw new RipException(msg);
						}
					}
				} while (isPathPresent);
				
			} catch (RaidManagerException e) {
				// If the exception carries both SSB parts it is rethrown unchanged. Otherwise it
				// is mapped to a message and HTTP status, which the finally block raises as a
				// RestException.
				RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
				SsbCode ssbCode = e.getSsbCode();
				if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
					isThrowed =true;
					throw e;
				}
				remotePathGroupMsgIdSelector.errCodeAnalizer();
				msg = remotePathGroupMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser
						.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());

			} finally {
				logger.endMethod(METHOD_NAME);
				if (!isThrowed && (msg != null)) {
					throw new RestException(statusCode, msg);
				}
			}
			// rcu holds the result of the last poll, the one in which the path was no longer
			// found.
			return Arrays.asList(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));

		}
	 
	
	/**
	 * Checks whether the maximum waiting time has been reached or not.
	 *
	 * @return true, if check max time
	 */
	private boolean hasReachedMaxTime() {
		// The elapsed value is divided by 1000, 60 and 24 in turn and must exceed 24. For example,
		// 34,560,000 gives exactly 24 and keeps polling, while 36,000,000 gives 25 and stops.
		long difftime = this.timeWatch.stop() / 1000L / 60L
				/ 24L;
		if (difftime > 24L) {
			return true;
		}
		return false;
	}
}
