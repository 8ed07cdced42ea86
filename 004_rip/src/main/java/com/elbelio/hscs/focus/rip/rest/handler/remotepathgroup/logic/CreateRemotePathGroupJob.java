/*
 * Creates one or more remote path groups, each with an initial path, and waits until each is
 * visible before moving to the next. executeJob walks the template list in order over a single
 * command channel and calls createRemotePathGroup for each entry. That method registers the group,
 * then polls through GetRemotePathGroupLogic on fresh channels until the group id and both port
 * ids match. It returns an Rcu built from the template values. The object ids are collected in
 * list order. setup must supply the list before executeJob runs.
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
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class CreateRemotePathGroupJob extends DefaultJob {
	private GetRemotePathGroupLogic logic;
	private List<CreateRemotePathGroupTemplate> template;
	/**
	 * Restarted for each template inside createRemotePathGroup, so each group gets its own time
	 * limit rather than sharing one across the list.
	 */
	private TimeWatch timeWatch = null;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateRemotePathGroupJob.class);
	/**
	 * Thread.sleep takes milliseconds, so each unsuccessful check waits 15 seconds.
	 */
	private static final int CHECK_STATUS_SEC = 15 * 1000;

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
	public CreateRemotePathGroupJob(String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query, GetRemotePathGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.logic=logic;
		this.setIsUsedCommandStatus(true);
	}

	public void setup(List<CreateRemotePathGroupTemplate> template) {
		this.template = template;
	}

	/**
	 * Allocate remote paths.
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME);
		List<String> ret = new ArrayList<String>();
		LogMsg msg = null;
		// Set only when the RaidManagerException is rethrown. Timeouts from createRemotePathGroup
		// pass up as a RipException with msg still null here, so the finally block lets them
		// through.
		Boolean isThrowed = false;
		int statusCode = 0;
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			// Templates run one after another on the same session. An exception on any template
			// ends the loop, and no step here removes groups already registered for earlier
			// entries.
			for(CreateRemotePathGroupTemplate rcu : template) {
				Rcu remotePathGroupCreated = createRemotePathGroup(session, rcu);
				String remotePathGroupId = null;
				// An id is added only for a result that DataCheckUtils does not report as null.
				if(!DataCheckUtils.checkIsNull(remotePathGroupCreated)) {
					remotePathGroupId = RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(remotePathGroupCreated);
					ret.add(remotePathGroupId);
				}
			}
		} catch (RaidManagerException e) {
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();

			// When both SSB parts are present the exception is rethrown unchanged. Otherwise the
			// selector maps it to a message, and its error code is mapped to an HTTP status.
			if(e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null){
				isThrowed = true;
				throw (e);
			}

			remotePathGroupMsgIdSelector.errCodeAnalizer();
			msg = remotePathGroupMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());
			// Whenever the selector's message is not null, the RestException thrown in the finally
			// block replaces this return. Only a null message lets the partial list of ids go back
			// to the caller.
			return ret;
		} finally {
			logger.endMethod(METHOD_NAME);
			if (isThrowed == false && msg != null){
				throw new RestException(statusCode, msg);
			}
		}
		return ret;
	}

	private Rcu createRemotePathGroup(IChannel session, CreateRemotePathGroupTemplate templete) throws RipException {
		String remoteSerialNumber = templete.getRemoteSerialNumber();
		String remoteStorageTypeId = templete.getRemoteStorageTypeId();
		Integer pathGroupId = templete.getPathGroupId();
		String localPortId = templete.getLocalPortId();
		String remotePortId = templete.getRemotePortId();
		// The edited serial number goes only into the register command; the polling query uses the
		// unedited one.
		String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(remoteStorageTypeId,remoteSerialNumber);
		LogMsg msg = null;
		Rcu rcu = new Rcu();
		Rcu rcusList = null;

		session.createRaidCfg().set("ssb").execute(0);
		// Same argument layout as a path registration, but with the "rcu" target: edited serial,
		// storage type and group id after -pcuf, then the local and remote ports.
		session.createRaidCfg().register( "rcu",
				"-pcuf", editRemoteSerialNumber, remoteStorageTypeId, pathGroupId,
				"-pmport", localPortId, "-prport", remotePortId ).execute(0);

		session.createRaidCfg().query("ssb").execute(0);
		session.createRaidCfg().set("ssb").execute(0);

		/* Wait for completed remote path group addition ( register Rcu message ).  */
		timeWatch = new TimeWatch();
		boolean pathGroupIdExist =false;
		// Checked at the top of every pass, so a group that never appears ends with the timeout
		// message once the limit is passed.
		do {
			if (hasReachedMaxTime()) {
				msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
				throw new RipException(msg);
			}

			// A new channel is opened and closed for each check, apart from the session that sent
			// the commands.
			try (IChannel timeOutSession = RestUtil.openGeneralChannel(rip, auth);){
				rcusList = logic.getRemotePathsForSpecifiedPathGroup(
						timeOutSession,
						remoteSerialNumber,
						remoteStorageTypeId,
						pathGroupId.toString(),
						false);
			} catch(RipException rip) {
				throw rip;
			}

			// A group not yet visible, or reported with no path list, is treated as not found and
			// polled again.
			if (rcusList != null && rcusList.getRemotePaths() != null) {
				for(RemotePaths allRcu : rcusList.getRemotePaths()) {
					// The group id is compared with Integer.equals and both ports ignoring case. A
					// listing for the right group that lacks the requested port pair keeps the
					// loop polling.
					if (	rcusList.getPathGroupId().equals(pathGroupId) &&
							allRcu.getLocalPortId().equalsIgnoreCase(localPortId) &&
							allRcu.getRemotePortId().equalsIgnoreCase(remotePortId)) {
							pathGroupIdExist = true;
							break;
					}
				}
			}

			if (!pathGroupIdExist) {
				try {
					Thread.sleep(CHECK_STATUS_SEC);
				} catch (InterruptedException ignored) {
					// An interrupt ends the wait without confirming the group, so it is reported
					// the same way as a timeout.
					Thread.currentThread().interrupt();
					msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
					throw new RipException(msg);
				}
			}
		} while (!pathGroupIdExist);

		// The returned Rcu carries only the template's serial, storage type and group id, not
		// values from the polled listing.
		rcu.setRemoteSerialNumber(remoteSerialNumber);
		rcu.setRemoteStorageTypeId(remoteStorageTypeId);
		rcu.setPathGroupId(pathGroupId);
		return rcu;
	}


	private boolean hasReachedMaxTime() {
		// Integer division by 1000, 60 and 24, and true only when the quotient exceeds 24. For
		// example, 36,000,000 gives 36,000, then 600, then 25, which returns true, while
		// 35,999,999 ends at 24 and returns false.
		long difftime = ( timeWatch.stop() / 1000 / 60 / 24 );

		if ( difftime > 24 ) {
			return true;
		} else {
			return false;
		}
	}
}
