package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * Runs one raidcom command on a pool (the pool actions shrink, recover, monitor and relocate),
 * between resets of command_status and with its status read, as ExpandPoolJob runs its add.
 */
public class PoolOperationJob extends DefaultJob {

	private String poolId;

	/** The raidcom verb and object, then the options. */
	private Object[] command;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(PoolOperationJob.class);

	/**
	 * Command status use is switched on for every instance, matching the command_status steps that
	 * executeJob always runs.
	 */
	public PoolOperationJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
		setIsUsedCommandStatus(true);
	}

	/**
	 * @param poolId the pool
	 * @param command the raidcom verb and object, then the options, e.g. "delete", "pool", "-pool", 1
	 */
	public void setup(String poolId, Object... command) {
		// executeJob uses poolId and command as they stand, so setup must be called before the job
		// runs.
		this.poolId = poolId;
		// The varargs array is kept by reference, so a caller that passes its own Object[] must
		// not change it afterwards.
		this.command = command;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object[] logParam = { "JobContext=" + context };
		logger.beginMethod(METHOD_NAME, logParam);

		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		// Try-with-resources closes the channel before the catch and finally blocks run.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// The order reset, run, read, reset makes the status read cover only this command and
			// leaves the status clear for the next one.
			session.createRaidCom().reset("command_status").execute(new int[]{0});
			session.createRaidCom().others(10, command).execute(new int[]{0});
			session.createRaidCom().get("command_status").execute(new int[]{0});
			session.createRaidCom().reset("command_status").execute(new int[]{0});
		} catch (RaidManagerException rme) {
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(rme);
			SsbCode ssbCode = rme.getSsbCode();
			// An error with both SSB codes is passed on as it is, as in the sibling pool jobs.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw rme;
			}
			// Without both SSB codes, the selector picks the message and error code, and the HTTP
			// status is derived from that code.
			poolMsgIdSelector.errCodeAnalizer();
			msg = poolMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// The RestException is thrown here so the end of the method is logged first; it is
			// skipped after a rethrow, which it would otherwise replace.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
		// On success the result holds the pool ID alone, e.g. ["5"] for pool 5.
		return Arrays.asList(poolId);
	}
}
