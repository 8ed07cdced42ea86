package com.elbelio.hscs.focus.rip.search.updater.port;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.port.logic.PortUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.port.logic.PortUpdaterUtils;

import java.util.Arrays;

/**
 * Port Updater
 */
public class PortUpdater extends AbstractFetchUpdater {

    /**
     * Constructor.
     * @param task Full update task
     * @param context Search RIP manager context
     */
    public PortUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        super(task, context);
    }

    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {
        // The partial pass diffs the search DB entity against the storage port, so it may insert,
        // update or delete.
        PortUpdaterLogic portUpdaterLogic = new PortUpdaterLogic(context, auth);
        PartialChangeData partialChangeData = new PartialChangeData();

        // object id is PortObjectIdModel this case
        if (objectId instanceof PortObjectIdModel) {
            PortObjectIdModel portObjectIdModel = ((PortObjectIdModel) objectId);
            // RIP gets port entity from searchDB
            partialChangeData = portUpdaterLogic.getPortEntity(portObjectIdModel);
            // RIP Register/Update search DB using the whole Entity list each resources
            portUpdaterLogic.updateEntity(partialChangeData);
        } else {
            //do nothing if objectId is not PortObjectIdModel class.
        }
    }

    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {
        PortObjectIdModel portObjectIdModel = null;

        // object id is PortObjectIdModel this case
        if (objectId instanceof PortObjectIdModel) {
            portObjectIdModel = (PortObjectIdModel) objectId;
        } else {
            return;
            //do nothing if objectId is not PortObjectIdModel class.
        }

        // The related pass only deletes: it removes the search DB entity of the port without
        // asking the storage.
        PortEntity portEntity =
                PortUpdaterUtils.getPortEntity(context.getSearchDbCtrl(),
                                               auth.getStorage().getDevId(),
                                               portObjectIdModel);

        // nothing to delete as there is no such object in search DB
        if (portEntity == null) {
            // A port absent from the search DB has nothing to delete, so no host group cleanup
            // runs either.
            return;
        }

        PartialChangeData partialChangeData =  new PartialChangeData();
        // Routing the delete through updateEntity makes PortUpdaterLogic also delete host groups
        // under this port before the port itself.
        partialChangeData.setDeleteList(Arrays.asList(portEntity));

        PortUpdaterLogic portUpdaterLogic = new PortUpdaterLogic(context, auth);
        portUpdaterLogic.updateEntity(partialChangeData);
    }
}
