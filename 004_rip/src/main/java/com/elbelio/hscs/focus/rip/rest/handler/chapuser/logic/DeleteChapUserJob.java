/*
 * Removes a CHAP user from a host group of a port by running one raidcom delete chap_user command
 * over a general channel. ChapUserCommandUtil builds the port option and the target or initiator
 * user option from the template given to setup. A RaidManagerException that carries both SSB codes
 * is rethrown unchanged. Any other is mapped by ChapUserMsgIdSelector to a message and an HTTP
 * status and thrown as a RestException from the finally block. On success the deleted user's
 * object ID is rebuilt from the template values.
 */
package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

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
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.ChapUserObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * JOB to delete a CHAP user from a host group of an iSCSI port: raidcom delete chap_user -port &lt;port&gt;-&lt;host group&gt; {-target_chap_user|-initiator_chap_user} &lt;name&gt;.
 */
public class DeleteChapUserJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteChapUserJob.class);

	/**
	 * Set by setup, which must run before executeJob; it is the same template type the create job
	 * takes.
	 */
	private CreateChapUserTemplate template;

	public DeleteChapUserJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	public void setup(CreateChapUserTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "JobContext=" + context);
		// isThrowed records that the raw exception is already leaving the method, so the finally
		// block must not replace it with a RestException.
		boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		// try-with-resources closes the channel before the catch and finally blocks run.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			session.createRaidCom().delete("chap_user", "-port", ChapUserCommandUtil.toPortOption(template.getVarPortId(), template.getVarHostGrpNumber()),
					ChapUserCommandUtil.toUserOption(template.getOptChapuser()), template.getVarChapuser()).execute(0);
		} catch (RaidManagerException e) {
			ChapUserMsgIdSelector selector = new ChapUserMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error with both SSB codes is rethrown as it is; any other becomes a RestException.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw e;
			}
			// Fills the selector's message and error code from the exception; the next two lines
			// read them.
			selector.errCodeAnalizer();
			msg = selector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(selector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// msg is set only on the mapped error path, so success and exceptions of other types
			// pass through untouched; the method end is logged before the throw.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		ChapUser chapUser = new ChapUser();
		chapUser.setPortId(template.getVarPortId());
		chapUser.setHostGroupNumber(template.getVarHostGrpNumber());
		chapUser.setWayOfChapUser(template.getOptChapuser());
		chapUser.setChapUserName(template.getVarChapuser());
		// The user no longer exists on the storage, so the ID can only come from the template
		// values; Arrays.asList gives a fixed-size one-element list.
		return Arrays.asList(new String[] { ChapUserObjectIdUtill.makeObjectIdForChapUser(chapUser) });
	}
}
