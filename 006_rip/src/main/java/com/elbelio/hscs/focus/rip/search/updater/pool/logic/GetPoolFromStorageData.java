/*
 * Fetches the one pool named by the inherited objectId and returns it as a list, through either of
 * two sources: a PoolClient REST call, or GetPoolLogic over a general channel. Both overrides
 * return an empty list, never null, when objectId is not a PoolObjectIdModel or no pool is found.
 * A result list therefore holds zero or one pool.
 */
package com.elbelio.hscs.focus.rip.search.updater.pool.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.client.handler.object.PoolClient;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.GetPoolLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.updater.AbstractGetPartialStorageData;

import java.util.ArrayList;
import java.util.List;

public class GetPoolFromStorageData extends AbstractGetPartialStorageData<Pool> {

    public GetPoolFromStorageData(SearchRipManagerContext srip, RestAuthentication restAuth) {
        super(srip, restAuth);
    }

    /**
     * Creates a new PoolClient on each call and asks it for the single pool named by objectId,
     * using restAuth's credentials. If objectId is some other id type, the client is never called.
     */
    @Override
    protected List<Pool> getDataFromRestConnection() throws RipException {
        List<Pool> poolList = new ArrayList<>();

        // PoolClientからObjectIDで指定したPoolの情報を取得する
        PoolClient poolClient = new PoolClient();
        if (objectId instanceof PoolObjectIdModel) {
            PoolObjectIdModel poolObjectIdModel = (PoolObjectIdModel) objectId;
            Pool pool = poolClient.getSingle(restAuth.getAuth(), poolObjectIdModel);
            if (pool != null) {
                poolList.add(pool);
            }
        }

        return poolList;
    }

    /**
     * Has the same contract as the REST path, but reads through getPoolFromRm, which turns an
     * empty-looking result into null so that nothing is added here.
     */
    @Override
    protected List<Pool> getDataFromRm() throws RipException {
        List<Pool> poolList = new ArrayList<>();

        // RMに接続して取得
        if (objectId instanceof PoolObjectIdModel) {
            PoolObjectIdModel poolObjectIdModel = (PoolObjectIdModel) objectId;
            Pool pool = getPoolFromRm(poolObjectIdModel);
            if (pool != null) {
                poolList.add(pool);
            }
        }
        return poolList;
    }

    /**
     * Opens a general channel with the caller's auth and runs GetPoolLogic with a query that
     * carries restAuth and its storage. Try-with-resources closes the channel even when the lookup
     * throws.
     */
    private Pool getPoolFromRm(PoolObjectIdModel poolObjectIdModel) throws RipException {
        Pool pool = null;
        try (IChannel channel = RestUtil.openGeneralChannel(rip, restAuth.getAuth())) {
            GetPoolLogic getPoolLogic = new GetPoolLogic();
            RestQuery query = new RestQuery();
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());
            pool = getPoolLogic.getSpecifiedPool(channel, poolObjectIdModel, rip, query, false);
        }
        // A pool that DataCheckUtils.checkIsNull flags is reported as null, so getDataFromRm adds
        // nothing for it.
        if (DataCheckUtils.checkIsNull(pool)) {
            return null;
        }
        return pool;
    }

}
