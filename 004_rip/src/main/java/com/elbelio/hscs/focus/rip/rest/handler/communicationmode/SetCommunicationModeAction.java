/*
 * Builds the set action of the communication-mode service. The framework's validation manager is a
 * CommunicationModeValidator, and each request becomes a SetCommunicationModeJob wrapped in an
 * AsyncHttpResult.
 */
package com.elbelio.hscs.focus.rip.rest.handler.communicationmode;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic.SetCommunicationModeJob;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic.SetCommunicationModeTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.validator.CommunicationModeValidator;

/**
 * The set action of the communication-mode service: checks the modes (CommunicationModeValidator)
 * and sets them as a job (SetCommunicationModeJob).
 */
public class SetCommunicationModeAction extends DefaultAction {

    public SetCommunicationModeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ServiceActions.SetCommunicationMode, rip, resourceType);
    }

    @Override
    protected void registerValidationManager() {
        // Supplies the validator that produces the checked parameters the job's setup expects: one
        // or two upper-case modes, with one to three proxies for the proxy mode.
        validationManager = new CommunicationModeValidator(resourceType);
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        // The request's authentication decides which storage row and which RAID Manager instances
        // the job changes.
        SetCommunicationModeJob job = new SetCommunicationModeJob(resourceType, rip, query.getAuthentication(), query);
        // setup keeps only the mode list. The instances and the storage row are not touched until
        // the job's executeJob runs.
        job.setup((SetCommunicationModeTemplate) query.getTemplate());
        return new AsyncHttpResult(job);
    }
}
