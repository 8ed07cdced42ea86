package com.elbelio.hscs.focus.rip.search.updater.pool.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.GetPoolLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;

/**
 * Pool updater utility
 */
public class PoolUpdaterUtils {

    /**
     * Create Pool from storage.
     * @param ripContext RIP manager context
     * @param restAuth RestAuthentication
     * @param poolObjectIdModel object id model for pool
     * @return Pool of specified poolObjectId
     * @throws RipException Any Exception occurrences
     */
    public static Pool getPool(RipManagerContext ripContext,
                               RestAuthentication restAuth,
                               PoolObjectIdModel poolObjectIdModel) throws RipException {

        Pool pool = null;

        //get Pool model from storage
        try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
            GetPoolLogic logic = new GetPoolLogic();

            RestQuery query = new RestQuery();
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());
            // The pool may be null if the logic returns none; it is passed back unchanged without
            // any check.
            pool = logic.getSpecifiedPool(channel, poolObjectIdModel, ripContext, query, false);
        }
        return pool;
    }
}
