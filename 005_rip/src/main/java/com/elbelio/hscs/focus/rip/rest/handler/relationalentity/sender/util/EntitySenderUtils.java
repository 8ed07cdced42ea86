/*
 * Registers a remote copy relationship upstream in two steps: first the remote storage entity,
 * then the storage pair rows that link the local device to that remote device. The id returned by
 * the first transfer is passed into the second, so the pair rows are registered against the same
 * relational entity id when the upstream returned one.
 */
package com.elbelio.hscs.focus.rip.rest.handler.relationalentity.sender.util;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.rest.handler.relationalentity.transfer.EntityTransferer;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 共通機能
 *
 *
 */
public class EntitySenderUtils {


  /**
   * (共通)上位登録する
   *
   * @throws RipException RIPのエラー
   */
  public static Long sendEntitiesForRemoteCopy(EntityTransferer transferer,RipManagerContext rip, StorageEntity storage, String remoteStorageDeviceId) throws RipException {

    Long relationalEntityId = null;

    // 下位のStorageEntityを取得する
    List<StorageEntity> destStorageList = new ArrayList<StorageEntity>();
    StorageEntity storageEntity
        = TemporaryInformationSwitchAccessUtils.findStorageByDevId(rip, remoteStorageDeviceId, null);
    // A failed lookup adds null; the transfer removes it, sends nothing and returns null, so the
    // pair step then starts without an id.
    destStorageList.add(storageEntity);

    // すべてのテーブルのデータを上位システムに登録する
    relationalEntityId = transferer.transferList(relationalEntityId, StorageEntity.class, destStorageList);

    // StoragePairも上位に登録する
    try (EntityAccessor<StoragePairEntity> pea =  rip.getDbCtrl().openAccessor(StoragePairEntity.class)) {
      // The parameter order must match the placeholders: the local device id is self_dev_id and
      // the remote id is partner_dev_id.
      Object[] params = new Object[] {storage.getDevId(), remoteStorageDeviceId};
      List<StoragePairEntity> pairList =  pea.find("where self_dev_id = ? and partner_dev_id = ?", params);

      // すべてのテーブルのデータを上位システムに登録する
      Long pairRelationalEntityId = transferer.transferList(relationalEntityId, StoragePairEntity.class, pairList);
      // With no pair rows, transferList returns null, so the id from the storage step is kept. For
      // example, storage returns 42 and there are no pairs, so 42 is returned.
      if (pairRelationalEntityId != null) {
        relationalEntityId = pairRelationalEntityId;
      }

    }

    return relationalEntityId;

  }

}
