/*
 * Deletes a remote path group and waits until the group is no longer reported. executeJob sends
 * the delete command over one channel. On each pass it then opens a fresh channel, asks
 * GetRemotePathGroupLogic for the group with the flag set to true, and sleeps 15 seconds until
 * DataCheckUtils reports the result as null. The returned object id is built from the template
 * values. setup must supply the template before executeJob runs. RAID manager errors are either
 * rethrown or turned into a RestException with an HTTP status.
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
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class DeleteRemotePathGroupJob extends DefaultJob {
	private DeleteRemotePathGroupTemplate template;
	private TimeWatch timewatch = null;
	private GetRemotePathGroupLogic logic = null;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteRemotePathGroupJob.class);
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
	public DeleteRemotePathGroupJob(String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query, GetRemotePathGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.setIsUsedCommandStatus(true);
		this.logic = logic;
	}

	public void setup(DeleteRemotePathGroupTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object param[] = { "JobContext=" + context };
		logger.beginMethod(METHOD_NAME, param);
		List<String> ret = new ArrayList<String>();
		LogMsg msg = null;
		// Set just before a RipException or a rethrown RaidManagerException leaves, so the finally
		// block does not replace it with a RestException.
		Boolean isThrowed = false;
		int statusCode = 0;
		boolean isDeleted = false;
		// Started before the commands are sent, so the time limit also covers the delete commands
		// themselves.
		timewatch = new TimeWatch();
		Rcu rcu = null;

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			// The edited serial number goes only into the delete command; polling uses the
			// template's unedited number.
			String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(
					template.getRemoteStorageTypeId(), template.getRemoteSerialNumber());
			session.createRaidCfg().set("ssb").execute(0);
			// Unlike registration, deletion passes no port ids: only the edited serial, storage
			// type and group id after -pcuf.
			session.createRaidCfg().delete("rcu","-pcuf", editRemoteSerialNumber, 
					template.getRemoteStorageTypeId(), template.getPathGroupId()).execute(0);

			session.createRaidCfg().query("ssb").execute(0);
			session.createRaidCfg().set("ssb").execute(0);

			/* Wait for completed remote path group deletion ( delete Rcu message ).  */
			do {
				// Checked at the top of every pass, so a group that keeps being reported ends with
				// the timeout message once the limit is passed.
				if (hasReachedMaxTime()) {
					msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
					isThrowed = true;
					throw new RipException(msg);
				}

				try (IChannel raidManagerChannel = RestUtil.openGeneralChannel(rip, auth);) {
					// Each check opens its own channel. It passes true as the last argument, where
					// the add and create jobs pass false.
					rcu = logic.getRemotePathsForSpecifiedPathGroup(
							raidManagerChannel,
							template.getRemoteSerialNumber(),
							template.getRemoteStorageTypeId(),
							template.getPathGroupId().toString(),
							true);
				} catch (RipException e) {
					throw e;
				}
				// Only a result that checkIsNull reports as null sets isDeleted. A non-null result
				// leaves it false whether or not its fields match the template, so polling
				// continues.
				if(!DataCheckUtils.checkIsNull(rcu)) {
					if(rcu.getRemoteSerialNumber() != null && 
					   rcu.getRemoteStorageTypeId() != null &&
					   rcu.getPathGroupId() != null &&
					   rcu.getRemoteSerialNumber().equals(template.getRemoteSerialNumber()) &&
					   rcu.getRemoteStorageTypeId().equalsIgnoreCase(template.getRemoteStorageTypeId()) &&
					   rcu.getPathGroupId().equals(template.getPathGroupId()) ) {
						// isDeleted already holds false whenever this branch runs, since the loop
						// ends as soon as it becomes true.
						isDeleted = false;
					}
				} else {
					isDeleted = true;
				}

				if (!isDeleted) {
					try {
						Thread.sleep(CHECK_STATUS_SEC);
					} catch (InterruptedException ignored) {
						// An interrupt ends the wait without confirming the deletion, so it is
						// reported the same way as a timeout.
						Thread.currentThread().interrupt();
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
				}
			} while (!isDeleted);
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
		} finally {
			logger.endMethod(METHOD_NAME);
			// Only the selector branch leaves msg set with isThrowed false, so a mapped
			// RaidManagerException surfaces as a RestException.
			if (isThrowed == false && msg != null){
				throw new RestException(statusCode, msg);
			}
		}

		/* The deleted group is no longer found, so the object ID is built from the template. */
		if (rcu == null) {
			rcu = new Rcu();
		}
		// Template values overwrite whatever the last poll returned, so the id always names the
		// group that was requested for deletion.
		rcu.setRemoteSerialNumber(template.getRemoteSerialNumber());
		rcu.setRemoteStorageTypeId(template.getRemoteStorageTypeId());
		rcu.setPathGroupId(template.getPathGroupId());

		ret.add(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));
		return ret;
	}

	private boolean hasReachedMaxTime() {
		// Integer division by 1000, 60 and 24, and true only when the quotient exceeds 24. For
		// example, 35,999,999 gives 35,999, then 599, then 24, which returns false. 36,000,000
		// reaches 25, which returns true.
		long difftime = ( timewatch.stop() / 1000 / 60 / 24 );

		if ( difftime > 24 ) {
			return true;
		} else {
			return false;
		}
	}
}
