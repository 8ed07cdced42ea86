/*
 * Starts pool initialization for the pool named in the request URI. The action turns the URI's
 * object ID into a pool ID and hands it, with the request's authentication and query, to an
 * InitializePoolJob. The returned AsyncHttpResult carries that job.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.InitializePoolJob;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;

/**
 * Action that initializes the pool of the URI (InitializePoolJob).
 */
public class InitializePoolInvokeAction extends DefaultAction {

    public InitializePoolInvokeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.PoolInitialize, rip, resourceType);
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        // The cast works only when this action's URI yields a PoolObjectIdModel; any other model
        // raises ClassCastException here.
        Integer poolId = ((PoolObjectIdModel) query.getObjectIdModel()).getPoolId();
        InitializePoolJob job = new InitializePoolJob(resourceType, rip, query.getAuthentication(), query);
        // A null pool ID reaches the job as null, not as the text "null"; otherwise the Integer
        // becomes its decimal text, so 5 becomes "5".
        job.setup(poolId == null ? null : poolId.toString());
        return new AsyncHttpResult(job);
    }
}
