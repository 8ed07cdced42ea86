/*
 * Static helpers for the table of publisher send destinations (PublisherSendEntity rows), each
 * keyed by a publisher id and a storage device id. Lookups select rows by storage device id,
 * narrowed by publisher id or by IP and port. Their List<DatabaseEntities> results feed
 * createResponse or deletePublisherEntity, which pick the PublisherSendEntity out of each row
 * group. createPublisherEntity inserts a new destination under a generated unique id, and
 * changeModePublisherEntity switches the enable flag on every destination of a device. Each method
 * opens and closes its own accessor in try-with-resources, so the methods share no state and need
 * no call order.
 */
package com.elbelio.hscs.focus.rip.rest.handler.notification;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.def.PublisherSendEntityFieldDef;
import com.elbelio.hscs.focus.rip.dmn.db.model.PublisherSendEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Publisher送信先情報を操作するクラスです。
 *
 */
public class PublisherSendUtils {
    /**
     * プレフィックス
     */
    private static final String PREFIX_OF_PUBLISHER_ID = "changeNotification-";

    /**
     * 送信先情報検索
     *
     * @param dbCtrl DBコントローラ
     * @param storageDeviceId ストレージデバイスID
     * @param publisherId SVP受信先情報ID
     * @return DatabaseEntities
     */
    public static List<DatabaseEntities> getPublisherSendEntity(DatabaseController dbCtrl, String storageDeviceId, String publisherId)
            throws DbException, RestException {
        // The query matches both storage device id and publisher id, so a publisher id that exists
        // only under another device gives an empty list.
        List<DatabaseEntities> result = new ArrayList<DatabaseEntities>();
        // The accessor is closed by try-with-resources as soon as the rows are selected, and the
        // list is returned after that.
        try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
            result = ea.from(PublisherSendEntity.class)
                    .where(PublisherSendEntityFieldDef.StorageDeviceId).is(storageDeviceId)
                    .and(PublisherSendEntityFieldDef.PublisherId).is(publisherId).select();
        }
        return result;
    }

    /**
     * Publisher送信先リスト取得
     *
     * @param dbCtrl DBコントローラ
     * @param storageDeviceId ストレージデバイスID
     * @return DatabaseEntities
     */
    public static List<DatabaseEntities> getPublisherSendEntityList(DatabaseController dbCtrl, String storageDeviceId)
            throws DbException {
        List<DatabaseEntities> result = new ArrayList<DatabaseEntities>();
        try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
            // Only the device id is matched, so this returns every destination registered for that
            // storage device.
            result = ea.from(PublisherSendEntity.class).where(PublisherSendEntityFieldDef.StorageDeviceId).is(storageDeviceId)
                    .select();
        }
        return result;
    }

    /**
     * Publisher送信先リスト取得
     *
     * @param dbCtrl DBコントローラ
     * @param storageDeviceId ストレージデバイスID
     * @param ipAddress 送信先IPアドレス
     * @param port 送信先ポート番号
     * @return DatabaseEntities
     */
    public static List<DatabaseEntities> getPublisherSendEntityList(DatabaseController dbCtrl, String storageDeviceId,
            String ipAddress, int port) throws DbException {
        List<DatabaseEntities> result = new ArrayList<DatabaseEntities>();
        try (EntitiesAccessor ea = dbCtrl.openEntitiesAccessor()) {
            // All three conditions must hold: for device D and port 5671, a row for D at the same
            // IP but on port 5672 is not returned.
            result = ea.from(PublisherSendEntity.class).where(PublisherSendEntityFieldDef.StorageDeviceId).is(storageDeviceId)
                    .and(PublisherSendEntityFieldDef.MqServerIp).is(ipAddress)
                    .and(PublisherSendEntityFieldDef.MqServerPort).is(port).select();
        }
        return result;
    }

    /**
     * Publisher送信先リストからレスポンスを作成します。
     *
     * @param notificationEntitiesList Publisher送信先リスト
     * @return List<RestChangeNotificationSetting>
     */
    public static List<RestChangeNotificationSetting> createResponse(List<DatabaseEntities> notificationEntitiesList) {
        // The output may be shorter than the input, because groups that hold no
        // PublisherSendEntity are skipped.
        List<RestChangeNotificationSetting> changeNotificationList = new ArrayList<RestChangeNotificationSetting>();
        for (DatabaseEntities databaseEntities : notificationEntitiesList) {
            RestChangeNotificationSetting changeNotification = new RestChangeNotificationSetting();
            PublisherSendEntity publisherSendEntity = null;
            // When one group holds several PublisherSendEntity instances, the last one found
            // overwrites the earlier ones and is the only one reported.
            for (DatabaseEntity databaseEntity : databaseEntities.getEntities()) {
                if (databaseEntity instanceof PublisherSendEntity) {
                    publisherSendEntity = (PublisherSendEntity) databaseEntity;
                }
            }
            if (publisherSendEntity == null) {
                continue;
            }
            // Only the id, IP and port are copied into the response, so the stored user id and
            // secret are left out of it.
            changeNotification.setReceiverId(publisherSendEntity.getPublisherId());
            changeNotification.setReceiverIp(publisherSendEntity.getMqServerIp());
            changeNotification.setReceiverPort(publisherSendEntity.getMqServerPort());
            changeNotificationList.add(changeNotification);
        }

        return changeNotificationList;
    }

    /**
     * Publisher送信先情報を作成します。
     *
     * @param dbCtrl DBコントローラ
     * @param storage ストレージ情報
     * @param requestBody 送信先情報
     * @return RestChangeNotificationSetting
     */
    public static RestChangeNotificationSetting createPublisherEntity(DatabaseController dbCtrl, StorageEntity storage,
            RestChangeNotificationSetting requestBody) throws RipException {
        String objectId;
        List<PublisherSendEntity> publisherSendEntityList;
        // 重複しないIDを取得
        do {
            // Ids have the form "changeNotification-" followed by a random UUID. The loop draws
            // again only if that id is already in the publisher id column, so it normally runs
            // once.
            objectId = PREFIX_OF_PUBLISHER_ID + UUID.randomUUID().toString();
            // This uniqueness check is given no storage device, unlike the check after the insert,
            // which is scoped to the device.
            publisherSendEntityList = DatabaseFindUtils.findColumn(dbCtrl, PublisherSendEntity.class,
                    PublisherSendEntityFieldDef.PublisherId.getColumnFieldName(), objectId);
        } while (publisherSendEntityList.size() != 0);

        // 送信先情報エンティティ作成
        PublisherSendEntity publisherSendEntity = new PublisherSendEntity();
        publisherSendEntity.setPublisherId(objectId);
        publisherSendEntity.setStorageDeviceId(storage.getDevId());
        publisherSendEntity.setModel(storage.getModel());
        publisherSendEntity.setSerialNumber(storage.getSerialNumber());
        publisherSendEntity.setMqServerIp(requestBody.getReceiverIp());
        publisherSendEntity.setMqServerPort(requestBody.getReceiverPort());
        publisherSendEntity.setMqServerUserId(requestBody.getUserId());
        publisherSendEntity.setMqServerUserSecret(requestBody.getUserSecret());
        // A new destination starts enabled; changeModePublisherEntity later sets this flag for
        // every destination of the device.
        publisherSendEntity.setIsStorageEnable(true);

        // 送信先情報登録
        try (EntityAccessor<PublisherSendEntity> ea = dbCtrl.openAccessor(PublisherSendEntity.class)) {
            // The insert uses its own accessor, which is closed before the read-back below opens a
            // new query.
            ea.insertEntity(publisherSendEntity);
        }

        // 登録できたかチェック
        publisherSendEntityList = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storage.getDevId(), PublisherSendEntity.class,
                PublisherSendEntityFieldDef.PublisherId.getColumnFieldName(), objectId);
        if (publisherSendEntityList.size() != 1) {
            // 1件しかないはずだが複数 or 0
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RestException(500, msg);
        }

        // レスポンス作成
        RestChangeNotificationSetting changeNotification = new RestChangeNotificationSetting();
        // The response is built from the in-memory entity rather than the row read back, and again
        // carries only id, IP and port.
        changeNotification.setReceiverId(publisherSendEntity.getPublisherId());
        changeNotification.setReceiverIp(publisherSendEntity.getMqServerIp());
        changeNotification.setReceiverPort(publisherSendEntity.getMqServerPort());
        return changeNotification;
    }

    /**
     * Publisher送信先リストを削除します。
     *
     * @param dbCtrl DBコントローラ
     * @param notificationEntitiesList 送信先リスト
     */
    public static void deletePublisherEntity(DatabaseController dbCtrl, List<DatabaseEntities> notificationEntitiesList)
            throws DbException {
        // An empty list deletes nothing. Unlike createResponse, every PublisherSendEntity in a
        // group is deleted, not just the last one.
        for (DatabaseEntities databaseEntities : notificationEntitiesList) {
            PublisherSendEntity publisherSendEntity = null;
            for (DatabaseEntity databaseEntity : databaseEntities.getEntities()) {
                if (databaseEntity instanceof PublisherSendEntity) {
                    publisherSendEntity = (PublisherSendEntity) databaseEntity;
                    // A new accessor is opened and closed for each deleted entity.
                    try (EntityAccessor<PublisherSendEntity> ea = dbCtrl.openAccessor(PublisherSendEntity.class)) {
                        ea.deleteEntity(publisherSendEntity);
                    }
                }
            }

        }
    }

    /**
     * ストレージのサービスモード変更時の送信先情報の状態を変更します。
     *
     * @param dbCtrl DBコントローラ
     * @param storageDeviceId ストレージデバイスID
     * @param isEnable サービスモード状態
     */
    public static void changeModePublisherEntity(DatabaseController dbCtrl, String storageDeviceId, boolean isEnable)
            throws DbException {
        try (EntityAccessor<PublisherSendEntity> ea = dbCtrl.openAccessor(PublisherSendEntity.class)) {
            // ea.find takes a raw where clause rather than a field definition, so the column name
            // is first run through StringUtil.convertCamel2Underline.
            String objectColumn = StringUtil
                    .convertCamel2Underline(PublisherSendEntityFieldDef.StorageDeviceId.getColumnFieldName());
            StringBuilder where = new StringBuilder();
            where.append("where ");
            where.append(objectColumn);
            where.append(" = ?");
            // The device id is bound to the ? placeholder, not joined into the clause text.
            List<PublisherSendEntity> publisherSendEntityList = ea.find(where.toString(), storageDeviceId);
            // Each matching row is updated on its own inside the same accessor; a device with no
            // destinations changes nothing.
            for (PublisherSendEntity publisherSendEntity : publisherSendEntityList) {
                publisherSendEntity.setIsStorageEnable(isEnable);
                ea.updateEntity(publisherSendEntity);
            }
        }
    }
}
