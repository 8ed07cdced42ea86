/*
 * Caches one CnmRecordInfo per storage device id so that each device keeps its own message-id
 * sequence across calls. A lookup is served from the cache when present. Otherwise the device's
 * StorageEntity is loaded from the database and a new record is cached. Removing an entry drops
 * its sequence state, and the next read starts a fresh record.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.record;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CN記録情報を保持するクラス.
 *
 */
public class CnmRecordKeeper {
    
  private RipManagerContext context;
  
  /**
   * storageDeviceIdごとのCN記録情報をキャッシュする.
   */
  private Map<String, CnmRecordInfo> storageEntityCache = 
      new ConcurrentHashMap<String, CnmRecordInfo>();
    
  /**
   * constructor.
   */
  public CnmRecordKeeper(RipManagerContext context) {
    this.context = context;
  }
  
  /**
   * storageEntityを読み込む.
   */
  public CnmRecordInfo readStorageEntity(String storageDeviceId)
      throws RipException {
    CnmRecordInfo receiveInfo = storageEntityCache.get(storageDeviceId);

    if (receiveInfo == null) {
      StorageEntity storageEntity = null;
      // The accessor is closed when the block ends, whether or not the query succeeds.
      try (EntityAccessor<StorageEntity> accessor =
          context.getDbCtrl().openAccessor(StorageEntity.class)) {
        storageEntity = accessor.findFirst(
            "where dev_id=?", storageDeviceId);
      }
      if (storageEntity == null) {
        // A device id with no matching row is reported as an exception and nothing is cached.
        throw new EntityNotDefinedException();
      }

      receiveInfo = new CnmRecordInfo(storageEntity);
      storageEntityCache.put(storageDeviceId, receiveInfo);
    }
    return receiveInfo;
  }
  
  /**
   * storageDeviceIdに対応するCnmRecordInfoを削除する.
   */
  public void removeStorageEntity(String storageDeviceId) {
    storageEntityCache.remove(storageDeviceId);
  }
  
  /**
   * storageEntityを登録済かを判定する.
   */
  public boolean isExistStorageEntity(String storageDeviceId) {
    // Checks only the cache, not the database.
    return storageEntityCache.containsKey(storageDeviceId);
  }
}
