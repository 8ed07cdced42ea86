/*
 * Sets or clears the nickname of a host iSCSI name with raidcom over a general channel opened with
 * the job's authentication. The nickname in the template chooses between set and reset, and either
 * way the result is one object ID built from the template's port, host group and iSCSI name. setup
 * must be called before executeJob. A RaidManagerException that carries both SSB parts is rethrown
 * unchanged. Any other is mapped by HbaIscsiMsgIdSelector and thrown from the finally block as a
 * RestException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic;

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
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * JOB to set the nickname of a host iSCSI name: raidcom set hba_iscsi ... -iscsi_nickname &lt;name&gt;; an empty or missing nickname removes it (raidcom reset hba_iscsi).
 */
public class ModifyHbaIscsiJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyHbaIscsiJob.class);

	/**
	 * Set by setup; it is null until then.
	 */
	private ModifyHbaIscsiTemplate template;

	public ModifyHbaIscsiJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	public void setup(ModifyHbaIscsiTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "JobContext=" + context);
		// isThrowed keeps a rethrown exception from being replaced in finally. msg marks a mapped
		// error to throw as a RestException.
		boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		List<String> ret = new ArrayList<String>();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// Built once and used by both branches. For example, port CL1-A and group 5 give
			// CL1-A-5.
			String port = template.getVarPortId() + "-" + template.getVarHostGroupNumber();
			// A null or empty nickname chooses reset, which carries no nickname argument. A text
			// of spaces is not empty, so it goes to set.
			if (template.getVarNickName() == null || template.getVarNickName().isEmpty()) {
				session.createRaidCom().reset("hba_iscsi", "-port", port, "-hba_iscsi_name", template.getVarIscsi()).execute(0);
			} else {
				session.createRaidCom().set("hba_iscsi", "-port", port, "-hba_iscsi_name", template.getVarIscsi(),
						"-iscsi_nickname", template.getVarNickName()).execute(0);
			}
			// The nickname is not copied in; the object ID is built only from the port, host group
			// and iSCSI name.
			HbaIscsi modified = new HbaIscsi();
			modified.setPortId(template.getVarPortId());
			modified.setHostGroupNumber(template.getVarHostGroupNumber());
			modified.setIscsiName(template.getVarIscsi());
			// The one result is the object ID of the changed name.
			ret.add(HbaIscsiObjectIdUtill.makeObjectIdForHbaIscsi(modified));
		} catch (RaidManagerException e) {
			HbaIscsiMsgIdSelector selector = new HbaIscsiMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error with both SSB codes is rethrown as it is; any other becomes a RestException.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				// The flag is set before the throw so the finally block lets this exception pass.
				isThrowed = true;
				throw e;
			}
			// The selector is analysed before its message and error code are read; the error code
			// becomes the HTTP status.
			selector.errCodeAnalizer();
			msg = selector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(selector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// This runs after the end-of-method log and only when the catch mapped an error.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		// On success the list holds exactly one object ID.
		return ret;
	}
}
