/*
 * Adds one remote path to an existing path group and blocks until that path appears in the group's
 * listing. executeJob sends the register commands over one channel. It then repeatedly opens a
 * fresh channel, reads the group's paths through the injected GetRemotePathGroupLogic, and sleeps
 * between checks until a path with the template's local and remote port shows up. setup must be
 * called before executeJob, since the template supplies every command argument and match key. RAID
 * manager failures are either rethrown as they are or turned into a RestException carrying an HTTP
 * status.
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

public class AddRemotePathJob extends DefaultJob {
	private RemotePathActionTemplate template;
	/**
	 * Thread.sleep takes milliseconds, so each unsuccessful check waits 15 seconds before the next
	 * one.
	 */
	private static final int CHECK_STATUS_SEC = 15 * 1000;
	/**
	 * Restarted at the start of each executeJob call, and read by hasReachedMaxTime to bound the
	 * polling loop.
	 */
	private TimeWatch timewatch = null;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddRemotePathJob.class);
	private GetRemotePathGroupLogic logic = null;

	/**
	 * Constructor
	 * resource type,connection info,auth info,query info,and basic setting
	 * value and so on. 
	 * @param resoruceType
	 * @param rip
	 * @param auth
	 * @param query
	 * @param logic
	 */
	public AddRemotePathJob(String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query, GetRemotePathGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.logic = logic;
		this.setIsUsedCommandStatus(true);
	}

	public void setup(RemotePathActionTemplate template) {
		this.template = template;
	}

	/**
	 * Allocate remote paths.
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object param[] = { "context=" + context };
		logger.beginMethod(METHOD_NAME, param);
		// Set just before a RipException or a rethrown RaidManagerException leaves the method, so
		// the finally block does not replace that exception with a RestException.
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		Rcu rcu = null;

		timewatch = new TimeWatch();
		boolean isPathCreated = false;
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			// The edited serial number is used only in the register command; the polling query
			// below is given the template's unedited number.
			String editedRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(template.getRemoteStorageTypeId(), template.getRemoteSerialNumber());
			session.createRaidCfg().set("ssb").execute(0);

			// Sends the edited serial, storage type and group id after -pcuf, then the local port
			// after -pmport and the remote port after -prport.
			session.createRaidCfg().register("path", "-pcuf",
					editedRemoteSerialNumber, template.getRemoteStorageTypeId(),
					template.getPathGroupId(), "-pmport",
					template.getLocalPortId(), "-prport",
					template.getRemotePortId()).execute(0);

			session.createRaidCfg().query("ssb").execute(0);
			session.createRaidCfg().set("ssb").execute(0);

			/* Wait for completed remote path addition ( register path message ).  */
			do {
				// Checked at the top of every pass, so a path that never appears ends the loop
				// with the timeout message once the limit is passed.
				if (hasReachedMaxTime()) {
					msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
					isThrowed = true;
					throw new RipException(msg);
				}

				// A separate channel is opened and closed for each check, apart from the session
				// that sent the commands.
				try (IChannel raidManagerChannel = RestUtil.openGeneralChannel(rip, auth);) {
					rcu = logic.getRemotePathsForSpecifiedPathGroup(
							raidManagerChannel,
							template.getRemoteSerialNumber(),
							template.getRemoteStorageTypeId(),
							template.getPathGroupId().toString(),
							false);
				} catch (RipException e) {
					throw e;
				}

				// A null path list counts as not found. A match needs both port ids to be equal
				// ignoring case.
				if (rcu.getRemotePaths() != null) {
					for(RemotePaths rcuPath: rcu.getRemotePaths()) {
						if (rcuPath.getRemotePortId().equalsIgnoreCase(template.getRemotePortId()) && rcuPath.getLocalPortId().equalsIgnoreCase(template.getLocalPortId())){
							isPathCreated = true;
							break;
						}
					}
				}
				if (!isPathCreated) {
					try {
						Thread.sleep(CHECK_STATUS_SEC);
					} catch (InterruptedException ignored) {
						// An interrupt ends the wait without confirming the path, so it is
						// reported the same way as a timeout.
						Thread.currentThread().interrupt();
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
				}
			} while (!isPathCreated);
		} catch (RaidManagerException e) {
			// When the exception carries both SSB parts it is rethrown unchanged. Otherwise the
			// selector maps it to a message and an error code, and the code is mapped to an HTTP
			// status.
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();

			if(e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw (e);
			}

			remotePathGroupMsgIdSelector.errCodeAnalizer();
			msg = remotePathGroupMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// Only the selector branch leaves msg set with isThrowed false, so a mapped
			// RaidManagerException reaches the caller as a RestException with the derived status.
			if (!isThrowed && msg!=null) {
				throw new RestException(statusCode, msg);
			}
		}

		// Built from the last listing fetched, which is the one that contained the new path.
		return Arrays.asList(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));
	}

	private boolean hasReachedMaxTime() {
		// Integer division by 1000, 60 and 24, with the limit passed only when the quotient
		// exceeds 24. For example, 35,999,999 gives 35,999, then 599, then 24, which returns
		// false. 36,000,000 gives 36,000, then 600, then 25, which returns true.
		long difftime = ( timewatch.stop() / 1000 / 60 / 24 );

		if ( difftime > 24 ) {
			return true;
		} else {
			return false;
		}
	}
}
