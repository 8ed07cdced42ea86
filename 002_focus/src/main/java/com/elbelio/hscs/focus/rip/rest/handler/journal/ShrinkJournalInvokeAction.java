/*
 * Shrinks a journal through an asynchronous job. invokeAsync reads the basic information of the
 * journal named by the object ID over a general channel, closes the channel, and answers 404 when
 * nothing matches. Otherwise it builds a ShrinkJournalTemplate from the request's LDEV IDs and the
 * journal ID as text, and hands that template to ShrinkJournalJob together with GetJournalLogic
 * and the journal's current LDEV count. The action enables locking, and JournalValidator checks
 * its requests.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.GetJournalLogic;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ShrinkJournalJob;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ShrinkJournalTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.journal.validator.JournalValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.journal.validator.JournalValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Action that shrinks a journal (removes journal volumes). It looks up the journal's current LDEV
 * count and then runs the shrink as an asynchronous job; a journal that does not exist gives 404.
 */
public class ShrinkJournalInvokeAction extends DefaultAction {

	/** Gets journal information */
	private GetJournalLogic logic;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ShrinkJournalInvokeAction.class);

	public ShrinkJournalInvokeAction(RipManagerContext rip, String resourceType) {
		super(RestActionDef.ObjectActions.JournalShrink, rip, resourceType);
		logic = new GetJournalLogic();
		// The validator is registered under JournalHandler and the resource type, which is the
		// same key that JournalValidationManager's createValidatorType returns for journal
		// requests.
		validationManager.registerValidator(new ValidatorTypeInfo(JournalHandler.class, resourceType),
				new JournalValidator());
		enableLock();
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		try {
			JournalObjectIdModel journalObjectIdModel = (JournalObjectIdModel) query.getObjectIdModel();
			Integer journalId = journalObjectIdModel.getJournalId();
			// The action body wraps its parameters, and this cast expects them to be bound as a
			// ShrinkJournalTemplate.
			ShrinkJournalTemplate template = (ShrinkJournalTemplate) ((ActionTemplateBodyModel<?>) query
					.getBodyRootModel()).getParameters();

			Integer numOfLdev;
			Authentication auth = query.getAuthentication();
			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				// The filter stays set on this logic field, and the job also receives this same
				// object.
				logic.setFilterParameter(journalId);
				logic.setFilterEnabled(true);
				List<Journal> filteredJournal = logic.getJournalsBasicInfo(session, true, false);
				if (filteredJournal.isEmpty()) {
					LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
					throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
				}
				// Only the first match is used. The count is read before the channel closes and is
				// handed to the job as the journal's current number of LDEVs.
				numOfLdev = filteredJournal.get(0).getNumOfLdevs();
			}

			// A fresh template carries only the LDEV IDs and the journal ID as text, so no other
			// field of the request body reaches the job.
			ShrinkJournalTemplate temp = new ShrinkJournalTemplate();
			temp.setLdevIds(template.getLdevIds());
			temp.setVarJournalId(journalId.toString());

			ShrinkJournalJob job = new ShrinkJournalJob(resourceType, rip, auth, logic, query, numOfLdev);
			job.setup(temp);
			return new AsyncHttpResult(job);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	@Override
	protected void registerValidationManager() {
		this.validationManager = new JournalValidationManager(resourceType);
	}
}
