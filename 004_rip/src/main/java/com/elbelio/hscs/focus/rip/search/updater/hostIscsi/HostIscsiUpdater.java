/*
 * Keeps the search database's HostIscsi row for one iSCSI HBA object id in step with the device,
 * as a fetch updater that uses the context and auth held by AbstractFetchUpdater.
 * fetchPartialModelBase gets the change set for the id from HostIscsiUpdaterLogic and applies it.
 * fetchPartialRelatedModelBase deletes the stored row for the id, if there is one. Both methods
 * ignore ids of any other type.
 */
package com.elbelio.hscs.focus.rip.search.updater.hostIscsi;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.hostIscsi.logic.HostIscsiUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.hostIscsi.logic.HostIscsiUpdaterUtils;

import java.util.Arrays;

public class HostIscsiUpdater extends AbstractFetchUpdater {

  public HostIscsiUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
    super(task, context);
  }

  @Override
  protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {

    HostIscsiUpdaterLogic hostIscsiUpdaterLogic = new HostIscsiUpdaterLogic(context, auth);
    PartialChangeData partialChangeData = new PartialChangeData();

    if (objectId instanceof HbaIscsiObjectIdModel) {
      HbaIscsiObjectIdModel hbaIscsiObjectIdModel = (HbaIscsiObjectIdModel) objectId;

      // The empty PartialChangeData is replaced by the change set the logic builds for this id,
      // and updateEntity applies that change set to the database.
      partialChangeData = hostIscsiUpdaterLogic.getHostIscsiEntity(hbaIscsiObjectIdModel);

      // CRUD処理
      hostIscsiUpdaterLogic.updateEntity(partialChangeData);

      return;
    }
  }


  @Override
  protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {

    HbaIscsiObjectIdModel hbaIscsiObjectIdModel = null;

    // Only iSCSI HBA ids are handled, and any other id returns without touching the database.
    if (objectId instanceof HbaIscsiObjectIdModel) {
      hbaIscsiObjectIdModel = (HbaIscsiObjectIdModel) objectId;

    } else {
      return;
    }


    // The stored row is found within the storage device the caller is authenticated against.
    HostIscsiEntity hostIscsiEntity = HostIscsiUpdaterUtils.getHostIscsiEntity(
        context.getSearchDbCtrl(), auth.getStorage().getDevId(), hbaIscsiObjectIdModel);

    // When no row is stored for this id, there is nothing to delete.
    if (hostIscsiEntity == null) {
      return;
    }

    // データ削除
    PartialChangeData partialChangeData = new PartialChangeData();
    partialChangeData.setDeleteList(Arrays.asList(hostIscsiEntity));

    // The deletion goes through the same updateEntity path as the fetch, with a change set whose
    // only entry is the delete list.
    HostIscsiUpdaterLogic hostIscsiUpdaterLogic = new HostIscsiUpdaterLogic(context, auth);
    hostIscsiUpdaterLogic.updateEntity(partialChangeData);
  }

}
