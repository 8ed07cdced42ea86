package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolJob;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolTemplate;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;

/**
 * Action that adds the LDEVs of the request to the pool of the URI (ExpandPoolJob).
 */
public class ExpandInvokeAction extends DefaultAction {

    public ExpandInvokeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.PoolExpand, rip, resourceType);
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        ExpandPoolTemplate template = (ExpandPoolTemplate) query.getTemplate();
        Integer poolId = ((PoolObjectIdModel) query.getObjectIdModel()).getPoolId();
        template.setVarPoolId(poolId == null ? null : poolId.toString());
        ExpandPoolJob job = new ExpandPoolJob(resourceType, rip, query.getAuthentication(), query);
        job.setup(template);
        return new AsyncHttpResult(job);
    }
}
