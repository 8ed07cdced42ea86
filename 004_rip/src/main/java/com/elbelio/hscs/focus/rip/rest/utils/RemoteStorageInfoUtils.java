package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.StorageModelType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class RemoteStorageInfoUtils {
  //set logger
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteStorageInfoUtils.class);

  /** HM800S */
  private final static String HM800S_MODEL_TYPES = "VSPG100_200";

  /** HM800M */
  private final static String HM800M_MODEL_TYPES = "VSPG400_600";

  /** HM800H */
  private final static String HM800H_MODEL_TYPES = "VSPG800";

  /** R800 */
  private final static String R800_MODEL_TYPES = "VSPG1000";

  /** HM700 */
  private final static String HM700_MODEL_TYPES = "HUS_VM";

  /** R700 */
  private final static String R700_MODEL_TYPES = "VSP";

  /**
   * Get the remote storage infos recorded in the DB.
   * @param rip RipManagerContext
   * @param selfStorageDevId Device id of the self storage
   * @return List<RemoteStorage> remote storages
   * @throws RipException exception
   */
  public static List<RemoteStorage> getRemoteStoragesFromDb(RipManagerContext rip, String selfStorageDevId) throws RipException {
    final String METHOD_NAME = "getRemoteStoragesFromDb";
    List<RemoteStorage>    storageDevices = new ArrayList<>();

    // The accessor is closed by try-with-resources whether or not the query succeeds.
    try(EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class);) {
      // Every stored storage except the one whose device id equals selfStorageDevId counts as
      // remote.
      List<StorageEntity> storageEntities = ea.find("where dev_id <> ?", selfStorageDevId);

      for (StorageEntity se : storageEntities) {
        RemoteStorage storage = createDkcInfo(se);
        storageDevices.add(storage);
      }
    } catch (DbException e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, msg);
      throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
    }

    return storageDevices;
  }

  private static RemoteStorage createDkcInfo(StorageEntity se) {
    RemoteStorage storage = new RemoteStorage();
    storage.setStorageDeviceId(se.getDevId());
    storage.setDkcType(se.getDkcType().toString());
    storage.setRestServerIp(se.getRestIp());
    storage.setRestServerPort(se.getRestPort());
    // The displayed model name depends on model, vendor type and license ids together, not on the
    // model column alone.
    storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));
    storage.setSerialNumber(se.getSerialNumber());
    storage.setCtl1Ip(se.getGum1Ip());
    storage.setCtl2Ip(se.getGum2Ip());

    return storage;
  }

  /**
   * Get the remote storage information from serial no and list.
   * @param serialNo Serial Number
   * @param storageList List<RemoteStorage>
   * @return RemoteStorage
   * @throws RestException exception
   */
  public static RemoteStorage getStorage(String serialNo, List<RemoteStorage> storageList) throws RestException {
    //The searched storage.
    RemoteStorage storageDevice = null;
    //The number of matched serial no.
    int count = 0;

    for (RemoteStorage storage : storageList) {
      // The serial number is compared in the edited form used by RAID Manager, so serialNo must
      // already be in that form, not the raw stored number.
      if (serialNo.equals(String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(
                        StorageModelUtil.getStorageModel(storage.getModel()), storage.getSerialNumber())))) {
        count++;
        storageDevice = storage;
      }
    }

    // When 2 or more storages are found.
    if (count > 1) {
      return null;
    }

    return storageDevice;
  }

  public static String getSerialNoByDeviceId(String deviceId) {
    // The first six characters select the model type; deviceId must be at least 12 characters or
    // substring throws.
    String remoteStorageDeviceId = deviceId.substring(0, 6);
    StorageModelType modelType = EnumUtil.enumOf(StorageModelType.class, remoteStorageDeviceId);
    if (modelType != null) {
      switch (modelType.name()) {
       case HM800S_MODEL_TYPES:
       case HM800M_MODEL_TYPES:
       case HM800H_MODEL_TYPES:
       case HM700_MODEL_TYPES:
         // For these types the serial number is six characters (positions 6 to 11); other known
         // types skip position 6 and take five.
         return deviceId.substring(6, 12);
       default:
         return deviceId.substring(7, 12);
       }
     }
     // An unrecognised prefix falls back to the six-character layout.
     return deviceId.substring(6, 12);
  }

  public static String getStorageTypeId(String deviceId) {
    String remoteStorageDeviceId = deviceId.substring(0, 6);
    StorageModelType modelType = EnumUtil.enumOf(StorageModelType.class, remoteStorageDeviceId);
    if (modelType != null) {
      switch (modelType.name()) {
      case HM800S_MODEL_TYPES:
      case HM800M_MODEL_TYPES:
      case HM800H_MODEL_TYPES:
        return SeriesNameType.HM800.getModel();
      case R800_MODEL_TYPES:
        return SeriesNameType.R800.getModel();
      case HM700_MODEL_TYPES:
        return SeriesNameType.HM700.getModel();
      case R700_MODEL_TYPES:
        return SeriesNameType.R700.getModel();
      default:
        // Known model types without a series mapping, and unknown prefixes, both yield null.
        return null;
      }
    }
    return null;
  }

  // Finds the storage model whose model number matches the first four digits of the device id.
  public static StorageModel getStorageModel(String deviceId) {
    StorageModel result = null;
    StorageModel[] models = StorageModel.values();
    // Only the first four characters are used, and they must be digits or parseInt throws
    // NumberFormatException.
    String modelNumber = deviceId.substring(0, 4);

    // The loop does not stop at the first hit, so if several models share a number the last one in
    // declaration order wins; no match returns null.
    for (StorageModel model : models) {
      if (model.getModelNumber() == Integer.parseInt(modelNumber)) {
        result = model;
      }
    }
    return result;
  }

  public static String getEditSerialNumberForRaidManager(String remoteStorageTypeId, String serialNumber) throws RipException {
    StorageModel remoteStorageModel = getStorageModelBySeries(remoteStorageTypeId);
    // An unknown series leaves the serial number unchanged, so it need not be numeric in that
    // case.
    if (remoteStorageModel == null) {
      return serialNumber;
    }
    return String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(remoteStorageModel, Integer.parseInt(serialNumber)));
  }

  public static String getOutputSerialNumber(String seriesName, String serialNumber) {
    StorageModel remoteStorageModel = getStorageModelBySeries(seriesName);
    if (remoteStorageModel == null) {
      return serialNumber;
    }
    return StorageModelUtil.outputSerialNumber(remoteStorageModel, Integer.parseInt(serialNumber));
  }


  /**
   * Get Storage Model By Series name
   * @param seriesName seriesName
   * @return storage model, or null if the series is unknown
   */
  public static StorageModel getStorageModelBySeries(String seriesName) {
    StorageModel result = null;

    if (SeriesNameType.HM800.getModel().equals(seriesName)) {
      // All HM800 sizes map to HM800M, so the serial edit must not depend on the S, M or H
      // variant.
      result = StorageModel.HM800M;
    } else if (SeriesNameType.HM700.getModel().equals(seriesName)) {
      result = StorageModel.HM700;
    } else if (SeriesNameType.R800.getModel().equals(seriesName)) {
      result = StorageModel.R800;
    } else if (SeriesNameType.R700.getModel().equals(seriesName)) {
      result = StorageModel.R700;
    }
    return result;
  }

  /**
   * Check the database,
   * if local serial number is registered as the remote storage, or
   * if remote serial number is already registered as the remote storage,
   * throw RestException(412).
   * @param rip RipManagerContext
   * @param entity This storage entity
   * @throws RestException except
   */
  public static void checkStoragePairEntity(RipManagerContext rip, StorageEntity entity) throws DbException, RestException {
    try (EntityAccessor<StoragePairEntity> ea = rip.getDbCtrl().openAccessor(StoragePairEntity.class);) {
      String devId = entity.getDevId();

      //check the devId of self-local storage exists in the storagePairEntity.selfDevId or not
      if (ea.exists("where self_dev_id = ? ", devId)) {
        LogMsg errorMsg = RipMessage.get().REST_REMOTE_STORAGE_REGISTERED(devId);
        throw new RestException(412, errorMsg);
      }

      //check the devId of self-local storage exists in the storagePairEntity.partnerDevId
      if (ea.exists("where partner_dev_id = ?", devId)) {
        LogMsg errorMsg = RipMessage.get().REST_LOCAL_STORAGE_REGISTERED_AS_REMOTE_STORAGE(devId);
        throw new RestException(412, errorMsg);
      }
    }
  }
}
