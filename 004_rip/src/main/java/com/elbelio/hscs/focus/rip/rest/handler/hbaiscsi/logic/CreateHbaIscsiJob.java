/*
 * Adds a host iSCSI name to a host group with raidcom over a general channel opened with the job's
 * authentication. It then reads the name back with GetHbaIscsiLogic, turns it into an object ID
 * and returns that as the only result. setup must be called before executeJob, because the
 * template is used without a check. A RaidManagerException that carries both SSB parts is rethrown
 * unchanged. Any other RaidManagerException is turned into a message and HTTP status by
 * HbaIscsiMsgIdSelector and thrown as a RestException from the finally block, after the
 * end-of-method log.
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
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * JOB to register a host iSCSI name to an iSCSI target (host group): raidcom add hba_iscsi -port &lt;port&gt;-&lt;host group&gt; -hba_iscsi_name &lt;name&gt;; the name is then read back from the storage for its object ID.
 */
public class CreateHbaIscsiJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateHbaIscsiJob.class);

	/**
	 * Set by setup; it is null until then.
	 */
	private CreateHbaIscsiTemplate template;

	/** Reads a registered iSCSI name back */
	private GetHbaIscsiLogic logic;

	/** The request (its storage tells how to read the name back) */
	private RestQuery query;

	/**
	 * The query goes to the superclass and is also kept here, to be passed to the read-back.
	 */
	public CreateHbaIscsiJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query, GetHbaIscsiLogic logic) {
		super(resourceType, rip, auth, query);
		this.logic = logic;
		this.query = query;
	}

	public void setup(CreateHbaIscsiTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "JobContext=" + context);
		// isThrowed marks a RaidManagerException that is already being rethrown, so the finally
		// block does not throw a RestException in its place.
		boolean isThrowed = false;
		// msg stays null unless the catch has mapped an error, and the finally block throws only
		// when it is set.
		LogMsg msg = null;
		int statusCode = 0;
		List<String> ret = new ArrayList<String>();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// The port argument joins the port ID and the host group number with a hyphen. For
			// example, port CL1-A and group 5 give CL1-A-5.
			session.createRaidCom().add("hba_iscsi", "-port",
					template.getVarPortId() + "-" + template.getVarHostGroupNumber(),
					"-hba_iscsi_name", template.getVarISCSI()).execute(0);
			HbaIscsiObjectIdModel objectId = new HbaIscsiObjectIdModel();
			objectId.setPortId(template.getVarPortId());
			objectId.setHostGroupNumber(template.getVarHostGroupNumber());
			objectId.setIscsiName(template.getVarISCSI());
			// The name is read back by the same three values used for the add.
			HbaIscsi created = logic.getSpecifiedIscsi(session, objectId, query, false);
			// If the read-back has no iSCSI name, the template values are copied in so the object
			// ID can still be built.
			if (created.getIscsiName() == null) {
				created.setPortId(template.getVarPortId());
				created.setHostGroupNumber(template.getVarHostGroupNumber());
				created.setIscsiName(template.getVarISCSI());
			}
			// The object ID comes from the read-back values, not straight from the template.
			ret.add(HbaIscsiObjectIdUtill.makeObjectIdForHbaIscsi(created));
		} catch (RaidManagerException e) {
			HbaIscsiMsgIdSelector selector = new HbaIscsiMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error with both SSB codes is rethrown as it is; any other becomes a RestException.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				// The flag is set before the throw so that the finally block lets this exception
				// pass.
				isThrowed = true;
				throw e;
			}
			// The selector is analysed before its message and error code are read;
			// StatusCodeAnalyser turns the error code into the HTTP status.
			selector.errCodeAnalizer();
			msg = selector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(selector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// This runs after the end-of-method log. Exceptions other than RaidManagerException
			// leave msg null and pass out unchanged.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		// On success the list holds exactly one object ID.
		return ret;
	}
}
