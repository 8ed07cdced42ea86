/*
 * Assigns an LDEV, identified by the query's object ID, to the CLPR named in the template by
 * running a RAID configuration "set clpr" command over a general channel. setup must be called
 * before executeJob, because executeJob reads the CLPR ID from the template. On success the job
 * returns a one-element list holding the LDEV ID. A RAID manager error becomes either a
 * RestException with a mapped HTTP status or is rethrown unchanged, depending on whether it
 * carries a complete SSB code.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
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
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprMsgIdSelector;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class AssignClprOfLdevJob extends DefaultJob {

	/**
	 * Set only by setup, and executeJob dereferences it, so it must be non-null before the job
	 * runs.
	 */
	private ClprTemplate template;
	private RestQuery query;

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(AssignClprOfLdevJob.class);

	public AssignClprOfLdevJob(String resoruceType, RipManagerContext rip,
			Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
		this.query = query;
	}

	public void setup(ClprTemplate template) {
		this.template = template;
	}

	@SuppressWarnings("resource")
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		String METHOD_NAME = "executeJob";
		Object[] logParam = { "jobContext=" + context };

		logger.beginMethod(METHOD_NAME, logParam);

		List<String> ret = new ArrayList<String>();

		// The query's object ID model must be an LdevObjectIdModel, or this cast throws
		// ClassCastException.
		LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query
				.getObjectIdModel();
		Integer ldevId = ldevObjectIdModel.getLdevId();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
			RaidCfg raidcfg = session.createRaidCfg();
			Integer clprId = template.getClprId();
			// The CLPR ID and LDEV ID go in as option/value pairs, and the result list is filled
			// only if execute returns normally.
			raidcfg.set("clpr", "-pclpr", clprId, "-pldev", ldevId).execute(0);
			ret.add(ldevId.toString());
		} catch (RaidManagerException e) {
			ClprMsgIdSelector clprMsgIdSelector = new ClprMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// Only errors whose SSB code is missing or lacks either part go through
			// ClprMsgIdSelector; an error with both SSB parts is rethrown as is.
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null
					|| ssbCode.getSsb2() == null) {
				clprMsgIdSelector.errCodeAnalizer();
				LogMsg msg = clprMsgIdSelector.getMsg();
				int statusCode = StatusCodeAnalyser.getHttpStatusCode(
						clprMsgIdSelector.getErrorCode(), false);
				if (msg != null) {
					throw new RestException(statusCode, msg);
				} else {
					// When the selector yields no message, the error is swallowed and the
					// still-empty list is returned.
					return ret;

				}
			} else {
				throw e;
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}

		return ret;
	}
}
