/*
 * Lists the known storages other than the local one and picks out a remote storage by serial
 * number or by parts of its device id. getRemoteStoragesFromDb reads storage records whose dev_id
 * differs from the given id and copies their fields into RemoteStorage objects. getStorage then
 * selects from such a list the one entry whose edited serial matches. The device id helpers cut
 * fixed slices: the first six characters, the first four, or characters six to twelve.
 * getStorageModelBySeries maps a series name to the model that the two serial-number formatters
 * need.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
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
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteStorageInfoUtils.class);

    public static List<RemoteStorage> getRemoteStoragesFromDb(RipManagerContext rip, String selfStorageDevId) throws RipException {
        final String METHOD_NAME = "getRemoteStoragesFromDb";
        List<RemoteStorage> storageDevices = new ArrayList<>();
        // Try-with-resources closes the accessor on success and on failure.
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            // The local id is bound to the placeholder, so every record except the local one is
            // returned.
            List<StorageEntity> storageEntities = ea.find("where dev_id <> ?", selfStorageDevId);

            for (StorageEntity se : storageEntities) {
                RemoteStorage storage = createDkcInfo(se);
                storageDevices.add(storage);
            }

        } catch (DbException e) {
            // A database failure is logged with its full stack trace and replaced by a generic
            // RipException; other exceptions pass through unchanged.
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
            throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
        }
        return storageDevices;
    }

    /**
     * The model name comes from the model, vendor type and license ids together. getDkcType() must
     * be non-null here, since toString is called on it.
     */
    private static RemoteStorage createDkcInfo(StorageEntity se) {
        RemoteStorage storage = new RemoteStorage();
        storage.setStorageDeviceId(se.getDevId());
        storage.setDkcType(se.getDkcType().toString());
        storage.setSvpIp(se.getRestIp());
        storage.setSvpPort(se.getRestPort());
        storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));
        storage.setSerialNumber(se.getSerialNumber());
        storage.setCtl1Ip(se.getGum1Ip());
        storage.setCtl2Ip(se.getGum2Ip());
        return storage;
    }

    public static RemoteStorage getStorage(String serialNo, List<RemoteStorage> storageList) throws RestException {
        RemoteStorage storageDevice = null;
        int count = 0;

        for (RemoteStorage storage : storageList) {
            // Each storage needs a non-null serial number, since intValue is called on it. The
            // edited serial is compared as text, so no match leaves the result null.
            if (serialNo.equals(String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(StorageModelUtil.getStorageModel(storage.getModel()),
                    storage.getSerialNumber().intValue())))) {
                count++;
                storageDevice = storage;
            }
        }
        // An ambiguous serial number matches no storage
        if (count > 1) {
            return null;
        }
        return storageDevice;
    }

    public static String getSerialNoByDeviceId(String deviceId) {
        // Requires at least twelve characters, else StringIndexOutOfBoundsException; e.g.
        // "ABCDEF123456" gives "123456".
        String serialNo = deviceId.substring(6, 12);
        return serialNo;
    }

    public static String getSeriesName(String deviceId) {
        String remoteStorageDeviceId = deviceId.substring(0, 6);
        // Any of the first six characters that names a StorageModelType gives VSPGx00; anything
        // else gives null.
        if (null != EnumUtil.enumOf(StorageModelType.class, remoteStorageDeviceId)) {
            return SeriesNameType.VSPGx00.toString();
        }
        return null;

    }

    public static StorageModel getStorageModel(String deviceId) {
        StorageModel result = null;
        StorageModel[] models = StorageModel.values();
        // The first four characters must parse as an int or NumberFormatException is thrown. The
        // loop does not stop at a match, so the last matching model in values() order wins, and no
        // match gives null.
        String modelNumber = deviceId.substring(0, 4);

        for (StorageModel model : models) {
            if (model.getModelNumber() == Integer.parseInt(modelNumber)) {
                result = model;
            }
        }
        return result;
    }

    public static String getEditSerialNumberForRaidManager(String seriesName, String serialNumber) throws RipException {

        StorageModel remoteStorageModel = getStorageModelBySeries(seriesName);
        // An unknown series returns the serial unchanged without parsing it; a known one parses it
        // as an int first.
        if (remoteStorageModel == null) {
            return serialNumber;
        } else {
            return String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(remoteStorageModel, Integer.parseInt(serialNumber)));
        }
    }

    public static String getOutputSerialNumber(String seriesName, String serialNumber) {

        StorageModel remoteStorageModel = getStorageModelBySeries(seriesName);
        // Follows the same pattern, but formats the serial with outputSerialNumber.
        if (remoteStorageModel == null) {
            return serialNumber;
        } else {
            return StorageModelUtil.outputSerialNumber(remoteStorageModel, Integer.parseInt(serialNumber));
        }
    }

    /**
     * Only four series names are mapped; any other name, including null, gives null because a
     * non-null constant is compared with it.
     */
    public static StorageModel getStorageModelBySeries(String seriesName) {
        StorageModel result = null;
        if (SeriesNameType.VSPGx00.toString().equals(seriesName)) {
            result = StorageModel.HM800M;
        } else if (SeriesNameType.HUSVM.toString().equals(seriesName)) {
            result = StorageModel.HM700;
        } else if (SeriesNameType.VSPG1000.toString().equals(seriesName)) {
            result = StorageModel.R800;
        } else if (SeriesNameType.VSP.toString().equals(seriesName)) {
            result = StorageModel.R700;
        }
        return result;
    }

}
