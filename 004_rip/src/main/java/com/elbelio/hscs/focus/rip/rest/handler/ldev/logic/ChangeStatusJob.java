/*
 * Changes an LDEV's status with a sequence of RAID configuration commands, then polls the LDEV
 * until it reports the requested status. The template from setup supplies both the target status
 * and the LDEV ID. The injected GetLdevLogic reads the LDEV back on a fresh channel for each poll.
 * Polling sleeps between reads and gives up with a timeout message once hasReachedMaxTime trips.
 * RAID manager errors that lack a complete SSB code are turned into a RestException in the finally
 * block; errors with a full SSB code are rethrown unchanged.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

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
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * JOB to change the status of an LDEV
 */
@SuppressWarnings("resource")
public class ChangeStatusJob extends DefaultJob {
	private ChangeStatusTemplate template;

	/**
	 * Passed to Thread.sleep, so each poll waits 15000 milliseconds (15 seconds).
	 */
	private static final int CHECK_STATUS_SEC = 15000;

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(ChangeStatusJob.class);

	/**
	 * Restarted at the top of each executeJob call, so the time limit counts from the start of
	 * that run.
	 */
	private TimeWatch timewatch = null;
	private RestQuery query;
	private GetLdevLogic ldevLogic;

	public ChangeStatusJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query, GetLdevLogic logic) {
		super(resoruceType, rip, auth, query);
		this.ldevLogic = logic;
		this.query = query;
		setIsUsedCommandStatus(true);

	}

	public void setup(ChangeStatusTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		String METHOD_NAME = "executeJob";
		// Marks that a RaidManagerException is being rethrown, so the finally block does not
		// replace it with a RestException.
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		Ldev ldev = null;
		timewatch = new TimeWatch();

		boolean ldevStatusChange = false;

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			Object[] logParam = { "context=" + context };

			logger.beginMethod(METHOD_NAME, logParam);

			session.createRaidCfg().set("ssb").execute(0);
			session.createRaidCfg().set("ldev", "-psts", template.getStatus(),
					"-pldev", template.getLdevId()).execute(0);
			session.createRaidCfg().query("ssb").execute(0);
			session.createRaidCfg().set("ssb").execute(0);

			do {
				if (hasReachedMaxTime()) {
					msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
					throw new RipException(msg);
				}

				// A separate channel is opened for each poll and closed after the read,
				// independent of the outer session.
				try (IChannel getLdevSession = RestUtil.openGeneralChannel(rip,
						auth);) {
					ldev = ldevLogic.getLdev(query.getStorage(),
							getLdevSession, template.getLdevId(), false, false);
				} catch (RipException rip) {
					throw rip;
				}
				// The status comparison ignores case, and a null LDEV counts as not yet changed,
				// which leads to another sleep.
				if (ldev != null
						&& template.getStatus()
								.equalsIgnoreCase(ldev.getStatus())) {
					ldevStatusChange = true;

				} else {
					try {
						Thread.sleep(CHECK_STATUS_SEC);
					} catch (InterruptedException e) {
						// On interruption the loop stops and the method goes on to return the LDEV
						// ID without the status having been confirmed.
						break;
					}

				}

			} while (!ldevStatusChange);
		} catch (RaidManagerException e) {

			LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null
					|| ssbCode.getSsb2() == null) {
				ldevMsgIdSelector.errCodeAnalizer();
				msg = ldevMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(
						ldevMsgIdSelector.getErrorCode());
			} else {
				isThrowed = true;
				throw e;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
			// Runs after endMethod. msg may have been set either by the catch above or by the
			// timeout branch in the loop.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		return Arrays.asList(new String[] { template.getLdevId() });
	}

	private boolean hasReachedMaxTime() {
		// Integer division means difftime exceeds 24 only once stop() reaches 25 × 24 × 60 × 1000
		// = 36,000,000.
		long difftime = timewatch.stop() / 1000 / 60 / 24;
		if (difftime > 24) {
			return true;
		}
		return false;
	}

}
