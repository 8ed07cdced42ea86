/*
 * Builds RemoteStorage views of the stored storages other than the connected one, and converts
 * between device IDs, series names, StorageModel values and serial numbers. A device ID's first
 * six characters pick a StorageModelType, its first four a model number, and the characters from
 * index 6 to 11 carry the serial. Series names from getStorageTypeId feed getStorageModelBySeries,
 * which both serial editors use to pick a model; an unknown series leaves the serial unchanged.
 * The class also rejects a storage already recorded in a pair and reads the optional relational
 * entity ID from a request header.
 */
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
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.model.RestHeader;
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.StorageModelType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class RemoteStorageInfoUtils {
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteStorageInfoUtils.class);


  /**
   * Compared against StorageModelType constant names in the switches below, so these must match
   * those names exactly.
   */
  private static final String HM800S_MODEL_TYPES = "VSPG100_200";
  private static final String HM800M_MODEL_TYPES = "VSPG400_600";
  private static final String HM800H_MODEL_TYPES = "VSPG800";
  private static final String R800_MODEL_TYPES = "VSPG1000";

  private static final String HM700_MODEL_TYPES = "HUS_VM";
  private static final String R700_MODEL_TYPES = "VSP";


  /**
   * The remote storages of the database, without a temporary substitution of the storage
   * information.
   *
   * @see #getRemoteStoragesFromDb(RipManagerContext, String, Long)
   */
  public static List<RemoteStorage> getRemoteStoragesFromDb(RipManagerContext rip, String selfStorageDevId) throws RipException {
    // Passes a null substitution ID on to the lookup.
    return getRemoteStoragesFromDb(rip, selfStorageDevId, null);
  }

  /**
   * DB管理から接続ストレージを除くリモートストレージを取得
   *
   * @param rip
   * @param selfStorageDevId (接続ストレージのストレージデバイスID)
   * @param substitutionId
   * @return List<RemoteStorage>(DB管理分のリモートストレージリスト)
   * @throws RipException
   */
  public static List<RemoteStorage> getRemoteStoragesFromDb(RipManagerContext rip, String selfStorageDevId, Long substitutionId) throws RipException {

    String METHOD_NAME = "getRemoteStoragesFromDb";

    List<RemoteStorage> storageDevices = new ArrayList<>();

    try {

      // Only DbException is caught here: it is logged with its full stack trace and replaced by a
      // generic RipException, while other exceptions pass through unchanged.
      List<StorageEntity> storageEntities = TemporaryInformationSwitchAccessUtils.findStorageExceptSelfDevId(rip, selfStorageDevId, substitutionId);

      // リモートストレージの情報を作成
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

  /**
   * StorageEntityからDKCの情報を作成
   *
   * @param se(StorageEntity)
   * @return RemoteStorage(DKC情報)
   */
  private static RemoteStorage createDkcInfo(StorageEntity se) {
    RemoteStorage storage = new RemoteStorage();
    storage.setStorageDeviceId(se.getDevId());
    storage.setDkcType(se.getDkcType().toString());
    storage.setRestServerIp(se.getRestIp());
    storage.setRestServerPort(se.getRestPort());
    // The model name is derived from the raw model together with the vendor type and
    // getLicensePPIds.
    storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));
    storage.setSerialNumber(se.getSerialNumber());
    storage.setCtl1Ip(se.getGum1Ip());
    storage.setCtl2Ip(se.getGum2Ip());

    return storage;
  }

