/*
 * Opens RMI connections to a storage system and runs calls over them. Connections come in two
 * kinds, key-value and interface, and each gets its negotiator from connect using the shared env.
 * The Authentication overloads only build AccessInfo and StorageInfo from the user's storage
 * entity and credentials, then delegate. The invoke overloads forward to RmiExecuter and write a
 * completion trace; only key-value responses are checked for an error code here. lock retries the
 * control adapter's lock using the env's count and interval, and checkRmiServer probes
 * reachability without keeping a connection.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.RmiNegotiatorFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ArrayUtils;

/**
 * RMI API制御クラス
 */
public class RmiApiController {

    /** LOGGER */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiApiController.class);

    /** isJapaneseEnvironment */
    private static final boolean isJapaneseEnvironment =
        Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE);

    /** 環境設定 */
    private RmiApiEnv env;

    /**
     * コンストラクタです。<br>
     *
     * @param env 環境設定
     */
    public RmiApiController(RmiApiEnv env) {

        // Every connection this controller opens is built with this env, and lock reads its retry
        // count and interval from it on each attempt.
        this.env = env;
    }

    /**
     * 初期化します。<br>
     * 処理はありません。
     */
    public void init() {

    }

    /**
     * スーパーバイザ用のコネクションを取得する
     *
     * @param accessInfo ストレージアクセス情報
     * @param series シリーズ
     *
     * @return RMIコネクション
     */
    public IRmiKeyValueConnection openSupervisorConnection(AccessInfo accessInfo, StorageSeries series) throws RmiInvocationException {

        // The series is passed in directly and storage info is null, so the negotiator is built
        // from access details alone; the connection is returned already connected.
        RmiKeyValueConnection rmiConnection = new RmiKeyValueConnection(env);
        rmiConnection.connect(series, accessInfo, null);
        return rmiConnection;
    }

    /**
     * Keyバリュー系の変更作業で使用できるコネクションを取得する
     *
     * @param auth Auth
     *
     * @return RMIコネクション
     */
    public IRmiKeyValueConnection openKeyValueConnection(Authentication auth) throws RmiInvocationException {

        // Access info pairs the storage entity's SVP address and RMI port with the authenticated
        // user's ID and password; storage info is the model plus serial number.
        StorageEntity storageEntity = auth.getStorage();
        AccessInfo accessInfo =  new AccessInfo(
            storageEntity.getSvpIp(),
            auth.getStorage().getRmiPort(),
            auth.getUserId(),
            auth.getUserPassword());

        StorageInfo storageInfo =  new StorageInfo(
            storageEntity.getModel(),
            storageEntity.getSerialNumber());

        // Delegating keeps both key-value entry points on the same connect path.
        return openKeyValueConnection(accessInfo, storageInfo);
    }

    /**
     *  Keyバリュー系の変更作業で使用できるコネクションを取得する
     *
     * @param accessInfo ストレージアクセス情報
     * @param storageInfo ストレージ情報
     *
     * @return RMIコネクション
     */
    public IRmiKeyValueConnection openKeyValueConnection(AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {
        RmiKeyValueConnection rmiConnection = new RmiKeyValueConnection(env);
        // The series is derived from the storage model rather than passed in, unlike the
        // supervisor connection.
        rmiConnection.connect(storageInfo.getModel().getSeries(), accessInfo, storageInfo);
        return rmiConnection;
    }

    /**
     * Rmi InterfaceApi系の作業で使用できるコネクションを取得する
     *
     * @param auth Auth
     *
     * @return RMIコネクション
     */
    public IRmiInterfaceConnection openInterfaceConnection(Authentication auth) throws RmiInvocationException {

        StorageEntity storageEntity = auth.getStorage();
        AccessInfo accessInfo =  new AccessInfo(
            storageEntity.getSvpIp(),
            auth.getStorage().getRmiPort(),
            auth.getUserId(),
            auth.getUserPassword());

        StorageInfo storageInfo =  new StorageInfo(
            storageEntity.getModel(),
            storageEntity.getSerialNumber());
        return openInterfaceConnection(accessInfo, storageInfo);
    }

    /**
     * Rmi InterfaceApi系の作業で使用できるコネクションを取得する
     *
     * @param accessInfo ストレージアクセス情報
     * @param storageInfo ストレージ情報
     *
     * @return RMIコネクション
     */
    public IRmiInterfaceConnection openInterfaceConnection(AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {

        // Same connect path as the key-value connection, but the negotiator is initialised with
        // the interface connection's own API pattern.
        RmiInterfaceConnection rmiConnection = new RmiInterfaceConnection(env);
        rmiConnection.connect(storageInfo.getModel().getSeries(), accessInfo, storageInfo);
        return rmiConnection;
    }

    /* --------------------------------------------------------
     * KeyValue系 Invokeメソッド
     * -------------------------------------------------------- */

    /**
     * RMIコネクションを使用し、RMI機能を実行します
     *
     * @param <T> RMI通信後に変換するデータモデルの型
     * @param rmiConnection RMIコネクション
     * @param function RMI機能
     * @param modelType RMI通信後に変換するデータモデルの型
     *
     * @return データモデルを含むレスポンス
     */
    public <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(
        IRmiKeyValueConnection rmiConnection, IRmiKeyValueFunction function, Class<T> modelType)
            throws RmiInvocationException {

            // A null input means the request carries no model data; the response is still parsed
            // into modelType.
            return invoke(rmiConnection, function, modelType, null);
    }

    /**
     * RMIコネクションを使用し、RMI機能を実行します
     *
     * @param <T> RMI通信に使用するデータモデルの型
     * @param rmiConnection RMIコネクション
     * @param function RMI機能
     * @param inputData RMI通信に使用するデータモデルの可変個引数
     *
     * @return データモデルを含むレスポンス
     */
    public <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(
        IRmiKeyValueConnection rmiConnection, IRmiKeyValueFunction function, T... inputData)
            throws RmiInvocationException {

        // A null or empty array fails the assertion, because both the model type and the single
        // input are taken from the array.
        if (ArrayUtils.isEmpty(inputData)) Assert.fail();

        // This is the array's element type fixed at the call site, not the runtime class of
        // inputData[0]; if T is inferred as a base class, the base class is used for parsing.
        @SuppressWarnings("unchecked")
        Class<T> modelType = (Class<T>) inputData.getClass().getComponentType();
        // Only the first element is sent; further elements are ignored.
        return invoke(rmiConnection, function, modelType, inputData[0]);
    }

    /**
     * RMIコネクションを使用し、RMI機能を実行します
     *
     * @param <T> RMI通信後に変換するデータモデルの型
     * @param rmiConnection RMIコネクション
     * @param function RMI機能
     * @param modelType RMI通信後に変換するデータモデルの型
     * @param inputData RMI通信に使用するデータモデル
     *
     * @return データモデルを含むレスポンス
     */
    private <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(
        IRmiKeyValueConnection rmiConnection, IRmiKeyValueFunction function, Class<T> modelType, T inputData)
            throws RmiInvocationException {

        final String METHOD_NAME = "invoke";

            // RmiExecuter builds, sends and parses the request and hands back the parsed response
            // with its error code, so success is decided here.
            RmiKeyValueResponse<T> response = RmiExecuter.execute(rmiConnection, function, modelType, inputData);
            int errCode = response.getErrorCode();
            // Code 0 is success; any other code is turned into RmiInvocationException using the
            // connection's negotiator, so callers only receive responses with code 0.
            if (errCode == 0) {
                LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_COMPLETED("[RMI] " + function.getFunctionId());
                logger.put(METHOD_NAME, logMsg);
            } else {
                throw RmiUtils.translateToRmiInvocationException(response, rmiConnection.getRmiNegotiator());
            }

            return response;
    }

    /* --------------------------------------------------------
     * Interface系 Invokeメソッド
     * -------------------------------------------------------- */

    /**
     * RMIコネクションを使用し、RMI機能を実行します
     *
     * @param <T> RMI通信後に変換するデータモデルの型
     * @param rmiConnection RMIコネクション
     * @param rmiMeta RMIのAPIのメタデータ
     * @param modelType RMI通信後に変換するデータモデルの型
     *
     * @return データモデルのリスト
     */
    public <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta, Class<T> modelType)
        throws RmiInvocationException {

        final String METHOD_NAME = "invoke";

        // This path has no error-code check; the completion trace is written only when execute
        // returns normally.
        List<T> response = RmiExecuter.execute(rmiConnection, rmiMeta, modelType);

        LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_COMPLETED("[RMI] " + rmiMeta.name());
        logger.put(METHOD_NAME, logMsg);

        return response;
    }

    /**
     * RMIコネクションを使用し、RMI機能を実行します
     *
     * @param <T> RMI通信に使用するデータモデルの型
     * @param rmiConnection RMIコネクション
     * @param rmiMeta RMIのAPIのメタデータ
     * @param inputData RMI通信に使用するデータモデルの可変個引数
     *
     * @return データモデルのリスト
     */
    public <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta, T... inputData)
        throws RmiInvocationException {

        final String METHOD_NAME = "invoke";

        // The whole array is forwarded; RmiExecuter uses every element, unlike the key-value path.
        List<T> response = RmiExecuter.execute(rmiConnection, rmiMeta, inputData);

        LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_COMPLETED("[RMI] " + rmiMeta.name());
        logger.put(METHOD_NAME, logMsg);

        return response;
    }

    /**
     * ロックします。 <br>
     *
     * @param rmiConnection 接続情報
     *
     * @return ロックの成否
     *
     * @throws RmiInvocationException 処理中エラーの場合
    */
    public synchronized boolean lock(IRmiInterfaceConnection rmiConnection) throws RmiInvocationException {

        // synchronized on the controller, so lock calls through one controller never overlap, even
        // for different connections.
        final String methodName = "lock";

        boolean doRetry = true;
        int count = 1;
        RmiLockResult lockResult = null;

        do {
            // Read on every pass, so a changed env setting applies from the next attempt.
            int maxRetryCnt = env.getStorageAccessCount();
            long retryIntvl = env.getStorageAccessInterval();

            IRmiInterfaceControlAdapter controlAdapter = rmiConnection.getInterfaceNegotiator().getControlAdapter();

            // An error code of 0 means the lock was taken, and true is returned at once.
            lockResult = controlAdapter.lock();

            if (lockResult.getErrorCode() == 0) {
                LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_SUCCEEDED();
                logger.put(methodName, logMsg);
                return true;
            }

            if (lockResult.isFailedLockError()) {
                // ロックエラーに該当する場合
            }

            // With a max of 3: attempt 1 fails (1 < 3, sleep, count 2), attempt 2 fails (count 3),
            // attempt 3 fails and 3 >= 3 ends the loop; at most max attempts and max−1 sleeps, and
            // a max of 1 or less gives a single attempt.
            if (count >= maxRetryCnt) {
                LogMsg logMsg = RipMessage.get().DMN_EXT_RMI_STORAGE_LOCK_FAILED();
                logger.put(methodName, logMsg);
                break;
            }

            try {
                // Logs the attempts still left out of the max, for example 2 of 3 after the first
                // failure.
                LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_RETRY(maxRetryCnt - count, maxRetryCnt);
                logger.put(methodName, logMsg);

                // If the sleep is interrupted, count is not incremented, so that attempt does not
                // count toward the max.
                Thread.sleep(retryIntvl);
                count++;
            } catch (InterruptedException ie) {
            }

        } while (doRetry);

        // Reached only through the break after the last allowed attempt fails.
        return false;
    }

    /**
     * ストレージとの接続性をチェックします。
     *
     * @param series シリーズ
     * @param access ストレージアクセス情報
     *
     * @throws RmiInvocationException
     */
    public void checkRmiServer(StorageSeries series, AccessInfo access) throws RmiInvocationException {
        // A fresh negotiator without storage info and without init is used only for this check and
        // is not kept.
        IRmiModelNegotiator rmiNegotiator = RmiNegotiatorFactory.createRmiNegotiator(env, series, access, null);
        rmiNegotiator.checkRmiServer();
    }

    /**
     * 日本語環境判定
     *
     * @return 日本語環境か
     */
    public static boolean isJapaneseEnvironment() {
        // Fixed when the class loads; true only if the default locale equals ja_JP or ja exactly.
        return isJapaneseEnvironment;
    }

}
