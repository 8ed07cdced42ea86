/*
 * Registers host WWNs with raidcom over one general channel opened with the job's authentication.
 * Each template's WWN is added in list order and read back with GetHbaWwnLogic, giving one object
 * ID per template in that order. The first RaidManagerException stops the loop; WWNs added before
 * it stay registered, and the IDs already collected are not returned. setup must come before
 * executeJob, and an empty list gives an empty result with no raidcom call.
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
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * JOB to register host WWNs to host groups: raidcom add hba_wwn -port &lt;port&gt;-&lt;host group&gt; -hba_wwn &lt;WWN&gt;; each WWN is then read back from the storage for its object ID.
 */
public class CreateHbaWwnJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateHbaWwnJob.class);

	/**
	 * Set by setup; each entry leads to one add and one read-back.
	 */
	private List<CreateHbaWwnTemplate> input;

	/** Reads a registered WWN back */
	private GetHbaWwnLogic logic;

	/** The request (its storage tells how to read the name back) */
	private RestQuery query;

	/**
	 * The query goes to the superclass and is also kept here, to be passed to each read-back.
	 */
	public CreateHbaWwnJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query, GetHbaWwnLogic logic) {
		super(resourceType, rip, auth, query);
		this.logic = logic;
		this.query = query;
	}

	public void setup(List<CreateHbaWwnTemplate> input) {
		this.input = input;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "JobContext=" + context);
		// isThrowed keeps a rethrown exception from being replaced in finally. msg set means a
		// mapped error must be thrown as a RestException.
		boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		List<String> ret = new ArrayList<String>();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// Adds run one at a time on the same channel.
			for (CreateHbaWwnTemplate template : input) {
				// The port argument joins the port ID and the text host group number with a
				// hyphen, for example CL1-A and 5 give CL1-A-5.
				session.createRaidCom().add("hba_wwn", "-port",
						template.getVarPortId() + "-" + template.getVarHostGroupNumber(),
						"-hba_wwn", template.getVarWwn()).execute(0);
				HbawwnObjectIdModel objectId = new HbawwnObjectIdModel();
				objectId.setPortId(template.getVarPortId());
				// The template keeps the host group number as text, so it is parsed here. For
				// example, "5" becomes 5. Text that is not a decimal integer throws
				// NumberFormatException, which is not a RaidManagerException and passes out
				// unmapped.
				objectId.setHostGroupNumber(Integer.valueOf(template.getVarHostGroupNumber()));
				objectId.setWwn(template.getVarWwn());
				HbaWwn created = logic.getSpecifiedHbaWwn(session, objectId, query, false);
				// If the read-back has no WWN, the template values and the parsed group number are
				// filled in so an ID can still be built.
				if (created.getHostWwn() == null) {
					created.setPortId(template.getVarPortId());
					created.setHostGroupNumber(objectId.getHostGroupNumber());
					created.setHostWwn(template.getVarWwn());
				}
				// The ID comes from the read-back values.
				ret.add(HbaWwnObjectIdUtil.makeObjectIdForHbaWwn(created));
			}
		} catch (RaidManagerException e) {
			HbawwnMsgIdSelector selector = new HbawwnMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error with both SSB codes is rethrown as it is; any other becomes a RestException.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				// The flag is set before the throw so the finally block keeps the original
				// exception.
				isThrowed = true;
				throw e;
			}
			// The selector is analysed first, then its message and error code are read; the error
			// code becomes the HTTP status.
			selector.errCodeAnalizer();
			msg = selector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(selector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// This runs after the end-of-method log, and only when the catch mapped an error.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		// The list holds one object ID for each template, in input order.
		return ret;
	}
}
