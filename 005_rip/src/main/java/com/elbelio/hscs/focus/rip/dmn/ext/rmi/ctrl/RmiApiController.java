/*
 * Opens RMI connections to a storage system and runs commands over them with locking and retry.
 * The public open methods build AccessInfo, AccountInfo and StorageInfo from an Authentication or
 * from caller data, then hand them to a private overload that creates and connects a key-value or
 * interface connection. The invoke overloads run a command through RmiExecuter. When the command
 * needs a lock (needsLock for key-value functions, the Set category for interface commands) and
 * the connection is in auto-lock mode, lock is called first. Retryable failures are retried up to
 * the environment's retry count, with a sleep between tries.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.StorageErrorUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiErrorCode;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiKeepAliveFailedException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiNeedsReloginException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiRetryTargetException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.RmiNegotiatorFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiStorageNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ArrayUtils;

/**
 * RMIコマンド処理用の操作クラス.
 *
 */
public class RmiApiController {
    /** Logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiApiController.class);

    /** 日本語環境か否か */
    private static final boolean isJapaneseEnvironment = Locale.getDefault().equals(Locale.JAPAN)
        || Locale.getDefault().equals(Locale.JAPANESE);

    /** RMIとの通信用の環境設定. */
    private RmiApiEnv env;

    /**
     * コンストラクタ.
     * @param env RMIとの通信用の環境設定
     */
    public RmiApiController(RmiApiEnv env) {
        // The env supplies the retry counts and intervals read by invoke and lock, and is passed
        // to every connection and negotiator created here.
        this.env = env;
    }

    /**
     * 初期化メソッド..
     */
    public void init() {}

    /**
     * Supervisorコマンドデバイス用に、RMIに接続する.
     * @param accessInfo 接続情報.
     * @param series シリーズ.
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public IRmiKeyValueConnection openSupervisorConnection(AccessInfo accessInfo,
        StorageSeries series) throws RmiInvocationException {
        // Supervisor connections take the account straight from accessInfo and pass null storage
        // info to connect, unlike the key-value path, which supplies the model and serial number.
        AccountInfo accountInfo = new AccountInfo(
            accessInfo.getUserId(), accessInfo.getUserPassword());
        RmiKeyValueConnection rmiConnection = new RmiKeyValueConnection(env, accountInfo);
        rmiConnection.connect(series, accessInfo, null);
        return rmiConnection;
    }

    /**
     * KeyValue用に、RMIに接続する.
     * @param auth 認証情報.
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public IRmiKeyValueConnection openKeyValueConnection(Authentication auth)
        throws RmiInvocationException {
        StorageEntity storageEntity = auth.getStorage();

        // 接続情報として、SVP IP、RMIポートを利用する.
        AccessInfo accessInfo = new AccessInfo(storageEntity.getSvpIp(),
            storageEntity.getRmiPort(), auth.getUserId(), auth.getUserPassword());
        StorageInfo storageInfo = new StorageInfo(storageEntity.getModel(),
            storageEntity.getSerialNumber());

        // The account passed on is auth's own AccountInfo rather than one rebuilt from the user id
        // and password, which is what the AccessInfo-based overload does.
        return openKeyValueConnection(auth.getAccountInfo(), accessInfo, storageInfo);
    }

    /**
     * ユーザー情報を使用して KeyValue用に、RMIに接続する.
     * @param accessInfo アクセスユーザー情報
     * @param storageInfo ストレージのバージョン・世代情報
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外
     */
    public IRmiKeyValueConnection openKeyValueConnection(AccessInfo accessInfo, StorageInfo storageInfo)
        throws RmiInvocationException {
        // The account is built from the credentials inside accessInfo, so the same user id and
        // password serve for both the account and the access.
        AccountInfo accountInfo = new AccountInfo(accessInfo.getUserId(), accessInfo.getUserPassword());
        return this.openKeyValueConnection(accountInfo, accessInfo, storageInfo);
    }

