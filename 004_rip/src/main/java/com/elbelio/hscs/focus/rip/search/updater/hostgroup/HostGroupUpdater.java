/*
 * Refreshes stored host group rows after a host group or port change, and removes a host group's
 * row when a related change calls for it. Both paths build a HostGroupUpdaterLogic from the shared
 * context and the inherited auth, fill a PartialChangeData, and hand it to updateEntity. That call
 * also processes the LUN, WWN and iSCSI rows of any host group in the delete list.
 */
package com.elbelio.hscs.focus.rip.search.updater.hostgroup;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterUtils;

import java.util.Arrays;

public class HostGroupUpdater extends AbstractFetchUpdater {

    public HostGroupUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        super(task, context);
    }

    /**
     * A host group id compares at most one stored row with at most one host group read from the
     * device. A port id compares every stored row on that port with every host group the device
     * reports for it.
     */
    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {
        HostGroupUpdaterLogic hostGroupUpdaterLogic = new HostGroupUpdaterLogic(context, auth);
        PartialChangeData partialChangeData = new PartialChangeData();

        if (objectId instanceof HostGroupObjectIdModel) {
            HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) objectId;
            partialChangeData = hostGroupUpdaterLogic.getHostGroupEntity(hostGroupObjectIdModel);
        } else if (objectId instanceof PortObjectIdModel) {
            PortObjectIdModel portObjectIdModel = (PortObjectIdModel)objectId;
            partialChangeData = hostGroupUpdaterLogic.getHostGroupEntity(portObjectIdModel);
        } else {
            // Any other kind of object id leaves the search database untouched.
            return;
        }

        hostGroupUpdaterLogic.updateEntity(partialChangeData);
    }

    /**
     * Only the host group's own stored row is dropped. Nothing is read from the device, so the row
     * goes even if the host group still exists there.
     */
    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId)
            throws RipException {

        HostGroupObjectIdModel hostGroupObjectIdModel = null;

        if (objectId instanceof HostGroupObjectIdModel) {
            hostGroupObjectIdModel = (HostGroupObjectIdModel) objectId;
        } else {
            // Only host group object ids are handled here
            return;
        }
        HostGroupEntity hostGroupEntity = HostGroupUpdaterUtils.getHostGroupEntity(context.getSearchDbCtrl(), auth.getStorage().getDevId(), hostGroupObjectIdModel);

        // No stored row means there is nothing to delete.
        if (hostGroupEntity == null) {
            return;
        }

        PartialChangeData partialChangeData = new PartialChangeData();
        // Only the delete list is set, so the change registers no inserts or updates. Its one
        // entry also drives the cleanup of LUN, WWN and iSCSI rows in updateEntity.
        partialChangeData.setDeleteList(Arrays.asList(hostGroupEntity));
        HostGroupUpdaterLogic hostGroupUpdaterLogic = new HostGroupUpdaterLogic(context, auth);
        hostGroupUpdaterLogic.updateEntity(partialChangeData);

    }
}
