/*
 * Deletes a remote path group through RAID Manager commands, then waits until a follow-up lookup
 * no longer returns the group. executeJob runs the delete on one channel. It then polls
 * GetRemotePathGroupLogic, each time on a fresh channel, sleeping 15000 ms between polls until the
 * group reads as empty or the elapsed-time check trips. The template passed to setup supplies the
 * serial number, series name and path group id for both the delete and the polls. The result is a
 * one-element list holding the deleted group's object id.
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
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class DeleteRemotePathGroupJob extends DefaultJob {
	private DeleteRemotePathGroupTemplate template;
	/**
	 * Started anew at the beginning of each executeJob run and read by hasReachedMaxTime on every
	 * poll.
	 */
	private TimeWatch timewatch = null;
	private GetRemotePathGroupLogic logic = null;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteRemotePathGroupJob.class);
	/**
	 * Passed to Thread.sleep, so the pause between polls is 15000 milliseconds.
	 */
	private static final int CHECK_STATUS_SEC = 15000;

	public DeleteRemotePathGroupJob(String resoruceType,RipManagerContext rip, Authentication auth, RestQuery query, GetRemotePathGroupLogic logic) {
		super(resoruceType,rip, auth, query);
		setIsUsedCommandStatus(true);
		this.logic = logic;
	}

	/**
	 * executeJob reads the template on its first lines, so setup must be called before the job
	 * runs.
	 */
	public void setup(DeleteRemotePathGroupTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		String METHOD_NAME = "executeJob";
		Object [] logParam = {"JobContext="+context};
		logger.beginMethod(METHOD_NAME, logParam);
		List<String> ret = new ArrayList<String>();
		String convertedSeriesName = EnumUtil.fetchValueOfEnum(SeriesNameType.class, this.template.getRemoteSeriesName()).getModel();	// Convert series to coded-string

		LogMsg msg = null;
		// Set before an exception is thrown on purpose, so the finally block does not replace that
		// exception with a RestException.
		Boolean isThrowed = false;
		int statusCode = 0;
		boolean isDeleted = false;
		timewatch = new TimeWatch();

        Rcu rcu = null;
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {

			String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(template.getRemoteSeriesName(), template.getRemoteSerialNumber());
			// The delete runs between ssb commands on the same session: a set before it, then a
			// query and a second set after it, each with execute(0).
			session.createRaidCfg()
			.set("ssb")
			.execute(0);

			session.createRaidCfg().delete("rcu",
					"-pcuf", editRemoteSerialNumber, convertedSeriesName, this.template.getPathGroupId())
			.execute(0);

			session.createRaidCfg().query("ssb")
			.execute(0);

			session.createRaidCfg()
			.set("ssb")
			.execute(0);

			while(true){
				if (hasReachedMaxTime()) {
					msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
					isThrowed = true;
					throw new RipException(msg);
				}

				// Each poll opens and closes its own channel and passes the raw serial number and
				// series name, because the lookup converts them itself.
				try (IChannel raidManagerChannel = RestUtil.openGeneralChannel(rip, auth)) {
					rcu = logic.getRemotePathsForSpecifiedPathGroup(raidManagerChannel, this.template.getRemoteSerialNumber(), this.template.getRemoteSeriesName(), this.template.getPathGroupId());
				} catch (RipException rip) {
					throw rip;
				}

				// A non-empty result keeps isDeleted false whether or not its identity matches the
				// template; only a result that DataCheckUtils.checkIsNull reports as empty ends
				// the loop.
				if(!DataCheckUtils.checkIsNull(rcu)){

					if(rcu.getRemoteSerialNumber()!= null && rcu.getRemoteSeriesName() != null &&
						rcu.getPathGroupId() != null) {
							if(rcu.getRemoteSerialNumber().equals(this.template.getRemoteSerialNumber())
									&& rcu.getRemoteSeriesName().equalsIgnoreCase(this.template.getRemoteSeriesName())
									&& rcu.getPathGroupId().equals(this.template.getPathGroupId())){
								isDeleted = false;
							}

					}
				}else{
					isDeleted = true;
				}

				if(!isDeleted){
					try {
						Thread.sleep(CHECK_STATUS_SEC);
					} catch (InterruptedException ie) {
						// An interrupt ends polling without confirming the deletion, so it is
						// reported the same way as a timeout.
						Thread.currentThread().interrupt();
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						isThrowed = true;
						throw new RipException(msg);
					}
				}

				if(isDeleted){
					break;
				}
			}
        }catch(RaidManagerException e){
			RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An exception carrying both SSB codes is rethrown unchanged; any other is mapped to a
			// message and HTTP status that the finally block throws as a RestException.
			if((e.getSsbCode()!=null) && (ssbCode.getSsb1() != null && ssbCode.getSsb2() != null)){
				isThrowed = true;
				throw e;
			}

			remotePathGroupMsgIdSelector.errCodeAnalizer();
			msg = remotePathGroupMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());
        }finally {
        	logger.endMethod(METHOD_NAME);
			if( !isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
		}
        }

        // Reached after polling saw an empty group, so rcu has no identity of its own; the
        // template's values are copied in so the object id names the deleted group.
        rcu.setRemoteSerialNumber(this.template.getRemoteSerialNumber());
        rcu.setRemoteSeriesName(this.template.getRemoteSeriesName());
        rcu.setPathGroupId(this.template.getPathGroupId());

        ret.add(RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu));

		return ret;

	}

	private boolean hasReachedMaxTime() {
		// Uses integer division; the check first passes at a reading of 36,000,000, since
		// 36,000,000/1000/60/24 = 25, while 35,999,999 gives 24.
		long difftime = ((timewatch.stop()/1000)/60)/24;
		if (difftime > 24) {
			return true;
		}
		return false;
	}

}
