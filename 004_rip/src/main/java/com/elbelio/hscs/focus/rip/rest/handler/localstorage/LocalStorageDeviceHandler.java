/*
 * Serves the REST resource for locally registered storage devices: it reads one device or all of
 * them from the Storage table, registers a new device, changes a device's credentials and
 * secure-communication setting, and removes a device. Each write handler first checks the product
 * type from the shared environment, then checks authority and existence. It makes its table
 * changes inside a block locked on this handler, so concurrent POST, PUT and DELETE requests on
 * the same instance run one at a time. Registration and removal also manage the
 * change-notification publisher and receiver record when subscriber mode is enabled, and they call
 * the upper-package listener. The static builders turn a StorageEntity row into the
 * LocalStorageDevice response model.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.SubscriberReceiveEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.enums.SubscriberMode;
import com.elbelio.hscs.focus.rip.dmn.ext.constant.RestChangeNotificationConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.Proxy;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.notification.top.SubscriberController;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerParam;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerService;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StoragePermissionStore;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.CleaningStorageHolder;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.DeleteLocalStorageUtil;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.GetLocalStorageLogic;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.InstancesExecutor;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.LocalStorageUtil;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.PostLocalStorageUtil;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator.LocalStorageDeviceValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator.LocalStorageDeviceValidator;
import com.elbelio.hscs.focus.rip.rest.handler.notification.SubscriberReceiveUtils;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalStorageDeviceObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * LocalStorageDeviceHandlerクラス.
 */
