/*
 * Turns a REST action request on one LDEV into a VirtualLdevJob set up to assign, and hands the
 * job back unrun in an AsyncHttpResult. The constructor adds LdevValidator to the
 * LdevValidationManager that registerValidationManager creates. invokeAsync reads the LDEV number
 * from the object ID and the template from the request.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.VirtualLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.VirtualLdevTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;

/**
 * Action that gives one LDEV the virtual LDEV ID of the request (VirtualLdevJob).
 */
public class AssignVirtualLdevIdAction extends DefaultAction {

    public AssignVirtualLdevIdAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.LdevAssignVirtualLdevId, rip, resourceType);
        // validationManager must already be set when the super constructor returns, or this call
        // throws NullPointerException; the validator is keyed by LdevHandler and the resource type
        // of this action.
        this.validationManager.registerValidator(
                new ValidatorTypeInfo(LdevHandler.class, resourceType), new LdevValidator());
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        Integer ldevNum = ((LdevObjectIdModel) query.getObjectIdModel()).getLdevId();
        // A missing LDEV number is passed on as null rather than failing here; LDEV 100 becomes
        // "100".
        String ldevId = ldevNum == null ? null : ldevNum.toString();
        VirtualLdevJob job = new VirtualLdevJob(resourceType, rip, query.getAuthentication(), query);
        // true selects assigning; UnAssignVirtualLdevIdAction makes the same setup call with
        // false.
        job.setup(ldevId, (VirtualLdevTemplate) query.getTemplate(), true);
        return new AsyncHttpResult(job);
    }

    @Override
    protected void registerValidationManager() {
        this.validationManager = new LdevValidationManager(this.resourceType);
    }
}
