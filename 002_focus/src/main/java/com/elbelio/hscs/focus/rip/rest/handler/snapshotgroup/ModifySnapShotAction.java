package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.ModifySnapShotGroupJob;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;

/**
 * Base of the actions on one snapshot, addressed by the P-VOL LDEV ID and the MU number: the subclass gives the operation
 * (split, resync, restore, assign, unassign), and invoking the action runs it as a job
 * (ModifySnapShotGroupJob) with the parameters of the request.
 */
public abstract class ModifySnapShotAction extends DefaultAction {

    /** the operation of the action */
    private final SnapShotOperation operation;

    protected ModifySnapShotAction(RestActionModelDef<?, ?, ?> def, RipManagerContext rip, String resourceType,
            SnapShotOperation operation) {
        super(def, rip, resourceType);
        this.operation = operation;
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        // P-VOL and MU come from the URI. copyParameters only sets autoSplit, copySpeed and
        // svolLdevId, so the body cannot change which pair is addressed.
        SnapShotGroup target = new SnapShotGroup();
        SnapShotObjectIdModel id = (SnapShotObjectIdModel) query.getObjectIdModel();
        target.setPvolLdevId(id.getPvolLdevId());
        target.setMuNumber(id.getMuNumber());
        ModifySnapShotActionSupport.copyParameters(query, target);

        ModifySnapShotGroupJob job = new ModifySnapShotGroupJob(resourceType, rip, query.getAuthentication(), query);
        // The operation is fixed per subclass by the constructor; the request cannot choose it.
        job.setup(target, operation);
        return new AsyncHttpResult(job);
    }

    /**
     * @param fieldName name of a field of the template
     * @param templateItems the fields that the action's template shows
     * @return true when the field is one of them
     */
    protected boolean isTemplateItem(String fieldName, String[] templateItems) {
        // Match is exact and case-sensitive on the field name.
        return ModifySnapShotActionSupport.isTemplateItem(fieldName, templateItems);
    }
}
