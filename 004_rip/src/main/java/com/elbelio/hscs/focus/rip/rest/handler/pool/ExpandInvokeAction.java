/*
 * Runs the pool expand action asynchronously. It fills the request template from the URI and body,
 * reads the pools to choose the raidcom pool command, then hands the template to an ExpandPoolJob
 * wrapped in an AsyncHttpResult. The channel used for the lookup is opened and closed inside the
 * call, before the job is built.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolJob;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.GetPoolLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;

import org.apache.commons.lang.StringUtils;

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
        // The pool ID comes from the URI object ID, not the body; a missing ID leaves the
        // template's pool ID null.
        template.setVarPoolId(poolId == null ? null : poolId.toString());
        if (template.getLdevIds() != null) {
            // The LDEV IDs are joined with single spaces, so [10, 11, 12] becomes "10 11 12". With
            // no list, the template's own LDEV value is kept.
            template.setVarLdevId(StringUtils.join(template.getLdevIds(), " "));
        }
        // The pool's type chooses the command, as for creation: dp_pool for HDP and HDT,
        // snap_pool for HTI.
        try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
            // All pools are read and matched by ID. If none matches, the add-pool option keeps
            // whatever value the template already had.
            for (Pool pool : new GetPoolLogic().getPools(session, true, false)) {
                // With a null poolId this comparison is false for every pool, so no command is
                // chosen.
                if (pool.getPoolId().equals(poolId)) {
                    String poolType = ConversionUtil.convertOemToHdsForPoolType(pool.getPoolType());
                    // Any type other than HTI, including one that does not convert, falls back to
                    // dp_pool.
                    template.setOptAddPool("HTI".equalsIgnoreCase(poolType) ? "snap_pool" : "dp_pool");
                }
            }
        }
        // The template is handed over only after the lookup, so the job sees the chosen command.
        ExpandPoolJob job = new ExpandPoolJob(resourceType, rip, query.getAuthentication(), query);
        job.setup(template);
        return new AsyncHttpResult(job);
    }
}
