/*
 * Turns a REST request to register a local storage device into a StorageEntity, then checks that
 * entity against the device and the caller. createLocalStorageEntity fills the entity from the
 * request body and picks change-notification and encryption settings by model series, probing the
 * PF REST endpoint for HM800 and R800. testConnectionToRmiServer opens an RMI interface connection
 * to read the vendor type and, for models without MApp, matches serial number and series against
 * what the device reports. convertException turns RMI failures into HTTP errors, and
 * getAuthentication and checkAdministrator handle the Authorization header and administrator role.
 * Every method is static; the only shared state is the class logger, and the two RMI and
 * authentication checks read the storage held by auth, so it must already carry a model.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.enums.SubscriberMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiAuthenticateException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConnectException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiStorageNotFoundException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceStorageType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceSubsystemInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.StorageAuthenticationExecutorFactory;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserControllerUtils;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.MultivaluedMap;

public class PostLocalStorageUtil {

    /**
     * Shared by every method; only testConnectionToRmiServer and checkAdministrator add begin and
     * end tracing around their work.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(PostLocalStorageUtil.class);

    /**
     * The storage model that the request body names, looked up as createLocalStorageEntity does
     * (upper-cased with Locale.ENGLISH).
     *
     * @param requestBody the request body
     * @return the model, or null when the body names none or an unknown one
     */
    public static StorageModel getStorageModel(LocalStorageDevice requestBody) {
        // A null model is returned as null instead of throwing, so the caller can report it as an
        // invalid field.
        if (requestBody.getModel() == null) {
            return null;
        }
        return StorageModelUtil.getStorageModel(requestBody.getModel().toUpperCase(Locale.ENGLISH));
    }

    /**
     * Builds the entity without saving it, failing with 400 on an unknown model or a parameter the
     * series does not support. It may contact PF REST for HM800 and R800, and those probes can
     * throw their own RestException.
     */
    public static StorageEntity createLocalStorageEntity(
            RipManagerContext rip,
            RestQuery query) throws RestException {

        final String METHOD_NAME = "createLocalStorageEntity";

        // StorageEntity(登録対象ストレージ)生成
        StorageEntity storage = new StorageEntity();

        // DkcType設定
        storage.setDkcType(DkcType.Local);

        // ストレージ情報設定
        LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
        storage.setSerialNumber(requestBody.getSerialNumber());
        storage.setSvpIp(requestBody.getSvpIp());
        // An omitted RMI port falls back to 1099, the standard Java RMI registry port.
        if(requestBody.getRmiPort() != null) {
            storage.setRmiPort(requestBody.getRmiPort());
        } else {
            storage.setRmiPort(1099);
        }

        // The model name is upper-cased with Locale.ENGLISH so lookup does not depend on the
        // default locale. A missing model resolves to null and gets the 400 below.
        StorageModel requestModel = getStorageModel(requestBody);
        // The 400 message names the "model" field and echoes the raw value from the body, which
        // may be null.
        if (requestModel == null) {
            LogMsg modelMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("model", requestBody.getModel());
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(modelMsg, query.getContext()));
            logger.put(METHOD_NAME, msg);
            throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
        }
        storage.setModel(requestModel);
        // The REST address and port come from this server's environment, not from the request
        // body.
        storage.setRestIp(rip.getEnv().getRestEnv().getRestIp());
        storage.setRestPort(rip.getEnv().getRestEnv().getRestPort());
        // This must follow setModel, because the device ID is built from the resolved model and
        // the serial number.
        storage.setDevId(StorageModelUtil.createStorageDeviceID(storage.getModel(), storage.getSerialNumber()));

        StorageSeries series = storage.getModel().getSeries();
        ChangeNotificationSetting changeNotificationSetting = requestBody.getChangeNotificationSetting();
        String pfRestVersion = null;

        // 変更通知設定のデフォルト
        storage.setSubscriberMode(SubscriberMode.DISABLE.getDisplayName());

        // Records that pfRestVersion was requested for change notification, so the R800 encryption
        // branch can reuse it instead of connecting again.
        boolean isCnVersionChecked = false;

        // 変更通知
        if(series == StorageSeries.R700 || series == StorageSeries.HM700){
            // R700, HM700にchangeNotificationSettingを指定された場合は400("変更通知未サポート")
            if(changeNotificationSetting != null) {
                // On R700 and HM700, merely sending changeNotificationSetting is rejected, even
                // with isNotifiable=false.
                LogMsg msg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE_WITHOUT_DEVICEID("changeNotificationSetting");
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
            }
        } else if ((series == StorageSeries.HM800 || series == StorageSeries.R800)
                && (changeNotificationSetting == null
                    || changeNotificationSetting.getIsNotifiable() == null
                    || changeNotificationSetting.getIsNotifiable())) {
            // HM800,R800で、変更通知設定未指定、isNotifiable未指定またはisNotifiable=trueの場合に
            // PFREST接続確認およびバージョンチェックを行う
            isCnVersionChecked = true;
            // Worked cases for HM800 or R800. With no setting and a failed probe, a warning is
            // logged and registration continues with DISABLE. With isNotifiable=true and a failed
            // probe, the result is 400 if mappWebServerHttpsPort is given and 412 otherwise. With
            // isNotifiable=false, no probe is made.
            try {
                pfRestVersion = LocalStorageUtil.checkConnectionToPFREST(query, storage, "CHANGE_NOTIFICATION");
                RestUtil.checkPFRestVersion(pfRestVersion, "CHANGE_NOTIFICATION");
                storage.setSubscriberMode(SubscriberMode.ENABLE.getDisplayName());
            } catch(RestException e){
                // isNotifiableが指定されている場合、mappWebServerHttpsPortが指定されていたら400、
                // 指定されていなければ412を返す
                if(changeNotificationSetting != null && changeNotificationSetting.getIsNotifiable() != null){
                    // The original RestException is kept as the cause in both thrown variants, so
                    // the probe's detail is preserved.
                    LogMsg msg = null;
                    if(changeNotificationSetting.getMappWebServerHttpsPort() != null){
                        msg = RipMessage.get().REST_PUBLISHER_CONNECTION_FAILED_OR_RMI_VERSION_ERROR();
                        throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg, e);
                    }
                    msg = RipMessage.get().REST_PUBLISHER_RMI_VERSION_ERROR();
                    throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg, e);
                }
                // isNotifiable未指定の場合は警告ログのみ出力して継続する
                LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(e.toString());
                // Only the case where isNotifiable was omitted reaches here, so the failure is
                // downgraded to a trace warning.
                logger.put(METHOD_NAME, traceMsg);
            }
        }

        // 暗号化
        if(requestBody.getIsSecure() == null){
            // A missing isSecure is treated the same as false: plain communication with no cipher
            // path.
            storage.setCipherMode(CipherMode.PLAIN.getDisplayName());
            storage.setCipherPath(null);
        } else if(requestBody.getIsSecure()){
            // HM800
            if(storage.getModel().getSeries() == StorageSeries.HM800){
                // HM800 gets encryption through the RM path without any PF REST check.
                storage.setCipherMode(CipherMode.CIPHER.getDisplayName());
                storage.setCipherPath(CipherPath.RM.getDisplayName());
            } else if(storage.getModel().getSeries() == StorageSeries.R800){
                // すでに変更通知設定時にPFRESTバージョンを取得済みの場合は再取得しない
                if(isCnVersionChecked){
                    // isCnVersionChecked is set before the probe's try block. This branch
                    // therefore also runs after a probe that failed with only a warning, passing
                    // whatever pfRestVersion then holds, possibly null.
                    RestUtil.checkPFRestVersion(pfRestVersion, "CIPHER");
                } else {
                    // Without an earlier probe, R800 encryption needs its own PF REST connection
                    // and version check, which throws when they fail.
                    LocalStorageUtil.checkConnectionToPFRESTForCipher(query, storage);
                }
                storage.setCipherMode(CipherMode.CIPHER.getDisplayName());
                storage.setCipherPath(CipherPath.PROXY.getDisplayName());
            } else if(storage.getModel().getSeries() == StorageSeries.R700 || storage.getModel().getSeries() == StorageSeries.HM700) {
                LogMsg msg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE_WITHOUT_DEVICEID("isSecure");
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
            }
        } else {
            // isSecure=false explicitly selects plain mode and clears the cipher path.
            storage.setCipherMode(CipherMode.PLAIN.getDisplayName());
            storage.setCipherPath(null);
        }

        // 通信モード設定
        storage.setCommunicationMode1(CommunicationModeEnum.LANCONNECTIONMODE.name());

        // The communication mode is always LAN connection mode, whatever the series.
        return storage;
    }

    /**
     * Sets the vendor type on auth's storage as a side effect. For models without MApp, it also
     * confirms that the device at the configured address really is the requested model and serial
     * number. RMI failures propagate as RmiInvocationException, which convertException can
     * translate.
     */
    public static void testConnectionToRmiServer(
            RipManagerContext rip,
            Authentication auth,
            LocalStorageDevice requestBody) throws RestException, RmiInvocationException {

        final String METHOD_NAME = "testConnectionToRmiServer";
        logger.beginMethod(METHOD_NAME);
        try {
            CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

            // In automation debug mode no RMI connection is made. The vendor type is fixed and the
            // device checks are skipped.
            if (holder.getEnv().isDebugModeForAutomation()) {
                auth.getStorage().setVendorType(VendorType.HITACHI_OVERSEA);
                return;
            }

            // try-with-resources closes the connection even when an invoke or checkStorage throws.
            try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
                // ベンダー種別を取得
                auth.getStorage().setVendorType(rmiConnection.getRmiNegotiator().getVendorType());

                // 実機用のRMIへの疎通確認
                if(!auth.getStorage().getModel().hasMApp()) {
                    // ストレージ管理情報を取得する
                    // （GetSubsystemInfo系の取得ができるかを確認する）。
                    // ご指定いただける装置かを確認する。

                    //Rest固有処理
                    List<RmiInterfaceSubsystemInfo> subsystemInfoList = rip.getRmiApiCtrl()
                                                                           .invoke(rmiConnection,
                                                                                   RmiInterfaceBasicMeta.GetSubsystemInfoEx,
                                                                                   RmiInterfaceSubsystemInfo.class);

                    // The storage types are fetched over the same open connection, right after the
                    // subsystem information, and both lists are handed to checkStorage.
                    List<RmiInterfaceStorageType> storageTypeList = rip.getRmiApiCtrl()
                                                                           .invoke(rmiConnection,
                                                                                   RmiInterfaceControlMeta.GetStorageType,
                                                                                   RmiInterfaceStorageType.class);
                    //　RMIから取得した情報と登録対象のモデル・シリアルとが合っていなければ400("シリアル番号が無い")
                    checkStorage(auth.getStorage(), subsystemInfoList, storageTypeList, requestBody);
                }
            }
        } finally {
            // Runs on the debug-mode early return too, so the begin and end trace entries always
            // pair up.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Passes when any subsystem entry has the entity's serial number and any storage-type entry
     * matches the series string. The two matches need not come from the same entry. An empty list
     * on either side means 400.
     */
    private static void checkStorage(
            StorageEntity storage,
            List<RmiInterfaceSubsystemInfo> subsystemInfoList,
            List<RmiInterfaceStorageType> storageTypeList,
            LocalStorageDevice requestBody) throws RestException {

        boolean existsSerialNumber = false;
        for(RmiInterfaceSubsystemInfo subsystemInfo : subsystemInfoList){
            // The loop does not break on a match, so it visits every entry, but the flag only ever
            // goes from false to true.
            if(subsystemInfo.getSerialNumber() == storage.getSerialNumber()){
                existsSerialNumber = true;
            }
        }

        boolean existsSeries = false;
        for(RmiInterfaceStorageType storageType : storageTypeList){
            if(storageType.getStorageType().equals(storage.getModel().getSeries().getStorageSeries())){
                existsSeries = true;
            }
        }

        if(existsSerialNumber && existsSeries){
            return;
        }

        // The message uses the model string exactly as the request sent it, not the resolved
        // StorageModel.
        LogMsg msg = RipMessage.get().REST_SERIAL_NUMBER_NOT_FOUND(requestBody.getModel(), requestBody.getSerialNumber());
        throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
    }

    /**
     * Returns the exception rather than throwing it, so the caller decides where to throw. The
     * instanceof checks run in order and the first match wins.
     */
    public static RestException convertException(
            RmiInvocationException ex,
            LocalStorageDevice requestBody,
            StorageEntity storage){

        if (ex instanceof RmiConnectException) {
            // A failed connection is reported with the SVP address and RMI port from the entity,
            // so the caller can see which endpoint was unreachable.
            LogMsg msg = RipMessage.get().REST_CANNOT_COMMUNICATION_STORAGE(storage.getSvpIp(), storage.getRmiPort(), requestBody.getModel());
            return new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg, ex);
        }
        if (ex instanceof RmiStorageNotFoundException) {
            LogMsg msg = RipMessage.get().REST_SERIAL_NUMBER_NOT_FOUND(requestBody.getModel(), requestBody.getSerialNumber());
            return new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg, ex);
        }
        // Authentication failure at the RMI layer becomes 401, unlike the 400 used for connection
        // and lookup failures.
        if (ex instanceof RmiAuthenticateException) {
            LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
            return new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg, ex);
        }
        // Any other RMI failure keeps its own message, and the status is left to this
        // RestException constructor.
        return new RestException(ex.getMsg(), ex);
    }

    /**
     * Returns exactly two strings split out of the Authorization header by
     * RestUserControllerUtils.
     */
    public static String[] getAuthentication(MultivaluedMap<String, String> httpHeaders) throws RestException {
        String authorizationHeader = httpHeaders.getFirst("Authorization");
        // A missing header and a malformed one both give 401, but with different messages: no
        // authorization here, login failed below.
        if (authorizationHeader == null) {
            LogMsg msg = RipMessage.get().DMN_USR_NOAUTHORIZATION();
            throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
        }

        String[] authHeaderStringList = RestUserControllerUtils.getUserAuthorization(authorizationHeader);
        // A null result or any length other than two, for example a single element, is treated as
        // a failed login.
        if (authHeaderStringList == null || authHeaderStringList.length != 2) {
            LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
            throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
        }

        return authHeaderStringList;
    }

    /**
     * Throws 401 when authentication fails and 403 when the user is not an administrator. Account
     * info is stored on auth only after both checks pass, so a failure leaves it unset.
     */
    public static void checkAdministrator(
            RipManagerContext rip,
            Authentication auth) throws RipException {

        final String METHOD_NAME = "checkAdministrator";
        logger.beginMethod(METHOD_NAME);
        try {
            CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

            // Automation debug mode skips authentication and the role check entirely, leaving auth
            // without account info.
            if (holder.getEnv().isDebugModeForAutomation()) {
                return;
            }

            // 認証
            IStorageAuthenticationExecutor executor = StorageAuthenticationExecutorFactory.createInstance(
                    auth.getStorage().getModel().getSeries(),
                    rip.getEnv(),
                    rip.getRaidManagerCtrl(),
                    rip.getRmiApiCtrl());
            // The executor is picked by series, so how credentials are verified depends on the
            // storage model held by auth.
            AccountInfo accountInfo = executor.authenticate(auth);
            if (accountInfo == null) {
                LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
                throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
            }

            // Administratorロールが割り当てられているユーザであること
            if (!RestUserManagementUtils.isAdministrator(auth)) {
                // Reaching here means authentication succeeded, so the missing administrator role
                // is a 403, not a 401.
                LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
                throw new RestException(HttpURLConnection.HTTP_FORBIDDEN, msg);
            }

            // 認証情報保持
            auth.setAccountInfo(accountInfo);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Opens a StorageEntity accessor only to read its count, and closes it through
     * try-with-resources; DbException propagates unchanged.
     */
    public static int countStorageEntity(RipManagerContext rip) throws DbException {
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            return ea.count();
        }
    }
}
