/*
 * Removes pool volumes from the URI's pool. The action reads the pool ID from the URI and the LDEV
 * IDs from the request body, appends the IDs to a fixed raidcom delete pool prefix, and hands the
 * finished command to PoolOperationJob, which returns the pool ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.PoolOperationJob;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;

/**
 * Action that shrinks (removes pool volumes from) the pool of the URI: raidcom delete pool -pool ID
 * -ldev_id LDEVs, the parameters' ldevIds (PoolOperationJob).
 */
public class ShrinkInvokeAction extends DefaultAction {

    public ShrinkInvokeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.PoolShrink, rip, resourceType);
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        Integer poolId = ((PoolObjectIdModel) query.getObjectIdModel()).getPoolId();
        // The body is read through ExpandPoolTemplate, the expand job's template, and only its
        // ldevIds are used.
        Integer[] ldevIds = ((ExpandPoolTemplate) query.getTemplate()).getLdevIds();
        // The array holds five fixed words plus one slot per LDEV. For pool 3 with ldevIds [10,
        // 11] it has 7 entries: delete pool -pool 3 -ldev_id 10 11. Null ldevIds leave only the
        // five.
        Object[] command = new Object[5 + (ldevIds == null ? 0 : ldevIds.length)];
        System.arraycopy(new Object[] {"delete", "pool", "-pool", poolId, "-ldev_id"}, 0, command, 0, 5);
        if (ldevIds != null) {
            System.arraycopy(ldevIds, 0, command, 5, ldevIds.length);
        }
        PoolOperationJob job = new PoolOperationJob(resourceType, rip, query.getAuthentication(), query);
        job.setup(String.valueOf(poolId), command);
        return new AsyncHttpResult(job);
    }
}