    /**
     * KeyValue用に、RMIに接続する.
     * @param auth 認証情報.
     * @param accessInfo アクセスユーザ情報.
     * @param storageInfo ストレージのバージョン・世代情報
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    private IRmiKeyValueConnection openKeyValueConnection(AccountInfo auth, AccessInfo accessInfo,
        StorageInfo storageInfo) throws RmiInvocationException {
        RmiKeyValueConnection rmiConnection = new RmiKeyValueConnection(env, auth);
        // The series used to connect is derived from storageInfo's model, so storageInfo and its
        // model must not be null on this path.
        rmiConnection.connect(storageInfo.getModel().getSeries(), accessInfo, storageInfo);
        return rmiConnection;
    }

    /**
     * Interface用に、RMIに接続する.
     * @param auth 認証情報.
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public IRmiInterfaceConnection openInterfaceConnection(Authentication auth)
        throws RmiInvocationException {
        StorageEntity storageEntity = auth.getStorage();

        // 接続情報として、SVP IP、RMIポートを利用する.
        AccessInfo accessInfo = new AccessInfo(storageEntity.getSvpIp(),
            auth.getStorage().getRmiPort(), auth.getUserId(), auth.getUserPassword());
        StorageInfo storageInfo = new StorageInfo(storageEntity.getModel(),
            storageEntity.getSerialNumber());

        // As in the key-value variant, auth's own AccountInfo is used here rather than one rebuilt
        // from the credentials.
        return this.openInterfaceConnection(auth.getAccountInfo(), accessInfo, storageInfo);
    }

    /**
     * ユーザ情報を使用してInterface用に、RMIに接続する.
     * @param accessInfo アクセスユーザー情報
     * @param storageInfo ストレージのバージョン・世代情報
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public IRmiInterfaceConnection openInterfaceConnection(AccessInfo accessInfo, StorageInfo storageInfo)
        throws RmiInvocationException {
        AccountInfo accountInfo = new AccountInfo(accessInfo.getUserId(), accessInfo.getUserPassword());
        return this.openInterfaceConnection(accountInfo, accessInfo, storageInfo);
    }

    /**
     * Interface用に、RMIに接続する.
     * @param auth 認証情報.
     * @param accessInfo アクセスユーザ情報.
     * @param storageInfo ストレージのバージョン・世代情報
     * @return コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    private IRmiInterfaceConnection openInterfaceConnection(AccountInfo auth, AccessInfo accessInfo,
        StorageInfo storageInfo) throws RmiInvocationException {
        // Same steps as the key-value variant, but produces an RmiInterfaceConnection, which is
        // used by the list-returning invoke overloads.
        RmiInterfaceConnection rmiConnection = new RmiInterfaceConnection(env, auth);
        rmiConnection.connect(storageInfo.getModel().getSeries(), accessInfo, storageInfo);
        return rmiConnection;
    }

    /**
     * RMI APIを呼び出す(JSONデータを返却するAPI).
     * @param rmiConnection コネクション.
     * @param function コマンド.
     * @param modelType レスポンスモデルに指定したい、モデルクラスの型.
     * @return レスポンス.
     * @param <T> レスポンスモデルクラスの型.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(IRmiKeyValueConnection rmiConnection,
        IRmiKeyValueFunction function, Class<T> modelType) throws RmiInvocationException {
        // Null input selects the response-only form of the shared private invoke.
        return invoke(rmiConnection, function, modelType, null);
    }

    /**
     * RMI APIを呼び出す(JSONデータを送受信するAPI).
     * @param rmiConnection コネクション.
     * @param function コマンド.
     * @param inputData 入力値.
     * @return レスポンス.
     * @param <T> レスポンスモデルクラスの型.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    @SuppressWarnings("unchecked")
    public <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(IRmiKeyValueConnection rmiConnection,
        IRmiKeyValueFunction function, T... inputData) throws RmiInvocationException {
        // At least one input model is required; ArrayUtils.isEmpty is also true for a null array,
        // so both cases go to Assert.fail.
        if (ArrayUtils.isEmpty(inputData)) {
            Assert.fail();
        }
        // The response type is read from the varargs array's runtime component type, which is the
        // element type inferred at the call site. Only inputData[0] is sent; any further elements
        // are ignored.
        Class<T> modelType = (Class<T>) inputData.getClass().getComponentType();
        return invoke(rmiConnection, function, modelType, inputData[0]);
    }

    /**
     * RMI APIを呼び出す(JSONデータを送受信するAPI).
     * @param rmiConnection コネクション.
     * @param function コマンド.
     * @param modelType レスポンスモデルに指定したい、モデルクラスの型.
     * @param inputData 入力値.
     * @return レスポンス.
     * @param <T> レスポンスモデルクラスの型.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    private <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(IRmiKeyValueConnection rmiConnection,
        IRmiKeyValueFunction function, Class<T> modelType, T inputData) throws RmiInvocationException {
        final String METHOD_NAME = "invoke";

        // ロックが必要なコマンドの場合
        if(function.needsLock() && rmiConnection.isAutoLock()){
            // RMI接続時にロック実行以外では、RMIコマンドを実行前にロックしておく
            lock(rmiConnection);
        }

        // Retry loop where count holds the retries already done. With a retry count of 2 the
        // command runs at most three times: tries 1 and 2 fail and retry, and the third failure is
        // rethrown.
        RmiKeyValueResponse<T> response = null;
        int count = 0;
        while (true) {
            RmiInvocationException throwException = null;
            try {
                // A fresh execution is made on each pass with the same connection and input; the
                // lock taken above is not re-acquired between tries.
                response = RmiExecuter.execute(rmiConnection, function, modelType, inputData);

                // Errors reported inside a received response surface as exceptions from
                // checkResponse. Only RmiRetryTargetException is caught here, so every other
                // RmiInvocationException leaves the loop at once.
                RmiUtils.checkResponse(response, function, rmiConnection.getRmiNegotiator());

                return response;
            } catch (RmiRetryTargetException e) {
                // Retries exhausted: the full stack trace is logged and the original exception is
                // rethrown unchanged.
                if (count >= env.getExecuteRetryCount()) {
                    String stackTrace =
                        org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(e);
                    LogMsg stackTraceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, stackTraceMsg);
                    throw e;
                }
                count++;

                LogMsg logMsg = RipMessage.get()
                    .TRACE_MAINTENANCE_DEBUG("RMI-API Execute: Retry [" + count + "]");
                logger.put(METHOD_NAME, logMsg);
                // Keeps the current retryable failure so that an interrupted sleep rethrows it
                // instead of the InterruptedException.
                throwException = e;
                try {
                    // Waits the configured interval before the next try; the wait happens only
                    // after a failure, never before the first call.
                    Thread.sleep(env.getExecuteRetryInterval());
                } catch (InterruptedException ex) {
                    String stackTrace =
                            org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(ex);
                    LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, traceMsg);
                    throw throwException;
                }
            }
        }
    }

    /**
     * RMI APIを呼び出す(TSVデータを返却するAPI).
     * @param rmiConnection コネクション.
     * @param rmiMeta コマンド.
     * @param modelType マッピング先モデルの型.
     * @return レスポンス.
     * @param <T> レスポンスモデルクラスの型.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection,
        IRmiInterfaceMeta rmiMeta, Class<T> modelType) throws RmiInvocationException {
        // Null input selects the response-only form of the shared private TSV invoke.
        return invoke(rmiConnection, rmiMeta, modelType, null);
    }

    /**
     * RMI APIを呼び出す(TSVデータを送受信するAPI).
     * @param rmiConnection コネクション.
     * @param rmiMeta コマンド.
     * @param inputData 入力値.
     * @return レスポンス.
     * @param <T> レスポンスモデルクラスの型.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    @SuppressWarnings("unchecked")
    public <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection,
        IRmiInterfaceMeta rmiMeta, T... inputData) throws RmiInvocationException {
        if (ArrayUtils.isEmpty(inputData)) {
            Assert.fail();
        }
        // Unlike the key-value form, the whole varargs array is sent as a list, so every element
        // reaches RmiExecuter.
        Class<T> modelType = (Class<T>) inputData.getClass().getComponentType();
        return invoke(rmiConnection, rmiMeta, modelType, Arrays.asList(inputData));
    }

    /**
     * RMI APIを呼び出す(TSVデータを送受信するAPI).
     * @param rmiConnection コネクション.
     * @param rmiMeta コマンド.
     * @param modelType レスポンスモデルに指定したい、モデルクラスの型.
     * @param inputData 入力値.
     * @return レスポンス.
     * @param <T> レスポンスモデルクラスの型.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    private <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection,
        IRmiInterfaceMeta rmiMeta, Class<T> modelType, List<T> inputData) throws RmiInvocationException {
        final String METHOD_NAME = "invoke";

        // ロックが必要なコマンドの場合
        if((RmiInterfaceCategory.Set == rmiMeta.getCategory()) && rmiConnection.isAutoLock()){
            // RMI接続時にロック実行以外では、RMIコマンドを実行前にロックしておく
            lock(rmiConnection);
        }

        List<T> response = null;
        int count = 0;
        // Unlike the key-value loop, the retry decision is made after the catch blocks, and a
        // plain RmiInvocationException may also be retried once translated.
        while (true) {
            RmiInvocationException retryableException = null;
            try {
                response = RmiExecuter.execute(rmiConnection, rmiMeta, modelType, inputData);

                return response;
            } catch (RmiNeedsReloginException e) {
                // 再ログイン必要の例外はリトライしない.
                throw e;
            } catch (RmiRetryTargetException e) {
                retryableException = e;
            } catch (RmiInvocationException e) {
                // Other failures are translated using the interface negotiator and the
                // connection's storage series. The translated form is retried only when
                // canRetryError accepts it; otherwise the original e is thrown, not the
                // translation.
                RmiInvocationException translated = RmiUtils.translateToRetryableException(e,
                    rmiConnection.getInterfaceNegotiator(),
                    rmiConnection.getStorageInfo().getModel().getSeries()
                );
                if (RmiUtils.canRetryError(translated)) {
                    retryableException = translated;
                }else{
                    // リトライしない例外はそのままスロー
                    throw e;
                }
            }

            // retryableException is always set here, since every catch branch that does not throw
            // assigns it. The budget matches the key-value loop: with a count of 2, three
            // executions at most.
            if (count >= env.getExecuteRetryCount()) {
                String stackTrace =
                    org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(retryableException);
                LogMsg stackTraceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, stackTraceMsg);
                throw retryableException;
            }
            count++;

            LogMsg logMsg = RipMessage.get()
                .TRACE_MAINTENANCE_DEBUG("RMI-API Execute: Retry [" + count + "]");
            logger.put(METHOD_NAME, logMsg);
            try {
                Thread.sleep(env.getExecuteRetryInterval());
            } catch (InterruptedException ex) {
                // An interrupted wait logs both the interrupt and the pending retryable failure,
                // then rethrows the latter.
                String stackTrace =
                        org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(ex);
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
                stackTrace =
                        org.apache.commons.lang.exception.ExceptionUtils
                                .getFullStackTrace(retryableException);
                LogMsg stackTraceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, stackTraceMsg);
                throw retryableException;
            }
        }
    }

    /**
     * セッションのロックを取得する.
     * @param rmiConnection コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public RmiLockInfo lock(IRmiConnection rmiConnection) throws RmiInvocationException {
        // The default form retries up to the environment's storage access count.
        return lock(rmiConnection, true);
    }

    /**
     * セッションのロックを取得する.
     * @param rmiConnection コネクション.
     * @param doRetry リトライするか否か
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public RmiLockInfo lock(IRmiConnection rmiConnection, boolean doRetry) throws RmiInvocationException {
        final String METHOD_NAME = "lock";
        if (rmiConnection.getLockInfo() != null) {
            // すでにロック済みの場合、何もしない.
            return rmiConnection.getLockInfo();
        }

        RmiLockInfo lockInfo = null;
        // With doRetry false only one attempt is made. Otherwise the count comes from env; for
        // example, 3 allows tries 1 to 3, with a keep-alive and a sleep between them. A count of 0
        // or less still allows one try, because the limit is checked after the attempt.
        int maxTryCount = !doRetry ? 1 : env.getStorageAccessCount();
        long retryInterval = env.getStorageAccessInterval();
        int tryCount = 1;

        while (true) {
            RmiInvocationException catchedException = null;

            try {
                // The cast means the connection must be an RmiConnection. A null result without an
                // exception counts as a failed try and loops with catchedException left null.
                lockInfo = ((RmiConnection) rmiConnection).lock();
                if (lockInfo != null) {
                    LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_SUCCEEDED();
                    logger.put(METHOD_NAME, logMsg);
                    return lockInfo;
                }
            } catch (RmiNeedsReloginException e) {
                // 再ログイン必要の例外は、リトライしない.
                LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                logger.put(METHOD_NAME, logMsg);
                // The RmiError is carried into a new RmiInvocationException, so callers still see
                // the storage's codes.
                throw new RmiInvocationException(logMsg, e.getRmiError(), e);
            } catch (RmiRetryTargetException e) {
                catchedException = e;
            } catch (RmiInvocationException e) {
                RmiError rmiError = e.getRmiError();
                // Lock contention is recognised by its error pair (see hasAlreadyLockedByAnother);
                // a null RmiError skips that check and goes straight to canRetry.
                if (rmiError != null && hasAlreadyLockedByAnother(rmiError.getErrCode1(), rmiError.getErrCode2())) {
                    // 他ユーザーがロック獲得している場合、リトライする
                    catchedException = e;
                } else if (RmiUtils.canRetry(
                    e, rmiConnection.getRmiNegotiator().getInterfaceNegotiator(),
                    rmiConnection.getStorageInfo().getModel().getSeries()
                )) {
                    // このエラーがリトライ対象である場合、リトライしてみる
                    catchedException = e;
                }else {
                    // その他の例外はリトライしない
                    LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                    logger.put(METHOD_NAME, logMsg);
                    throw e;
                }
            }

            // When the tries run out, the last caught error is wrapped with its RmiError. If the
            // last try only returned null lock info, an exception without a cause is thrown.
            if (tryCount >= maxTryCount) {
                LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                logger.put(METHOD_NAME, logMsg);
                if ( catchedException != null ){
                    throw new RmiInvocationException(logMsg, catchedException.getRmiError(), catchedException);
                } else {
                    throw new RmiInvocationException(logMsg);
                }
            }

            // A keep-alive is sent before each wait; if it fails, locking ends at once rather than
            // waiting for the next try.
            try {
                ((RmiConnection) rmiConnection).keepAlive();
            } catch (RmiKeepAliveFailedException e) {
                LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                logger.put(METHOD_NAME, logMsg);
                throw new RmiInvocationException(logMsg, e.getRmiError(), e);
            }

            try {
                // The log shows the tries left out of the total; for example, after the first
                // failure of 3 it reports 2 of 3.
                LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_RETRY(
                        maxTryCount - tryCount, maxTryCount);
                logger.put(METHOD_NAME, logMsg);
                Thread.sleep(retryInterval);
            } catch (InterruptedException ie) {
                LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                logger.put(METHOD_NAME, logMsg);
                // An interrupted wait ends locking with an exception that carries no RmiError.
                throw new RmiInvocationException(logMsg, ie);
            }

            // The counter moves only after a full failed round, so tryCount always equals the
            // number of attempts made.
            tryCount++;
        }
    }

    /**
     * セッションのロックを解除する.
     * @param rmiConnection コネクション.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public void unlock(IRmiConnection rmiConnection) throws RmiInvocationException {
        final String METHOD_NAME = "unlock";

        if (rmiConnection.getLockInfo() == null) {
            // 未ロックの場合、何もしない.
            return;
        }

        ((RmiConnection) rmiConnection).unlock();
        // The success message is logged only when unlock returns normally; its exceptions
        // propagate unwrapped.
        LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_UNLOCK_SUCCEEDED();
        logger.put(METHOD_NAME, logMsg);
    }

    /**
     * コネクションにロックIDを設定する.
     * @param rmiConnection コネクション
     * @param lockInfo ロック情報
     */
    public void setLockInfo(IRmiConnection rmiConnection, RmiLockInfo lockInfo) {
        // Attaches lock info obtained elsewhere to this connection; null is rejected before the
        // cast and the store.
        if (lockInfo == null) {
            // ロック未取得
            Assert.fail();
        }
        ((RmiConnection) rmiConnection).setLockInfo(lockInfo);
    }

