/*
 * Refreshes the search database's LUN rows for one changed object handed to this fetch updater.
 * For a LUN, LDEV or host group identifier, it has LunUpdaterLogic pair the stored LUN rows in
 * that scope with the LUN data currently read from the storage, then registers the resulting
 * change set. Identifiers of any other kind are ignored. The related-object path handles only a
 * LUN identifier: it queues that LUN's stored row for deletion without reading anything from the
 * storage.
 */
package com.elbelio.hscs.focus.rip.search.updater.lun;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.lun.logic.LunUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.lun.logic.LunUpdaterUtils;

import java.util.Arrays;

public class LunUpdater extends AbstractFetchUpdater {

    public LunUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        super(task, context);
    }


    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {
        // A new logic object is built on each call from the inherited context and auth, which
        // supply the database controller, the storage device ID and the REST credentials.
        LunUpdaterLogic lunUpdaterLogic = new LunUpdaterLogic(context, auth);
        // This empty value is only a placeholder; every branch that reaches updateEntity replaces
        // it with the result of a getLunEntity overload.
        PartialChangeData partialChangeData = new PartialChangeData();

        if (objectId instanceof LunObjectIdModel) {
            LunObjectIdModel lunObjectIdModel = (LunObjectIdModel)objectId;
            partialChangeData = lunUpdaterLogic.getLunEntity(lunObjectIdModel);
        } else if (objectId instanceof LdevObjectIdModel) {
            LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel)objectId;
            partialChangeData = lunUpdaterLogic.getLunEntity(ldevObjectIdModel);
        } else if (objectId instanceof HostGroupObjectIdModel) {
            HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel)objectId;
            partialChangeData = lunUpdaterLogic.getLunEntity(hostGroupObjectIdModel);
        } else {
            // Unrecognised identifier kinds return before updateEntity, so the database is left
            // untouched.
            return;
        }
        lunUpdaterLogic.updateEntity(partialChangeData);
    }


    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {
        LunObjectIdModel lunObjectIdModel = null;
        if (objectId instanceof LunObjectIdModel) {
            lunObjectIdModel = (LunObjectIdModel)objectId;
            // The lookup is scoped to the authenticated storage's device ID; a null result means
            // there is no stored row, so there is nothing to delete.
            LunEntity lunEntity = LunUpdaterUtils.getLunEntity(context.getSearchDbCtrl(), auth.getStorage().getDevId(), lunObjectIdModel);
            if (lunEntity == null) {
                return;
            }
            PartialChangeData partialChangeData = new PartialChangeData();
            // Only the delete list is filled, so registering this change set removes exactly the
            // one matched LUN row and inserts or updates nothing.
            partialChangeData.setDeleteList(Arrays.asList(lunEntity));
            
            LunUpdaterLogic lunUpdaterLogic = new LunUpdaterLogic(context, auth);
            lunUpdaterLogic.updateEntity(partialChangeData);
        } else {
            return;
        }
    }

}
