package com.elbelio.hscs.focus.rip.search.updater.paritygroup;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterLogic;

/**
 * Parity Group updater.
 */
public class ParityGroupUpdater extends AbstractFetchUpdater {

    /**
     * Constructor
     * @param task Full update task
     * @param context Search RIP manager context
     */
    public ParityGroupUpdater(FetchUpdateTask task, SearchRipManagerContext context) {

        super(task, context);
    }

    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {
        // Both parity group methods resync the LDEV entities of the parity group rather than a
        // parity group entity, so LDEV search data follows parity group changes.
        LdevUpdaterLogic ldevUpdaterLogic = new LdevUpdaterLogic(context, auth);
        PartialChangeData partialChangeData = new PartialChangeData();

        // object id is ParityGroupObjectIdModel this case
        if (objectId instanceof ParityGroupObjectIdModel) {
            // Any other object id type falls through with no lookup and no search DB write.
            ParityGroupObjectIdModel parityGroupObjectIdModel = ((ParityGroupObjectIdModel) objectId);
            // RIP gets ldev entity from searchDB
            partialChangeData = ldevUpdaterLogic.getLdevEntity(parityGroupObjectIdModel);
            // RIP Register/Update search DB using the whole Entity list each resources
            ldevUpdaterLogic.updateEntity(partialChangeData);
        } else {
            //do nothing if objectId is not ParityGroupObjectIdModel class.
        }
    }

    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {
        // Unlike the port updater, the related pass does not delete anything; it reruns the same
        // LDEV resync as the partial pass.
        ParityGroupObjectIdModel parityGroupObjectIdModel = null;

        // object id is ParityGroupObjectIdModel this case
        if (objectId instanceof ParityGroupObjectIdModel) {
            parityGroupObjectIdModel = (ParityGroupObjectIdModel) objectId;
        } else {
            return;
            //do nothing if objectId is not ParityGroupObjectIdModel class.
        }

        // A fresh LdevUpdaterLogic per call binds it to the current context and auth of this
        // updater.
        LdevUpdaterLogic ldevUpdaterLogic = new LdevUpdaterLogic(context, auth);
        PartialChangeData ldevPartialChangeData = ldevUpdaterLogic.getLdevEntity(parityGroupObjectIdModel);
        ldevUpdaterLogic.updateEntity(ldevPartialChangeData);
    }
}