    /**
     * 他のユーザがロック所有しているか否かを判定する.
     * @param errCode 外部プロトコルのエラー識別コード
     * @param errData 外部プロトコルの詳細コード
     * @return true:ロック所有あり / false:ロック所有なし
     */
    private boolean hasAlreadyLockedByAnother(int errCode, int errData){

        // 別ユーザがロックを保持している
        if (StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_2_9000, errCode, errData) ||
            StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_3_2016, errCode, errData)
        ) {
            // These two pairs are the only codes treated as contention, so adding a pair to this
            // check makes lock retry on it.
            return true;
        }else {
            return false;
        }
    }

    /**
     * ストレージのRMIサーバにチェックする.
     * @param series シリーズ.
     * @param access RMIサーバのIP、ポート、ユーザ、パスワード等の情報. ※RIPからの公開API.
     * @throws RmiInvocationException RMIクライアント例外.
     */
    public void checkRmiServer(StorageSeries series, AccessInfo access) throws RmiInvocationException {
        // A negotiator is built just for this check, with null as its last argument; no connection
        // object is created or kept.
        IRmiStorageNegotiator rmiNegotiator = RmiNegotiatorFactory.createRmiNegotiator(env, series, access, null);
        rmiNegotiator.checkRmiServer();
    }

    /**
     * 日本語環境か否かを取得
     * @return 日本語環境の場合：true、日本語環境ではない場合：false
     */
    public static boolean isJapaneseEnvironment() {
        // Evaluated once at class load from the JVM default locale; either Japanese locale counts,
        // and later Locale.setDefault calls are not reflected.
        return isJapaneseEnvironment;
    }
}
