/*
 * Turns a REST action request on one LDEV into a DiscardZeroPageLdevJob and hands it back unrun in
 * an AsyncHttpResult. Only the LDEV number of the object ID reaches the job; no request template
 * is read. The constructor adds LdevValidator to the LdevValidationManager made by
 * registerValidationManager.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.DiscardZeroPageLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;

/**
 * Action that discards the zero pages of one LDEV (DiscardZeroPageLdevJob).
 */
public class DiscardZeroPageAction extends DefaultAction {

    public DiscardZeroPageAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.LdevDiscardZeroPage, rip, resourceType);
        // validationManager must be set when super returns; the validator is keyed by LdevHandler
        // and this resource type.
        this.validationManager.registerValidator(
                new ValidatorTypeInfo(LdevHandler.class, resourceType), new LdevValidator());
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        Integer ldevNum = ((LdevObjectIdModel) query.getObjectIdModel()).getLdevId();
        // A missing number is passed on as null; LDEV 5 becomes "5".
        String ldevId = ldevNum == null ? null : ldevNum.toString();
        DiscardZeroPageLdevJob job = new DiscardZeroPageLdevJob(resourceType, rip, query.getAuthentication(), query);
        job.setup(ldevId);
        return new AsyncHttpResult(job);
    }

    @Override
    protected void registerValidationManager() {
        this.validationManager = new LdevValidationManager(this.resourceType);
    }
}