/**
 * RemoteStorageList内からシリアル番号が一致するストレージ情報を取得
 *
 * @param serialNo
 * @param storageList
 * @return DKC情報
 * @throws RestException
 */
  public static RemoteStorage getStorage(String serialNo, List<RemoteStorage> storageList) throws RestException {
    RemoteStorage storageDevice = null;

    // モデルごとにシリアル番号の調整を行う。
    int count = 0;

    // Each stored serial is edited for RaidManager by its model before the comparison, so serialNo
    // must already be in that edited form.
    for (RemoteStorage storage : storageList) {
      if (serialNo.equals(String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(
              StorageModelUtil.getStorageModel(storage.getModel()),
              storage.getSerialNumber().intValue())))) {
        count ++;
        storageDevice = storage;
      }
    }

    // A serial that matches several storages is treated like no match and yields null; only a
    // single match returns a storage.
    if (count > 1) {
      return null;
    }

    return storageDevice;
  }

  /**
   * ストレージデバイスIDよりシリアル番号として使用する値を取得する。
   * 取得した値は、シリアル番号が7ケタの場合と6ケタの場合どちらも対応できる。
   *
   * @param deviceId ストレージデバイスID
   * @return storageDeviceIdの接頭辞6ケタを除外し、必要に応じてインデックス1で(7ケタのシリアルの場合)切り出したもの。
   */
  public static String getSerialNoByDeviceId(String deviceId) {
    // deviceId needs at least 12 characters, or substring throws StringIndexOutOfBoundsException.
    String remoteStorageDeviceId = deviceId.substring(0, 6);
    StorageModelType modelType = EnumUtil.enumOf(StorageModelType.class, remoteStorageDeviceId);
    if (modelType != null) {
      switch (modelType.name()) {
        case HM800S_MODEL_TYPES:
        case HM800M_MODEL_TYPES:
        case HM800H_MODEL_TYPES:
        case HM700_MODEL_TYPES:
          // HM800 and HM700 types keep all six characters at indexes 6 to 11.
          return deviceId.substring(6, 12);
        case R800_MODEL_TYPES:
        case R700_MODEL_TYPES:
        default:
          // R800, R700 and any other known type drop index 6 and keep the five characters at
          // indexes 7 to 11.
          return deviceId.substring(7, 12);
      }
    } else {
      // A prefix that EnumUtil.enumOf does not resolve falls back to the six-character form.
      return deviceId.substring(6, 12);
    }
  }

  /**
   * 当メソッド以降で「ストレージタイプid」として使用する値を取得する。
   *
   * @param deviceId ストレージデバイスID
   * @return ストレージデバイスIDからストレージモデルを判別し、ストレージタイプIDとして使用できるシリーズ名を取得する。
   */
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
          break;
      }
    }
    // Null for an unresolved prefix or for a type outside the four series.
    return null;
  }

  /**
   * ストレージデバイスID を元に StorageModel オブジェクトを返す。
   * @param deviceId
   * @return
   */
  public static StorageModel getStorageModel(String deviceId) {
    StorageModel result = null;
    StorageModel[] models = StorageModel.values();
    // The first four characters must be digits, since Integer.parseInt throws
    // NumberFormatException otherwise.
    String modelNumber = deviceId.substring(0, 4);

    for (StorageModel model : models) {
      // The loop keeps going after a match, so if several models share a number the last one in
      // declaration order wins; with no match the result stays null.
      if (model.getModelNumber() == Integer.parseInt(modelNumber)) {
        result = model;
      }
    }

    return result;
  }

  /**
   * RaidManager向けのシリアル番号に編集する。
   *
   * @param remoteStorageTypeId
   * @param serialNumber
   * @return
   * @throws RipException
   */
  public static String getEditSerialNumberForRaidManager(String remoteStorageTypeId, String serialNumber) throws RipException {
    StorageModel remoteStorageModel = getStorageModelBySeries(remoteStorageTypeId);
    // Null here covers a null series and any name other than the four series.
    if (remoteStorageModel == null) {
      //シリアル番号はそのまま返す
      return serialNumber;
    }

    // serialNumber must be a decimal integer, or Integer.parseInt throws NumberFormatException.
    return String.valueOf(
        StorageModelUtil.editSerialNumberForRaidManager(remoteStorageModel, Integer.parseInt(serialNumber)));
  }

  /**
   * シリーズ名に応じて出力用のシリアル番号に編集する。
   *
   * @param seriesName
   * @param serialNumber
   * @return
   */
  public static String getOutputSerialNumber(String seriesName, String serialNumber) {
    StorageModel remoteStorageModel = getStorageModelBySeries(seriesName);
    if (remoteStorageModel == null) {
      //シリアル番号はそのまま返す
      return serialNumber;
    }

    // Same model lookup as getEditSerialNumberForRaidManager, but the serial is formatted through
    // StorageModelUtil.outputSerialNumber.
    return StorageModelUtil.outputSerialNumber(remoteStorageModel, Integer.parseInt(serialNumber));
  }

  /**
   * StorageModelオブジェクトをシリーズ名から取得するメソッド
   *
   * @param seriesName
   * @return
   */
  public static StorageModel getStorageModelBySeries(String seriesName) {
    StorageModel result = null;
    if (SeriesNameType.HM800.getModel().equals(seriesName)) {
      // All three HM800 model types share one series name, so that series maps to HM800M alone.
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
   * Throws RestException 412 when the device ID is already recorded in a storage pair. The
   * self_dev_id column is checked first, then partner_dev_id. Try-with-resources closes the
   * accessor on every path.
   */
  public static void checkStoragePairEntity(RipManagerContext rip, StorageEntity entity) throws DbException, RestException{
    try (EntityAccessor<StoragePairEntity> ea = rip.getDbCtrl().openAccessor(StoragePairEntity.class)) {
      // 自ストレージか、リモートストレージに含まれていないかチェックする。
      String devId = entity.getDevId();
      if (ea.exists("where self_dev_id = ? ", devId)) {
        LogMsg errorMsg = RipMessage.get().REST_REMOTE_STORAGE_REGISTERED(devId);
        throw new RestException(412, errorMsg);
      }
      if (ea.exists("where partner_dev_id = ?", devId)) {
        LogMsg errorMsg = RipMessage.get().REST_LOCAL_STORAGE_REGISTERED_AS_REMOTE_STORAGE(devId);
        throw new RestException(412, errorMsg);
      }
    }
  }

  /**
   * ヘッダー情報からRelationalEntityIdを取得する.
   * @param query
   * @return relationalEntityIdが存在する場合はその値、しない場合はnull
   * @throws RipException(リソース上整数値を指定されるため整数変換でエラーが発生した場合のエラー)
   */
  public static Long getRelationalEntityId(RestQuery query) throws RipException {
    final String METHOD_NAME = "getRelationalEntityId";
    // Matched by endMethod in the finally block, which logs null when the header is absent and
    // also when parsing fails.
    logger.beginMethod(METHOD_NAME);

    // The cast assumes the header model is a RestHeader and throws ClassCastException otherwise.
    RestHeader header = (RestHeader)query.getHeaderModel();
    String relationalEntityIdString = header.getRelationnalEntityId();
    Long relationalEntityId = null;
    try {
      // A missing header value returns null; a non-numeric one becomes a RipException with a
      // generic message.
      if (relationalEntityIdString != null) {
        relationalEntityId = Long.parseLong(relationalEntityIdString);
      }
    } catch (NumberFormatException e) {
      LogMsg errorMsg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RipException(errorMsg);

    } finally {
      if (relationalEntityId != null) {
        logger.endMethod(METHOD_NAME, relationalEntityId);
      } else {
        logger.endMethod(METHOD_NAME, "null");
      }
    }
     return relationalEntityId;
  }

}
