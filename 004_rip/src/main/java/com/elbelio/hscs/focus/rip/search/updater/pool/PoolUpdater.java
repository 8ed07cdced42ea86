package com.elbelio.hscs.focus.rip.search.updater.pool;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterLogic;

/**
 * Pool Updater
 */
public class PoolUpdater extends AbstractFetchUpdater {

    /**
     * Constructor.
     * @param task Full update task
     * @param context Search RIP manager context
     */
    public PoolUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        super(task, context);
    }

    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {

        // As with parity groups, a pool change resyncs the LDEV entities tied to the pool; no pool
        // entity is written here.
        PoolObjectIdModel poolObjectIdModel = null;

        // object id is PoolObjectIdModel this case
        if (objectId instanceof PoolObjectIdModel) {
            poolObjectIdModel = (PoolObjectIdModel) objectId;
        } else {
            // Non-pool object ids are ignored without error.
            return;
            //do nothing if objectId is not PoolObjectIdModel class.
        }

        LdevUpdaterLogic ldevUpdaterLogic = new LdevUpdaterLogic(context, auth);
        PartialChangeData ldevPartialChangeData = ldevUpdaterLogic.getLdevEntity(poolObjectIdModel);
        ldevUpdaterLogic.updateEntity(ldevPartialChangeData);
    }

    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {
        // The related pass is identical to the partial pass: it resyncs LDEVs and deletes nothing.
        PoolObjectIdModel poolObjectIdModel = null;

        // object id is PoolObjectIdModel this case
        if (objectId instanceof PoolObjectIdModel) {
            poolObjectIdModel = (PoolObjectIdModel) objectId;
        } else {
            return;
            //do nothing if objectId is not PoolObjectIdModel class.
        }

        LdevUpdaterLogic ldevUpdaterLogic = new LdevUpdaterLogic(context, auth);
        PartialChangeData ldevPartialChangeData = ldevUpdaterLogic.getLdevEntity(poolObjectIdModel);
        ldevUpdaterLogic.updateEntity(ldevPartialChangeData);
    }
}