public class LocalStorageDeviceHandler extends DefaultObjectHandler {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalStorageDeviceHandler.class);

    /**
     * LocalStorageDevice取得Logic
     */
    private GetLocalStorageLogic logic = new GetLocalStorageLogic();

    /**
     * コンストラクタ.
     * 
     * @param rip WebAPIManagerContext
     */
    public LocalStorageDeviceHandler(RipManagerContext rip) {

        // Binds this handler to the LocalStorageDevice resource definition and the shared context.
        // The calls that follow declare which HTTP methods the single-instance URI and the
        // collection URI accept, which of them are synchronous, and which skip login.
        super(RestResourceDef.RestInitObject.LocalStorageDevice, rip);

        // 単一Instance
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE, AllowMethod.PUT);
        // コレクションInstance
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        // 同期API
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.PUT);
        setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
        // 未ログインAPI
        setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.GET);
        // Collection GET, collection POST and single DELETE are exempt from the framework login.
        // POST builds its own authentication from the request headers in handlePostMethodSync, and
        // non-force DELETE logs in explicitly through RestUtil.login.
        setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.POST);
        setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.DELETE);

        // StorageDevice単一DELETEメソッドでResource bodyが読み込み可能に設定
        setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE),
            new HashSet<AllowMethod>(Arrays.asList(AllowMethod.DELETE)));

        // Actionを設定する
        registerAction(new StorageFileUploadAction(rip, this.resourceType));

        // validationManager is the field assigned in registerValidationManager at the end of this
        // class. The validator is keyed by this handler class and resource type.
        validationManager.registerValidator(new ValidatorTypeInfo(LocalStorageDeviceHandler.class, resourceType),
            new LocalStorageDeviceValidator());
    }

    /**
    * {@inheritDoc}
    * 
    */
    @Override
    public HttpResult<LocalStorageDevice> handleSingleGetMethodSync(RestQuery query) throws RipException {

        // Looks up the Storage row by the dev_id taken from the parsed object id and builds the
        // response from that row. It then passes that object to GetLocalStorageLogic over a
        // channel opened with the caller's authentication; the object it returns becomes the
        // response.
        final String METHOD_NAME = "handleSingleGetMethodSync";

        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();

        // The cast relies on single URIs of this resource parsing into a
        // LocalStorageDeviceObjectIdModel.
        LocalStorageDeviceObjectIdModel localStorageObjectId = (LocalStorageDeviceObjectIdModel) query.getObjectIdModel();
        String objectDevId = localStorageObjectId.getStorageDeviceId();

        try (EntityAccessor<StorageEntity> entityAccessor = rip.getDbCtrl().openAccessor(StorageEntity.class);) {

            Authentication auth = query.getAuthentication();

            // findFirst returns null when no row has this dev_id, and the next check turns that
            // into a 404 with a storage-id-not-found message.
            StorageEntity se = entityAccessor.findFirst("where dev_id=?", objectDevId);

            if (se == null) {
                LogMsg errorMsg = RipMessage.get().DMN_STORAGE_ID_NOT_FOUND();
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
            }

            // The table-derived object holds the addresses, RMI port, isSecure flag and
            // communication modes before any channel is opened. It is then handed to
            // getLocalStorage, whose returned object replaces it.
            localStorageDevice = createStorageDeviceObject(se);
            
            // The channel and the entity accessor are both closed by try-with-resources, and the
            // channel, being the inner resource, closes first.
            try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
                
                localStorageDevice = logic.getLocalStorage(session, localStorageDevice);
            } catch (RipException channelError) {
                throw channelError;
            }
        } finally {
            // endMethod runs in the finally block, so the trace stays paired with beginMethod even
            // when the 404 or a channel error is thrown.
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public HttpResult<ResourceCollection<LocalStorageDevice>> handleCollectionGetMethodSync(RestQuery query)
                                                                                                       throws RipException {

        // Lists every row whose dkc_type equals DkcType.Local, sorted by dev_id ascending. Each
        // row goes through createDkcInfoObjects, which adds svpIp but no controller addresses, RMI
        // port, secure flag or communication modes.
        final String METHOD_NAME = "handleCollectionGetMethodSync";

        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        ResourceCollection<LocalStorageDevice> ret = null;
        try (EntityAccessor<StorageEntity> entityAccessor = rip.getDbCtrl().openAccessor(StorageEntity.class);) {

            List<LocalStorageDevice> localStorageList = new ArrayList<>();

            List<StorageEntity> storageEntities = entityAccessor.find(
                "where dkc_type = ? order by dev_id asc", DkcType.Local.name());

            for (StorageEntity se : storageEntities) {
                LocalStorageDevice storage = createDkcInfoObjects(se);
                localStorageList.add(storage);
            }

            // When no local rows exist, the list is empty and the method still answers 200 with an
            // empty collection rather than 404.
            ret = new ResourceCollection<>(localStorageList);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(HttpURLConnection.HTTP_OK, ret);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public HttpResult<LocalStorageDevice> handlePutMethodSync(RestQuery query) throws RestException, RipException {

        // Updates a registered device. The credentials from the request's authentication are
        // copied onto a clone of the query's storage, and the administrator check runs against
        // that clone. Then, under the handler lock, the original entity is changed according to
        // isSecure and the product type, saved, and its instances are restarted or stopped when
        // the cipher setting calls for it. Finally the authentication is pointed at the updated
        // entity and periodic storage processing is refreshed.
        final String METHOD_NAME = "handlePutMethodSync";

        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();

        try {
            // 製品種別判定
            if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.PLATFORM_REST_SVP) {
                // Under PLATFORM_REST_SVP this PUT URI is reported as not found, echoing the
                // request path, so the operation is not exposed there.
                LogMsg msg = RipMessage.get().FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath()
                    .toString());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

            // 一時Storage
            StorageEntity storage = query.getStorage();
            // 元storageを退避
            StorageEntity clonedStorage = storage.clone();

            // 認証情報をStorageに設定
            clonedStorage.setStorageUserId(query.getAuthentication().getUserId());
            // The clone carries the request's user id and the encrypted password, so the
            // administrator check below sees the new credentials while the original entity stays
            // untouched until that check passes.
            clonedStorage.setStorageUserPassword(DmnUtil.encryptString(query.getAuthentication().getUserPassword()));

            // storageをtempAuthenticationにセット
            Authentication auth = query.getAuthentication();
            // The authentication is cloned as well, so attaching the cloned storage leaves the
            // query's own authentication unchanged until auth.setStorage(storage) after the lock.
            Authentication clonedAuth = auth.clone();
            clonedAuth.setStorage(clonedStorage);

            // 管理者権限判定
            if (!RestUserManagementUtils.isAdministrator(clonedAuth)) {
                // A caller without the administrator role gets 403 before the lock is taken and
                // before any table change.
                LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
                throw new RestException(HttpURLConnection.HTTP_FORBIDDEN, msg);
            }

            // 同時処理排他判定
            synchronized (this) {
                // 削除中ストレージ存在判定
                if (CleaningStorageHolder.isCleaningStorage(query.getStorage())) {
                    // A device that is still being cleaned up after a DELETE cannot be edited. The
                    // request fails with 503 and the device id.
                    LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_REMOVING_STORAGE(query.getStorage().getDevId());
                    throw new RestException(503, msg);
                }

                LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();

                //再起動/停止フラグ
                boolean restartInstanceFlg = false;
                // At most one instance action runs: restart is checked first and stop only in the
                // else branch. Only the R800 cipher branch sets stopInstanceFlg.
                boolean stopInstanceFlg = false;

                // [PROC_1]HCS環境でisSecure属性が指定されていない場合は認証情報のみ更新する
                if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.HCS_REST
                    && requestBody.getIsSecure() == null) {
                    // Under HCS_REST with isSecure absent, only the user id and encrypted password
                    // are copied onto the stored entity, and the cipher mode, path and ports stay
                    // as stored. The isSecure branches below change only cipher settings and leave
                    // the stored credentials as they were.
                    storage.setStorageUserId(clonedStorage.getStorageUserId());
                    storage.setStorageUserPassword(clonedStorage.getStorageUserPassword());

                    // [PROC_2]isSecure属性がfalseの場合
                } else if (requestBody.getIsSecure() != null) {
                    // isSecure false switches the device to plain mode. A restart is requested
                    // only when the stored mode was cipher, so a device that is already plain is
                    // saved again without restarting its instances.
                    if (!requestBody.getIsSecure()) {
                        // HM800シリーズ場合
                        if (storage.getModel().getSeries() == StorageSeries.HM800) {
                            // Only HM800 devices get both VCMD ports set to 31001 in plain mode;
                            // other series keep their stored ports.
                            storage.setVcmd1Port(31001);
                            storage.setVcmd2Port(31001);
                        }
                        if (CipherMode.CIPHER.getDisplayName().equals(storage.getCipherMode())) {
                            restartInstanceFlg = true;
                        }
                        // The cipher path is cleared whenever plain mode is set, whatever the
                        // series.
                        storage.setCipherMode(CipherMode.PLAIN.getDisplayName());
                        storage.setCipherPath(null);

                        // [PROC_3]isSecure属性がtrueの場合
                    } else if (requestBody.getIsSecure()) {
                        // 通信機能とのコネクションチェック
                        LocalStorageUtil.checkCommunicationMode(clonedStorage, requestBody.getIsSecure());
                        // HM800シリーズの場合
                        if (storage.getModel().getSeries() == StorageSeries.HM800) {
                            // For HM800 a restart is requested only when switching from plain. The
                            // device then gets cipher mode, path RM, and both VCMD ports set to
                            // 37001, mirroring the 31001 used in plain mode.
                            if (CipherMode.PLAIN.getDisplayName().equals(storage.getCipherMode())) {
                                restartInstanceFlg = true;
                            }
                            storage.setCipherMode(CipherMode.CIPHER.getDisplayName());
                            storage.setCipherPath(CipherPath.RM.getDisplayName());
                            storage.setVcmd1Port(37001);
                            storage.setVcmd2Port(37001);
                            // R800シリーズの場合
                        } else if (storage.getModel().getSeries() == StorageSeries.R800) {
                            // PRESTとのコネクションチェック
                            LocalStorageUtil.checkConnectionToPFRESTForCipher(query, storage);
                            // R800 gets path PROXY instead of RM. It is stopped rather than
                            // restarted, which matches handlePostMethodSync, where no instances
                            // are started for an R800 device in cipher mode.
                            storage.setCipherMode(CipherMode.CIPHER.getDisplayName());
                            storage.setCipherPath(CipherPath.PROXY.getDisplayName());
                            // ストレージのインスタンスを停止する
                            stopInstanceFlg = true;
                            // R700とHM700シリーズの場合
                        } else if ((storage.getModel().getSeries() == StorageSeries.R700)
                                   || storage.getModel().getSeries() == StorageSeries.HM700) {
                            // R700 and HM700 reject isSecure true with 400 naming the parameter
                            // and device. A series that matches none of these branches falls
                            // through, and the entity is saved without cipher changes.
                            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE(
                                "isSecure",
                                storage.getDevId());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                        }
                    }
                }

                // Storageテーブルを更新
                StorageDeviceUtil.updateStorageEntity(rip, storage);

                //Storage再起動/停止
                if (restartInstanceFlg) {
                    // The instance action runs after the row is saved and while the handler lock
                    // is still held, so a concurrent DELETE or POST waits for it.
                    LocalStorageUtil.instanceAction(rip, storage, "restart");
                } else if (stopInstanceFlg) {
                    LocalStorageUtil.instanceAction(rip, storage, "stop");
                }
            }
            
            // Authentication にStorageを設定する
            auth.setStorage(storage);
            // Storage取得PeriodicProcessを更新し、実行する
            PeriodicProcessController.getInstance().updateAllStorageProcess(storage);

            // The response echoes only the id, model name and serial number. They are read from
            // query.getStorage(), which is the same entity object that was updated above.
            localStorageDevice.setStorageDeviceId(query.getStorage().getDevId());
            localStorageDevice.setModel(StorageModelUtil.getModelName(query.getStorage().getModel(), query.getStorage()
                .getVendorType(), query.getStorage().getLicensePPIds()));
            localStorageDevice.setSerialNumber(query.getStorage().getSerialNumber());

        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return new HttpResult<>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * 上位パッケージ向けクラスでタスク実行
     * 
     * @param method リクエストのメソッド
     * @param storage ストレージ
     */
    private void executeUpperPackageClass(final AllowMethod method, final StorageEntity storage) {
        // Builds a listener parameter naming one object of type storages whose id is the device's
        // dev_id, and passes it to UpperPackageClassListenerService. For DELETE an empty
        // changedData map is attached. A RipException is logged with its full stack trace and
        // swallowed, so the request goes on either way; unchecked exceptions still reach the
        // caller.
        String methodName = "executeUpperPackageClass";

        // ObjectId設定
        ObjectResource objectResource = new ObjectResource();
        objectResource.setObjectId(storage.getDevId());
        objectResource.setResourceType("storages");

        // パラメータ生成
        UpperPackageClassListenerParam param = new UpperPackageClassListenerParam();
        param.setMethod(method);
        param.setStorage(storage);
        param.setTagertObjectType("storages");
        param.setObjectResourceList(Arrays.asList(objectResource));

        if (method == AllowMethod.DELETE) {
            param.setChangedData(new HashMap<>());
        }

        try {
            // タスク実行
            UpperPackageClassListenerService.perform(param);
        } catch (RipException e) {
            // 例外が発生した場合はトレースログを出力
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(methodName, traceMsg);
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public HttpResult<LocalStorageDevice> handlePostMethodSync(RestQuery query) throws RestException, RipException {

        // Registers a new local device. Outside the lock it checks the product type, builds the
        // entity from the request, checks duplicates and capacity, reads the header credentials
        // and tests the RMI connection. Under the lock it repeats the checks, fetches
        // device-specific and license data, inserts the row, optionally sets up change
        // notification and calls the upper listener. After the lock it starts periodic processing
        // and, except for R800 in cipher mode, a thread that starts the instances.
        final String METHOD_NAME = "handlePostMethodSync";

        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();

        Authentication auth = null;

        StorageEntity storage = null;
        try {
            // 製品種別判定
            if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
                // Only HCS_REST exposes registration; any other product gets 404 with the request
                // path.
                LogMsg msg = RipMessage.get().FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath()
                    .toString());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

            // Storageエンティティ生成
            storage = PostLocalStorageUtil.createLocalStorageEntity(rip, query);

            // 重複チェック
            StorageDeviceUtil.checkExistence(rip, storage);

            // 最大登録可能数超過チェック
            if (PostLocalStorageUtil.countStorageEntity(rip) >= rip.getEnv().getRestEnv()
                .getLocalStorageMaxNumber()) {

                // This capacity check rejects early, before the slow connection test. It is
                // repeated inside the lock because another registration can insert a row in
                // between. For example, with a maximum of 10 and 10 rows already stored, 10 >= 10
                // yields 412 with the requested serial number.
                LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
                LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_MAXIMUM_STORAGE(requestBody.getSerialNumber());
                throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
            }

            // Authenticationオブジェクトを取得
            String[] authHeaderStringList = PostLocalStorageUtil.getAuthentication(query.getRequestData().getContext()
                .getHttpHeaders());

            // SubscriberModeがEnableの場合は、DisableでStorageテーブルに登録する
            boolean isSubscriberEnabled = false;
            // The row is first inserted with subscriber mode disabled. registerChangeNotification
            // switches it to enabled only after the receiver is ready, so a failed notification
            // setup does not leave a row marked as subscribed.
            if (SubscriberMode.ENABLE.getDisplayName().equalsIgnoreCase(storage.getSubscriberMode())) {
                storage.setSubscriberMode(SubscriberMode.DISABLE.getDisplayName());
                isSubscriberEnabled = true;
            }

            // Builds an authentication bound to the new, not yet stored entity from the two header
            // credential strings. It serves the connection test, the administrator check and the
            // device queries below.
            auth = new Authentication(-1L, storage, authHeaderStringList[0], authHeaderStringList[1], false);

            // 事前接続確認
            LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
            // The connection test runs before the lock, so a slow or failing device does not hold
            // up other registrations, updates or deletions waiting on this handler.
            PostLocalStorageUtil.testConnectionToRmiServer(rip, auth, requestBody);

            synchronized (this) {
                // The duplicate check is repeated under the lock, because a concurrent POST for
                // the same device may have inserted it after the first check.
                StorageDeviceUtil.checkExistence(rip, storage);

                // isSuccessful stays false on any exception inside this try. The finally block
                // then discards the cached permission entry for this storage.
                boolean isSuccessful = false;
                try {
                    // 最大登録可能数超過チェック
                    if (PostLocalStorageUtil.countStorageEntity(rip) >= rip.getEnv().getRestEnv()
                        .getLocalStorageMaxNumber()) {
                        LogMsg msg = RipMessage.get()
                            .REST_ADD_STORAGE_FAILED_MAXIMUM_STORAGE(auth.getStorage().getSerialNumber());
                        throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
                    }

                    // Basic認証ユーザIDとパスワードをAuthenticationからStorageエンティティに設定
                    storage.setStorageUserId(auth.getUserId());
                    // Only the encrypted form of the header password is written to the entity.
                    storage.setStorageUserPassword(DmnUtil.encryptString(auth.getUserPassword()));

                    // 管理者権限チェック
                    PostLocalStorageUtil.checkAdministrator(rip, auth);

                    // 削除中ストレージ存在判定
                    if (CleaningStorageHolder.isCleaningStorage(storage)) {
                        // A device with the same identity that is still being cleaned up after an
                        // earlier DELETE blocks re-registration with 503.
                        LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_REMOVING_STORAGE(auth.getStorage()
                            .getDevId());
                        throw new RestException(503, msg);
                    }
                    // 製品固有情報取得
                    if (!StorageDeviceUtil.getVCMDInfo(rip, auth)) {
                        // getVCMDInfo returning false is reported as 400 naming the requested
                        // model and serial number, before any row is inserted.
                        LogMsg msg = RipMessage.get().REST_SERIAL_NUMBER_NOT_FOUND(requestBody.getModel(),
                            requestBody.getSerialNumber());
                        throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                    }

                    // ライセンス情報取得
                    auth.getStorage().setLicensePPIds(StorageDeviceUtil.findPPIdsFromLicenseStatus(rip, auth.getStorage()));

                    // Storageテーブルに登録
                    StorageDeviceUtil.registerStorageEntity(rip, auth.getStorage());
                    // 登録されたStorageを取得する
                    storage = RestUtil.findStorageByDevId(rip, auth.getStorage().getDevId());

                    // pfSVPPort取得
                    int pfSVPPort = RestUtil.getPFSvpPort(requestBody);

                    // Subscriber Mode が Enabled の場合は、Publisherを登録し、
                    // StorageReceiverテーブルにレコードを作成する。
                    if (isSubscriberEnabled) {
                        // At this point storage refers to the row read back after insertion, so it
                        // carries the uk key that registerChangeNotification writes into the
                        // receiver record.
                        try {
                            String publisherId = null;
                            try {
                                // Publisherを登録する
                                publisherId = SubscriberReceiveUtils.addPublisher(auth, rip, pfSVPPort);

                            } catch (RipException e) {
                                LogMsg msg = null;
                                // If the error text contains any of the three KART codes, the
                                // failure is reported as a connection failure; any other text
                                // becomes a processing failure. Both are 500 with the cause
                                // attached and are handled by the catch below.
                                String error = e.getMessage();
                                if (error.contains(RestChangeNotificationConstants.KART_40097)
                                    || error.contains(RestChangeNotificationConstants.KART_40098)
                                    || error.contains(RestChangeNotificationConstants.KART_40099)) {
                                    msg = RipMessage.get().REST_PUBLISHER_CONNECTION_FAILED();
                                } else {
                                    msg = RipMessage.get().REST_PUBLISHER_PROCESS_FAILED();
                                }
                                throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, msg, e);
                            }

                            // publisherId is set only if addPublisher returned. When
                            // registerChangeNotification fails, it deletes this publisher itself
                            // before deciding whether to rethrow.
                            registerChangeNotification(auth, query, requestBody, storage, pfSVPPort, publisherId);
                        } catch (Throwable t) {

                            // isNotifiableがtrueでない場合は、PUBLISHER設定の失敗を無視して
                            // 正常のレスポンスを返す
                            boolean isNotifiable = (requestBody.getChangeNotificationSetting() != null
                                                    && requestBody.getChangeNotificationSetting().getIsNotifiable() != null
                                                    && requestBody.getChangeNotificationSetting().getIsNotifiable());

                            // isNotifiable is true only when the setting and its flag are both
                            // present and true. In that case any publisher or receiver failure
                            // deletes the freshly inserted row and fails the request. Otherwise
                            // the failure is logged as a warning and registration still succeeds.
                            if (isNotifiable) {
                                // 登録をロールバックし、エラーを返す
                                StorageDeviceUtil.unregisterStorageEntity(rip, storage);
                                throw t;
                            } else {
                                // 警告(WARN)ログのみ記録する
                                LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(t.toString());
                                logger.put(METHOD_NAME, traceMsg);
                            }
                        }
                    }

                    // 上位向け外部機能
                    executeUpperPackageClass(AllowMethod.POST, storage);
                    // Reached only after the row exists and the listener has run, so the
                    // permission entry is kept.
                    isSuccessful = true;
                } finally {
                    if (!isSuccessful) {
                        // Any failure after the lock was taken, including the capacity,
                        // administrator or cleaning checks, drops the cached permissions for this
                        // storage.
                        StoragePermissionStore.getInstance().discard(storage);
                    }
                }
            }

            // Storage取得PeriodicProcessを起動する
            PeriodicProcessController.getInstance().startStorageProcess(rip, storage);

            // Checks the security mode
            if ((storage.getModel().getSeries() == StorageSeries.R800)
                && storage.getCipherMode().equals(CipherMode.CIPHER.getDisplayName())) {
                // If it is the CIPHER mode, start of Instances is not performed.
                // Therefore, InstancesExecutor is not invoked.
            } else {
                // Execute start of Instances for the Storage
                InstancesExecutor instancesExecutor = new InstancesExecutor(rip, storage, "start");
                // As a daemon thread, the instance start lets the response return without waiting,
                // and the thread does not keep the JVM alive at shutdown.
                instancesExecutor.setDaemon(true);
                instancesExecutor.start();
            }

            // The response takes id, model name and serial number from the row read back after
            // insertion, not from the request body.
            localStorageDevice.setStorageDeviceId(storage.getDevId());
            localStorageDevice.setModel(StorageModelUtil.getModelName(storage.getModel(), storage.getVendorType(),
                storage.getLicensePPIds()));
            localStorageDevice.setSerialNumber(storage.getSerialNumber());
        } catch (RmiInvocationException ex) {
            // 下位からの例外をRestExceptionに変換
            LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
            // RMI invocation failures from anywhere in the try are converted into a REST error
            // built from the request body and the storage attached to auth.
            throw PostLocalStorageUtil.convertException(ex, requestBody, auth.getStorage());
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return new HttpResult<>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
    * Change Notificationの登録
    *
    * @param auth Authentication
    * @param query REST query
    * @param requestBody REST request body
    * @param storage StorageDevice information
    * @param webServerPort Subscriber listening port number
    * @param publisherId Publisher Id
    * @return Publisher Id
    * @throws RestException registration failed
    * @throws RipException registration failed
    */
    private String registerChangeNotification(
        Authentication auth,
        RestQuery query,
        LocalStorageDevice requestBody,
        StorageEntity storage,
        int webServerPort,
        String publisherId) throws RipException {

        // Completes notification setup for a storage row that already exists. It waits for the
        // receiving REST application, clears stale in-memory receive information for the dev_id,
        // marks the row enabled and saves it, then inserts a receiver record linking the row's uk,
        // the publisher id and the port. On any failure it deletes the publisher if one exists and
        // clears the in-memory entry again, but leaves the Storage row to the caller. It rethrows
        // only when isNotifiable is true and otherwise logs a warning.
        final String METHOD_NAME = "registerChangeNotification";

        try {
            // 通知受信REST application起動まで待機する
            SubscriberReceiveUtils.waitRegisteringReceiver(rip, storage);

            // Subscriberメモリのオペレーション情報更新
            SubscriberController.getInstance().getSubscriber().removeStorageReceiveInformation(storage.getDevId());

            // Subscriberモードを更新(Enable)
            storage.setSubscriberMode(SubscriberMode.ENABLE.getDisplayName());
            // 更新記録
            StorageDeviceUtil.updateStorageEntity(rip, storage);

            // StorageReceiver テーブルにレコード登録
            SubscriberReceiveEntity receiver = new SubscriberReceiveEntity();
            // The receiver record ties the row's key to the remote publisher and to the port the
            // subscriber listens on.
            receiver.setStorageUk(storage.getUk());
            receiver.setPublisherId(publisherId);
            receiver.setWebServerPort(webServerPort);

            SubscriberReceiveUtils.registerSubscriberReceiveEntity(rip, receiver);

        } catch (Throwable t) {

            // Storageは登録する前提

            // SUBSCRIBER 側登録の巻き戻し
            // Publisherを削除する
            if (publisherId != null) {
                // A null publisherId means no publisher was created, so there is nothing to delete
                // remotely.
                SubscriberReceiveUtils.deletePublisher(rip, auth, publisherId);
            }
            // Subscriberメモリのオペレーション情報を削除する
            SubscriberController.getInstance().getSubscriber().removeStorageReceiveInformation(storage.getDevId());

            // isNotifiableがtrueでない場合は、PUBLISHER設定の失敗を無視する
            boolean isNotifiable = (requestBody.getChangeNotificationSetting() != null
                                    && requestBody.getChangeNotificationSetting().getIsNotifiable() != null
                                    && requestBody.getChangeNotificationSetting().getIsNotifiable());
            
            // A null setting or a null isNotifiable both count as false here, the same rule the
            // caller applies.
            if (isNotifiable) {
                // Storageは削除しない
                throw t;
            } else {
                // 警告(WARN)ログのみ記録する
                LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(t.toString());
                logger.put(METHOD_NAME, traceMsg);
            }
        }

        return publisherId;
    }

    /**
     * handleDeleteMethodSync
     * 
     * @param query 解析済みリクエスト
     * @return ローカルストレージ情報
     * @throws RipException RIP例外
     */
    @Override
    public HttpResult<LocalStorageDevice> handleDeleteMethodSync(RestQuery query) throws RipException {

        // Removes a registered device. Force mode must be invoked from the REST server itself; it
        // skips the pair check, login and remote publisher deletion, and it also deletes
        // StoragePair rows. Normal mode runs checkStoragePairEntity, logs in and requires the
        // administrator role. Under the handler lock it tears down notification state, deletes the
        // Storage row, and registers the device with CleaningStorageHolder, whose entries POST and
        // PUT reject with 503.
        final String METHOD_NAME = "handleDeleteMethodSync";

        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();

        boolean shouldExecuteUpperPackageClass = false;
        try {
            // 製品種別判定
            if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
                LogMsg msg = RipMessage.get().FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath()
                    .toString());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

            LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();

            // forceフラグがtrueの場合はforceモードで実行する
            boolean forceMode = (requestBody.getForce() == null) ? false : requestBody.getForce().booleanValue();

            // A force value that is absent or null counts as false.
            if (forceMode) {
                // RESTサーバから実行されていない場合はエラー
                if (!StorageDeviceUtil.isExecutedFromRestServer(rip, query)) {
                    LogMsg msg = RipMessage.get().REST_REMOVE_STORAGE_FAILED_ENVIRONMENT_ERROR("force");
                    throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                }
            } else {
                // 確認ありバージョン
                // StoragePairテーブルのチェック
                RemoteStorageInfoUtils.checkStoragePairEntity(rip, query.getStorage());

                // 認証
                query = RestUtil.login(rip, query);
                // 管理者権限判定
                if (!RestUserManagementUtils.isAdministrator(query.getAuthentication())) {
                    // query now holds the result of RestUtil.login, so its authentication here and
                    // in the later deletePublisher call is that of the logged-in user.
                    LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
                    throw new RestException(HttpURLConnection.HTTP_FORBIDDEN, msg);
                }
            }

            // 同時処理排他判定
            synchronized (this) {

                // Storage情報を取得する
                StorageEntity storage = RestUtil.findStorageByDevId(rip, query.getStorage().getDevId());

                // トランザクションチェック
                if (SubscriberMode.ENABLE.getDisplayName().equalsIgnoreCase(storage.getSubscriberMode())) {
                    // Subscriber Mode が Enabled の場合は、先に上位向け外部機能を実行する
                    executeUpperPackageClass(AllowMethod.DELETE, query.getStorage());
                    // With subscriber mode enabled, the upper listener is called before
                    // checkRequests and before anything is deleted. The finally block calls it
                    // again once the row has been removed.
                    DeleteLocalStorageUtil.checkRequests(rip, query);
                }
                // Storageロックの開放状態を最新のものにする
                DeleteLocalStorageUtil.checkRequest(rip, query);

                try {
                    // This try covers the deletion proper. If anything in it fails while
                    // subscriber mode is enabled, the error is replaced by a 500 saying that
                    // notification was already deleted, because the publisher or receiver record
                    // may already be gone.
                    if (SubscriberMode.ENABLE.getDisplayName().equalsIgnoreCase(storage.getSubscriberMode())) {
                        // Subscriber Mode が Enabled の場合は Publisherを削除から
                        // StorageReceiverテーブルのレコードを削除する。

                        // SUBSCRIBERのPublisherを削除する
                        // forceで実行する場合はPublisher削除は省略する
                        if (!forceMode) {
                            // Only normal mode deletes the remote publisher, and only when a
                            // publisher id is recorded for this storage.
                            String publisherId = SubscriberReceiveUtils.getPublisherId(rip, storage);

                            // PUBLISHERの登録がある場合のみ処理する
                            if (publisherId != null) {
                                try {
                                    SubscriberReceiveUtils.deletePublisher(rip, query.getAuthentication(), publisherId);

                                } catch (RestException e) {
                                    // PUBLISHER_IDがないとき404なので、それ以外の例外ははじく
                                    if (HttpURLConnection.HTTP_NOT_FOUND != e.getStatusCode()) {
                                        // A 404 means the publisher is already absent remotely, so
                                        // it is logged as a warning and deletion continues; any
                                        // other status aborts.
                                        throw e;
                                    }
                                    // 警告(WARN)ログのみ記録する
                                    LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(e.toString());
                                    logger.put(METHOD_NAME, traceMsg);
                                }
                            }
                        }
                        // StorageReceiverテーブルレコード削除
                        SubscriberReceiveUtils.unregisterSubscriberReceiveEntity(rip, storage);

                        // Storage削除可能チェック
                        DeleteLocalStorageUtil.checkRequest(rip, query);
                    } else {
                        // StorageReceiverテーブルレコード削除
                        SubscriberReceiveUtils.unregisterSubscriberReceiveEntity(rip, storage);
                    }

                    // Storageテーブルレコード削除
                    StorageDeviceUtil.unregisterStorageEntity(rip, query.getStorage());

                    // forceモードの場合のみStoragePairテーブルレコードを削除する
                    if (forceMode) {
                        // Storage pair rows are deleted only in force mode; normal mode ran
                        // checkStoragePairEntity before the lock instead.
                        StorageDeviceUtil.unregisterStoragePairEntity(rip, query.getStorage());
                    }
                } catch (Throwable t) {

                    // Subscriber Mode が Enabled の場合は通知削除済みのエラーを返す
                    if (SubscriberMode.ENABLE.getDisplayName().equalsIgnoreCase(storage.getSubscriberMode())) {
                        LogMsg msg = RipMessage.get().REST_PUBLISHER_STORAGE_DELETION_FAILED_BUT_NOTICE_DELETED();
                        throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, msg, t);
                    }
                    // Without subscriber mode the original exception propagates unchanged.
                    throw t;
                }

                // 終了時に上位向け外部機能を実行する
                shouldExecuteUpperPackageClass = true;

                // スレッドでストレージ情報削除処理を開始し、
                // ストレージ情報削除中ストレージリストに追加する
                CleaningStorageHolder.registerCleaningStorage(rip, query.getStorage());
            }

            // The response is built from the query's storage entity, because the row no longer
            // exists in the table.
            localStorageDevice.setStorageDeviceId(query.getStorage().getDevId());
            localStorageDevice.setModel(StorageModelUtil.getModelName(query.getStorage().getModel(), query.getStorage()
                .getVendorType(), query.getStorage().getLicensePPIds()));
            localStorageDevice.setSerialNumber(query.getStorage().getSerialNumber());

            // ここにくるまでに例外が発生しなければ PermissionCacheは削除してよい
            StoragePermissionStore.getInstance().discard(query.getStorage());
        } finally {
            // The flag is set only after the row has been deleted, so the listener runs for DELETE
            // only on success, even when a later step throws.
            if (shouldExecuteUpperPackageClass) {
                executeUpperPackageClass(AllowMethod.DELETE, query.getStorage());
            }
            logger.endMethod(METHOD_NAME);
        }

        return new HttpResult<>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * ローカルストレージデバイス作成(一覧/従来)
     * 
     * @param se StorageEntity
     * @return ローカルストレージ
     */
    private LocalStorageDevice createDkcInfoObjects(StorageEntity se) {

        // Builds a collection entry: id, model name derived from model, vendor type and license
        // program ids, serial number, and svpIp only.
        LocalStorageDevice storage = new LocalStorageDevice();
        storage.setStorageDeviceId(se.getDevId());
        storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));
        storage.setSerialNumber(se.getSerialNumber());
        storage.setSvpIp(se.getSvpIp());

        return storage;
    }

    /**
     * ローカルストレージデバイス作成(単一/HCS)
     * 
     * @param entity StorageEntity
     * @return ローカルストレージ
     */
    public static LocalStorageDevice createStorageDeviceObject(StorageEntity entity) {
       
        // The first communication mode is always added, even when it is null; the second is added
        // only when set. A row with mode1 PROXYMODE and mode2 null yields a one-element list
        // carrying that row's proxies.
        LocalStorageDevice storage = createDkcInfoObject(entity);

        List<CommunicationMode> communicationModeList = new ArrayList<>();

        // communication mode作成
        communicationModeList.add(LocalStorageDeviceHandler.createCommunicationMode(entity, entity.getCommunicationMode1()));

        // communication mode2付加
        if (entity.getCommunicationMode2() != null) {
            communicationModeList.add(LocalStorageDeviceHandler.createCommunicationMode(entity, entity
                .getCommunicationMode2()));
        }

        storage.setCommunicationModes(communicationModeList);
        
        return storage;
    }

    /**
     * communication mode作成
     * 
     * @param se StorageEntity
     * @param communicationModeName 接続モード
     * @return communication mode
     */
    public static CommunicationMode createCommunicationMode(StorageEntity se, String communicationModeName) {

        // Proxies are attached only for PROXYMODE. Proxy 1 is always included, while proxies 2 and
        // 3 each need a non-null IP, checked independently, so a null proxy 2 with a set proxy 3
        // still yields two entries. Any other mode name, including null, carries just the name.
        CommunicationMode communicationMode = new CommunicationMode();
        communicationMode.setCommunicationMode(communicationModeName);

        // proxyを取得
        if (CommunicationModeEnum.PROXYMODE.name().equals(communicationModeName)) {
            List<Proxy> proxyList = new ArrayList<Proxy>();
            
            // IP及びポート出力
            Proxy proxy1 = new Proxy();
            proxy1.setProxyIp(se.getProxy1Ip());
            proxy1.setProxyPort(se.getProxy1Port());
            proxyList.add(proxy1);

            if (se.getProxy2Ip() != null) {
                Proxy proxy2 = new Proxy();
                proxy2.setProxyIp(se.getProxy2Ip());
                proxy2.setProxyPort(se.getProxy2Port());
                proxyList.add(proxy2);
            }
            
            if (se.getProxy3Ip() != null) {
                Proxy proxy3 = new Proxy();
                proxy3.setProxyIp(se.getProxy3Ip());
                proxy3.setProxyPort(se.getProxy3Port());
                proxyList.add(proxy3);
            }
            
            communicationMode.setProxies(proxyList);
        }

        return communicationMode;
    }

    
    /**
     * ローカルストレージデバイス作成(一覧/HCS)
     * 
     * @param se StorageEntity
     * @return ローカルストレージ
     */
    public static LocalStorageDevice createDkcInfoObject(StorageEntity se) {

        // isSecure is set only for HM800 and R800, and only when the stored cipher mode equals the
        // CIPHER or PLAIN display name. Any other series or value leaves it unset.
        LocalStorageDevice storage = new LocalStorageDevice();
        storage.setStorageDeviceId(se.getDevId());
        storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));
        storage.setSerialNumber(se.getSerialNumber());

        storage.setCtl1Ip(se.getGum1Ip());
        storage.setCtl2Ip(se.getGum2Ip());
        storage.setSvpIp(se.getSvpIp());
        storage.setRmiPort(se.getRmiPort());

        String cipherMode = se.getCipherMode();
        StorageSeries series = se.getModel().getSeries();
        if (series == StorageSeries.HM800 || series == StorageSeries.R800) {
            if (CipherMode.CIPHER.getDisplayName().equals(cipherMode)) {
                storage.setIsSecure(CipherMode.CIPHER.getIsSecure());
            } else if (CipherMode.PLAIN.getDisplayName().equals(cipherMode)) {
                storage.setIsSecure(CipherMode.PLAIN.getIsSecure());
            }
        }
        return storage;
    }

    @Override
    protected void registerValidationManager() {
        // Supplies the manager that the constructor adds LocalStorageDeviceValidator to, created
        // for this handler's resource type.
        this.validationManager = new LocalStorageDeviceValidationManager(this.resourceType);
    }

}
