/*
 * Deletes host WWNs from host groups as a job: setup stores a list of templates, and executeJob
 * opens one channel, runs one raidcom delete per template in list order and builds an object ID
 * for each from the same template values. The IDs come back in input order. A RaidManagerException
 * ends the loop, and any deletions already run stay done. With both SSB codes the error is
 * rethrown; any other is turned into a RestException with an HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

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
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.HbaWwnObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * JOB to remove host WWNs from host groups: raidcom delete hba_wwn -port &lt;port&gt;-&lt;host group&gt; -hba_wwn &lt;WWN&gt;.
 */
public class DeleteHbaWwnJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteHbaWwnJob.class);

	/**
	 * Set by setup before executeJob runs, and iterated without a null check; an empty list still
	 * opens a channel and returns an empty ID list.
	 */
	private List<DeleteHbaWwnTemplate> input;

	public DeleteHbaWwnJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	public void setup(List<DeleteHbaWwnTemplate> input) {
		this.input = input;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "JobContext=" + context);
		boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		List<String> ret = new ArrayList<String>();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			for (DeleteHbaWwnTemplate template : input) {
				// A port ID "X" and host group "5" give the -port argument "X-5".
				session.createRaidCom().delete("hba_wwn", "-port",
						template.getVarPortId() + "-" + template.getVarHostGroupNumber(),
						"-hba_wwn", template.getVarWwn()).execute(0);
				HbaWwn deleted = new HbaWwn();
				deleted.setPortId(template.getVarPortId());
				// The host group number is parsed from its string form after the delete has
				// already run, so "5" becomes 5, while text that is not decimal digits throws
				// NumberFormatException.
				deleted.setHostGroupNumber(Integer.valueOf(template.getVarHostGroupNumber()));
				deleted.setHostWwn(template.getVarWwn());
				ret.add(HbaWwnObjectIdUtil.makeObjectIdForHbaWwn(deleted));
			}
		} catch (RaidManagerException e) {
			HbawwnMsgIdSelector selector = new HbawwnMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error with both SSB codes is rethrown as it is; any other becomes a RestException.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw e;
			}
			selector.errCodeAnalizer();
			msg = selector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(selector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// msg is set only on the converted path, and the flag keeps this throw from replacing
			// an exception that was rethrown.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		return ret;
	}
}
