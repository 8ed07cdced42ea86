/*
 * Starts performance monitoring of the URI's pool by giving PoolOperationJob the raidcom command
 * monitor pool -pool ID -operation start. The job runs that command between resets of
 * command_status and returns the pool ID as its result.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.PoolOperationJob;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;

/**
 * Action that starts the performance monitoring of the pool of the URI (tiering): raidcom monitor
 * pool -pool ID -operation start (PoolOperationJob).
 */
public class MonitorInvokeAction extends DefaultAction {

    public MonitorInvokeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.PoolMonitor, rip, resourceType);
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        Integer poolId = ((PoolObjectIdModel) query.getObjectIdModel()).getPoolId();
        PoolOperationJob job = new PoolOperationJob(resourceType, rip, query.getAuthentication(), query);
        // The first argument is the ID the job reports back, and String.valueOf turns a null pool
        // ID into "null". The pool ID also goes into the command as an Integer, so the varargs
        // array mixes strings and numbers: for pool 3 it is monitor pool -pool 3 -operation start.
        job.setup(String.valueOf(poolId), "monitor", "pool", "-pool", poolId, "-operation", "start");
        return new AsyncHttpResult(job);
    }
}
