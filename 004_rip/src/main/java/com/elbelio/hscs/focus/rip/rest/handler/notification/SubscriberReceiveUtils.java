/*
 * Links a storage device's subscriber-receive record in the local database to publisher (change
 * notification) objects reached through an ObjectRestClient. On the local side it finds, replaces
 * and deletes SubscriberReceiveEntity rows by storage_uk, and reads the first MqServerEntity row
 * for MQ credentials. On the remote side addPublisher posts a setting that names this server's
 * REST IP, the MQ notification port and those credentials. The collection, single-object and
 * delete calls reach the port stored in the subscriber record, or 443 when there is none.
 * waitRegisteringReceiver polls the subscriber controller once a second until receive information
 * for the device appears, and fails with HTTP 500 when the configured count runs out. The only
 * shared state is the static logger.
 */
package com.elbelio.hscs.focus.rip.rest.handler.notification;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.MqServerEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.SubscriberReceiveEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestChangeNotificationObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.notification.top.SubscriberController;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;

import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class SubscriberReceiveUtils {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SubscriberReceiveUtils.class);

    /**
     * ストレージに対応するSubscriber受信情報を取得するメソッドです。
     *
     * @param rip RIPコンテキスト
     * @param storage リソース情報
     * @throws DbException DB異常
     * @return SubscriberReceiveEntity
     */
    public static SubscriberReceiveEntity findSubscriberReceiveEntityByStorageEntity(RipManagerContext rip,
            StorageEntity storage) throws DbException {
        DatabaseController db = rip.getDbCtrl();
        try (EntityAccessor<SubscriberReceiveEntity> ea = db.openAccessor(SubscriberReceiveEntity.class)) {
            // findFirst returns one row even if several share the storage_uk; callers such as
            // getPublisherId treat null as no record.
            return ea.findFirst("where storage_uk = ?", storage.getUk());
        }
    }

    /**
     * HiCommand Subscriber受信情報を登録するメソッドです。<br>
     * 既に冗長している受信データを削除し、登録します。
     *
     * @param rip RIPコンテキスト
     * @param subscriberReciever Subscriber受信情報
     * @throws DbException DB異常
     */
    public static void registerSubscriberReceiveEntity(RipManagerContext rip, SubscriberReceiveEntity subscriberReciever)
            throws DbException {
        final String METHOD_NAME = "registerSubscriberReceiveEntity";
        try (EntityAccessor<SubscriberReceiveEntity> ea = rip.getDbCtrl().openAccessor(SubscriberReceiveEntity.class)) {
            // This lookup only decides whether to delete. The delete below removes every row with
            // this storage_uk, so duplicates left earlier are cleared too, and their count goes to
            // the trace log.
            SubscriberReceiveEntity dbStorage = ea.findFirst("where storage_uk = ?", subscriberReciever.getStorageUk());
            if (dbStorage != null) {
                // 既存データを削除
                int deletedEntities = ea.delete("where storage_uk = ?", subscriberReciever.getStorageUk());
                LogMsg traceMsg = RipMessage.get()
                        .TRACE_MAINTENANCE_INFO("Redundant SubscriberReceiveEntity is deleted:" + deletedEntities);
                logger.put(METHOD_NAME, traceMsg);
            }
            // The insert runs in the same accessor after any delete, so the new entity replaces
            // the old rows instead of sitting beside them.
            ea.insertEntity(subscriberReciever);
        }
    }

    /**
     * publisherIdを取得するメソッドです。
     *
     * @param rip RIPコンテキスト
     * @param storage リソース情報
     * @throws DbException DB異常
     * @return publisherID
     */
    public static String getPublisherId(RipManagerContext rip, StorageEntity storage) throws DbException {
        SubscriberReceiveEntity sr = SubscriberReceiveUtils.findSubscriberReceiveEntityByStorageEntity(rip, storage);
        // Null is returned both when there is no record and when the record's publisher id is
        // null.
        if (sr == null) {
            return null;
        }

        String publisherId = sr.getPublisherId();
        return publisherId;
    }

    /**
     * storageオブジェクトの登録時のためのPublisherの追加処理を行います。
     *
     * @param authentication 認証情報
     * @param rip RIPコンテキスト
     * @param pfSvpPort RMIモジュールからptoSVP上のSubscriber受信情報に直接アクセスするときのポート。 RESTモジュールがSubscriberの情報からPublisher追加するときに直アクセスする用途。
     * @return publisherID
     */
    public static String addPublisher(Authentication authentication, RipManagerContext rip, int pfSvpPort) throws RipException {
        // A null publisher id leaves the receiver id unset in the posted setting, and true marks
        // the post as coming from storage registration. The id returned is taken from the result
        // body.
        RestClientResult<RestChangeNotificationSetting> result = addPublisher(authentication, rip, null, pfSvpPort, true);
        return result.getBody().getReceiverId();
    }

    /**
     * Subscriber受信情報を登録しPublisherを追加します。
     *
     * @param authentication 認証情報
     * @param rip RIPコンテキスト
     * @param publisherId publisherID（nullの場合は新規作成されます）
     * @param pfSvpPort RMIモジュールからptoSVP上のSubscriber受信情報に直接アクセスするときのポート。
     * @param isRegisteringStorage storage登録時の追加であるか
     * @return POST結果
     */
    public static RestClientResult<RestChangeNotificationSetting> addPublisher(Authentication authentication,
            RipManagerContext rip, String publisherId, int pfSvpPort, boolean isRegisteringStorage) throws RipException {
        final String METHOD_NAME = "addPublisher";
        logger.beginMethod(METHOD_NAME);
        ObjectRestClient<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel> restClientChangeNotification = null;
        RestClientResult<RestChangeNotificationSetting> result = null;
        try {
            // The client uses the caller's port here, while the get and delete methods take the
            // port from the subscriber record.
            restClientChangeNotification = RestUtil.createObjectRestClient(authentication, pfSvpPort);

            // getMqServerEntity fails through Assert.fail when no MQ server row exists, so the
            // post is never attempted in that case.
            MqServerEntity db = SubscriberReceiveUtils.getMqServerEntity(rip.getDbCtrl());

            RestChangeNotificationSetting changeNotification = new RestChangeNotificationSetting();
            // The receiver address is this server's REST IP and the MQ notification port from the
            // RIP environment, not values taken from the caller.
            changeNotification.setReceiverIp(CommonEnvironmentHolder.getInstance().getEnv().getRestIp());
            changeNotification.setReceiverPort(rip.getEnv().getMqEnv().getNotificationPort());
            // The receiver id is set only when given; otherwise the field is left as the new
            // setting holds it.
            if (publisherId != null) {
                changeNotification.setReceiverId(publisherId);
            }
            changeNotification.setUserId(db.getMqUserId());
            changeNotification.setUserSecret(db.getMqUserSecret());
            changeNotification.setIsFromLocalStorageApi(isRegisteringStorage);

            RestRequest postRequest = new RestRequest();

            // The post is synchronous, and its exceptions propagate; the finally block only logs
            // the end of the method.
            result = restClientChangeNotification.postSyncObject(changeNotification, postRequest);

        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return result;
    }

    /**
     * Subscriber受信情報を削除するメソッドです。
     *
     * @param rip RIPコンテキスト
     * @param storage リソース情報
     * @throws DbException DB異常
     */
    public static void unregisterSubscriberReceiveEntity(RipManagerContext rip, StorageEntity storage) throws DbException {
        // A missing record gives null, which deleteSubscriberReceiveEntity ignores, so
        // unregistering a storage with no record does nothing.
        SubscriberReceiveEntity subscriberReceiveEntity = SubscriberReceiveUtils.getSubscriberReceiveEntity(rip, storage);

        SubscriberReceiveUtils.deleteSubscriberReceiveEntity(rip.getDbCtrl(), subscriberReceiveEntity);
    }

    /**
     * SubscribeReceiveEntityを、DBから検索するメソッドです。
     *
     * @param rip RIPコンテキスト
     * @param storage リソース情報
     * @throws DbException DB異常
     * @return SubscriberReceiveEntity
     */
    public static SubscriberReceiveEntity getSubscriberReceiveEntity(RipManagerContext rip, StorageEntity storage)
            throws DbException {
        final String METHOD_NAME = "getSubscribeReceiveEntity";
        logger.beginMethod(METHOD_NAME);

        SubscriberReceiveEntity sr = null;
        try {
            // This only wraps the lookup in begin and end trace logging; its result and exceptions
            // pass through unchanged.
            sr = SubscriberReceiveUtils.findSubscriberReceiveEntityByStorageEntity(rip, storage);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return sr;
    }

    /**
     * RIPが状態通知キューを構築している状態の情報を取得するメソッドです。
     *
     * @param dbCtrl DBコントローラ
     * @throws DbException DB異常
     * @return MqServerEntity
     */
    public static MqServerEntity getMqServerEntity(DatabaseController dbCtrl) throws DbException {
        final String METHOD_NAME = "getMqServerEntity";
        logger.beginMethod(METHOD_NAME);
        MqServerEntity mqServerEntity = null;
        try {
            try (EntityAccessor<MqServerEntity> ea = dbCtrl.openAccessor(MqServerEntity.class)) {
                // When several MQ server rows exist, only the first one returned is used and the
                // rest are ignored.
                List<MqServerEntity> mqServerEntityList = ea.find();
                if (mqServerEntityList.isEmpty()) {
                    Assert.fail();
                }
                mqServerEntity = mqServerEntityList.get(0);
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return mqServerEntity;
    }

    /**
     * Subscriber受信情報を削除するメソッドです。
     *
     * @param dbCtrl DBコントローラ
     * @param subscriberReceiveEntity Subscriber受信情報
     * @throws DbException DB異常
     */
    public static void deleteSubscriberReceiveEntity(DatabaseController dbCtrl,
            SubscriberReceiveEntity subscriberReceiveEntity) throws DbException {
        final String METHOD_NAME = "deleteSubscriberReceiveEntity";
        logger.beginMethod(METHOD_NAME);

        try {
            // A null entity is accepted, and then no accessor is opened at all.
            if (subscriberReceiveEntity != null) {
                try (EntityAccessor<SubscriberReceiveEntity> ea = dbCtrl.openAccessor(SubscriberReceiveEntity.class)) {
                    ea.deleteEntity(subscriberReceiveEntity);
                }
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * PublisherCollectionを取得するメソッドです。
     *
     * @param authentication 認証情報
     * @param rip RIPコンテキスト
     * @throws RipException ストレージI/Fとして例外が発生した場合
     * @return GET情報
     */
    public static RestClientResult<List<RestChangeNotificationSetting>> getCollectionPublisher(Authentication authentication,
            RipManagerContext rip) throws RipException {
        final String METHOD_NAME = "getCollectionPublisher";
        logger.beginMethod(METHOD_NAME);

        // The port comes from the subscriber record, or 443 when none can be read; a database
        // error here never stops the call.
        int mappWebServerHttpsPort = getPfSvpPortFromSubscriberReceiveEntity(rip, authentication);
        ObjectRestClient<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel> restClientChangeNotification = null;

        try {
            restClientChangeNotification = RestUtil.createObjectRestClient(authentication, mappWebServerHttpsPort);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        // The GET runs after the end of the method has been logged, outside the try, so its
        // exceptions propagate without that log pairing.
        return restClientChangeNotification.getObjects();
    }

    /**
     * 指定したIDのPublisherを取得するメソッドです。
     *
     * @param authentication 認証情報
     * @param rip RIPコンテキスト
     * @param receiverId GET対象のSubscriberID
     * @throws RipException ストレージI/Fとして例外が発生した場合
     * @return GET情報
     */
    public static RestClientResult<RestChangeNotificationSetting> getSinglePublisher(Authentication authentication,
            RipManagerContext rip, String receiverId) throws RipException {
        final String METHOD_NAME = "getSinglePublisher";
        logger.beginMethod(METHOD_NAME);
        int mappWebServerHttpsPort = getPfSvpPortFromSubscriberReceiveEntity(rip, authentication);
        ObjectRestClient<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel> restClientChangeNotification = null;

        // PublisherのObjectID参照のため組み立て
        RestChangeNotificationObjectIdModel receiberObjectId = new RestChangeNotificationObjectIdModel();
        try {
            restClientChangeNotification = RestUtil.createObjectRestClient(authentication, mappWebServerHttpsPort);
            receiberObjectId.setReceiverId(receiverId);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        // As in getCollectionPublisher, the remote call runs after the end of the method has been
        // logged.
        return restClientChangeNotification.getObject(receiberObjectId);
    }

    /**
     * ストレージから対応する同定IDを持つPublisherを削除します。
     *
     * @param rip RIPコンテキスト
     * @param authentication 認証情報
     * @throws RipException ストレージI/Fとして例外が発生した場合
     */
    public static void deletePublisher(RipManagerContext rip, Authentication authentication, String receiverId)
            throws RipException {
        final String METHOD_NAME = "deletePublisher";
        logger.beginMethod(METHOD_NAME);
        int pfSvpPort = getPfSvpPortFromSubscriberReceiveEntity(rip, authentication);
        ObjectRestClient<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel> restClientChangeNotification = null;

        try {
            restClientChangeNotification = RestUtil.createObjectRestClient(authentication, pfSvpPort);

            // PublisherのObjectID参照のため組み立て
            RestChangeNotificationObjectIdModel receiverObjectId = new RestChangeNotificationObjectIdModel();
            receiverObjectId.setReceiverId(receiverId);

            // The delete sends an empty request and an empty setting body; the publisher is chosen
            // only by receiverObjectId.
            RestRequest deletetRequest = new RestRequest();
            RestChangeNotificationSetting requestBody = new RestChangeNotificationSetting();

            restClientChangeNotification.deleteSyncObject(receiverObjectId, requestBody, deletetRequest);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Finds the port for the storage's REST endpoint from its subscriber record. With no record
     * the default 443 is kept; a record holding 8443 gives 8443. A DbException is caught and also
     * gives 443.
     */
    public static int getPfSvpPortFromSubscriberReceiveEntity(RipManagerContext rip, Authentication authentication) {
        // サブスクライバー情報の参照（取得できない場合は443）
        int iResult = 443;
        try {
            SubscriberReceiveEntity sr = SubscriberReceiveUtils.getSubscriberReceiveEntity(rip, authentication.getStorage());
            if (sr != null) {
                iResult = sr.getWebServerPort();
            }
            return iResult;
        } catch (DbException e) {
            return iResult;
        }

    }

    public static void waitRegisteringReceiver(RipManagerContext rip, StorageEntity storage) throws RestException {
        final String METHOD_NAME = "waitRegisteringReceiver";
        String storageDeviceId = storage.getDevId();
        // Each pass sleeps about one second, so this value acts as a timeout in seconds: 30 gives
        // at most 30 checks over about 30 s, and 0 or less throws at once.
        int waitingTimeForNotificationCache = rip.getEnv().getRestEnv().getReceiveStorageMessageInfoTimeOut();
        for (int count = 0; count < waitingTimeForNotificationCache; count++) {
            // 時間切れの前にAddを受けた場合は適正。
            if (SubscriberController.getInstance().getSubscriber().isExistStorageReceiveInformation(storageDeviceId)) {
                return;
            }

            // An interrupted sleep is only logged, with its stack trace, and polling goes on with
            // the next count.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }
        }

        // 例外を返す。
        LogMsg msg = RipMessage.get().REST_PUBLISHER_CONNECTION_FAILED();
        // Running out of checks ends with HTTP 500 and the publisher connection-failed message.
        throw new RestException(500, msg);
    }

}
