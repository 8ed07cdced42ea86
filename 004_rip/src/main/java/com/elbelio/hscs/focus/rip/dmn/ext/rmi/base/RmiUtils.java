/*
 * Static helpers for the RMI link to a storage system: they build registry stubs over SSL or plain
 * sockets, pick the backend login for the running product type, turn every failure form into an
 * RmiInvocationException or one of its subclasses, and sort out which failures are worth retrying.
 * A failed response goes from checkResponse to a translateToRmiInvocationException overload. That
 * overload finds the error node, may ask the storage for localized text through
 * getChangedErrorMessage, and builds the exception in createRmiInvocationException. The only
 * shared state is the static logger; the environment and the message language are read again on
 * every call.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.StorageErrorUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiErrorInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiStorageNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.rmi.SanRmiException;
import com.elbelio.lanvivan.rmi.ssl.SanSSLClientSocketFactory;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

import lanvivan.common.Robj_interface_RmiErrorChange;
import lanvivan.serverux.data.RmiException;

/**
 * RMI ユーティリティクラス
 */
public class RmiUtils {

    /**
     * Shared by every helper; each entry is tagged with the calling method's name through put.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiUtils.class);

    /**
     * REST-SVP RMI通信時のベンダーIDを表す固定値です.
     */
    private static final int DEDICATED_RMI_VENDOR_ID = 96;
	
	/**
     * RMI接続時のレジストリ取得ユーティリティを取得します.<br/>
     * （注）デフォルトではSSL通信として取得します
     * @param svpIp ストレージIPアドレス
     * @param rmiPort ストレージRMIポート
     * @return レジストリ
     */
    public static Registry getRegistry(String svpIp, int rmiPort) throws RmiInvocationException {
        // SSL is the default whenever the caller has no storage series to decide with.
        return getRegistry(svpIp, rmiPort, true);
    }
    
    /**
     * RMI接続時のレジストリ取得ユーティリティを取得します.
     * @param svpIp ストレージIPアドレス
     * @param rmiPort ストレージRMIポート
     * @param storageSeries ストレージのモデル＆シリーズ情報
     * @return レジストリ
     */
    public static Registry getRegistry(String svpIp, int rmiPort, StorageSeries storageSeries)
        throws RmiInvocationException {
        // SSL通信が必要かどうかは、M-APPの有無に依存する
        boolean isSSL = true;
        // Only storage with M-APP is reached over SSL; for example HM700-class series without
        // M-APP get a plain socket factory.
        if (!storageSeries.hasMApp()) {
            isSSL = false;
        }
        return getRegistry(svpIp, rmiPort, isSSL);
    }
    
    /**
     * RMI接続時のレジストリ取得ユーティリティを取得します.
     * @param svpIp ストレージIPアドレス
     * @param rmiPort ストレージRMIポート
     * @param isSSL SSL通信かどうか （true=SSL通信, false = 通常の通信）
     * @return レジストリ
     */
    private static Registry getRegistry(String svpIp, int rmiPort, boolean isSSL)
        throws RmiInvocationException {
        // The environment is read on each call, so toggling the automation debug flag takes effect
        // without a restart.
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        if (holder.getEnv().isDebugModeForAutomation()) {
            // In automation debug mode only the host is replaced; the given port is still used, so
            // a local registry must listen on it.
            svpIp = "localhost";
        }
        try {
            if (isSSL) {
                // LocateRegistry.getRegistry only builds a local stub and does not contact the
                // server, so an unreachable host usually shows up on the first remote call
                // instead.
                return LocateRegistry.getRegistry(svpIp, rmiPort, new SanSSLClientSocketFactory());
            } else {
                return LocateRegistry.getRegistry(svpIp, rmiPort);
            }
        } catch (RemoteException ex) {
            // The RemoteException can only match the Exception overload, whose first branch turns
            // it into an RmiConnectException.
            throw translateToRmiInvocationException(ex);
        }
    }
    
    /**
     * RMI接続に必要なバックエンドのアクセス情報を取得します.
     *
     * @param storage ストレージ
     * @param rip RIPコンテキスト
     * @return アクセス情報
     */
    public static AccessInfo getBackendAccessInfo(StorageEntity storage, RipManagerContext rip) {
        // A missing backend account yields null rather than an exception, so callers must
        // null-check the result before connecting.
        AccountInfo accountInfo = StorageUserManagementUtils.getBackendAccount(storage, rip);
        if (accountInfo == null) {
            return null;
        }
        AccessInfo accessInfo = null;
        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        switch (productType) {
            case PLATFORM_REST_SVP:
                // REST-SVP adds the fixed vendor ID as a fifth argument; the other two product
                // types use the four-argument constructor.
                accessInfo = new AccessInfo(
                    storage.getSvpIp(),
                    storage.getRmiPort(),
                    accountInfo.getUserId(),
                    accountInfo.getUserPassword(),
                    DEDICATED_RMI_VENDOR_ID
                );
                break;
            case PLATFORM_REST_MAPP:
            case HCS_REST:
                accessInfo = new AccessInfo(
                    storage.getSvpIp(),
                    storage.getRmiPort(),
                    accountInfo.getUserId(),
                    accountInfo.getUserPassword()
                );
                break;
            default:
                // Any product type not listed is treated as a programming error via Assert.fail.
                Assert.fail();
        }
        return accessInfo;
    }

    /**
     * ロールの取得が可能なストレージかどうかのチェックをします.
     * @param storageSeries ストレージシリーズ
     * @return true - ロールの取得が可能なストレージ / false - ロールの取得が不可能なストレージ
     */
    public static boolean canGetRole(StorageSeries storageSeries) {
        if (storageSeries == null) {
            // A null series is rejected before the switch, which could not take null.
            Assert.fail();
        }
        switch (storageSeries) {
            case HM700:
            case R700:
                // Only these two series cannot report roles; every other value, including series
                // added later, falls to the default and returns true.
                return false;
            default:
                return true;
        }
    }

    /**
     * SAN Projectから発生した例外を、変換して取得します.<br/>
     *
     * @param ex 例外
     * @return 例外
     */
    public static RmiInvocationException translateToRmiInvocationException(Exception ex) {
        // The first instanceof that matches decides the mapping, so the order of these branches
        // fixes which translation a type that fits several of them gets.
        if (ex instanceof RemoteException) {
            return new RmiConnectException(ex);
        } else if (ex instanceof SanRmiException) {
            // The casts make Java pick the private type-specific overloads instead of recursing
            // into this one.
            return translateToRmiInvocationException((SanRmiException) ex);
        } else if (ex instanceof SanDataException) {
            return translateToRmiInvocationException((SanDataException) ex);
        } else if (ex instanceof RmiException) {
            return translateToRmiInvocationException((RmiException) ex);
        } else {
            LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
            // Anything unrecognised keeps its cause but gets the generic internal-error message.
            return new RmiInvocationException(msg, ex);
        }
    }

    /**
     * SAN Projectから発生した例外のエラーコードを、変換して取得します.
     * @param errorCode エラーコード
     * @return RIP Manager例外
     */
    public static RmiInvocationException translateToRmiInvocationException(int errorCode) {
        // No cause is attached, so the exception carries only the message chosen for the code.
        return translateToRmiInvocationException(errorCode, null);
    }

    /**
     * SAN Projectから発生した例外のエラーコードを、変換して取得します
     *
     * @param sanRmiEx Hシリーズ用SAN Project RMI例外
     * @return  RIP Manager例外
     */
    private static RmiInvocationException translateToRmiInvocationException(SanRmiException sanRmiEx) {
        // Passing the exception keeps it as the cause; the code it reports alone picks the
        // message.
        return translateToRmiInvocationException(sanRmiEx.getCode(), sanRmiEx);
    }

    /**
     * SAN Projectから発生した例外のエラーコードを、変換して取得します.
     * （注意）第2引数が非null の場合、1つ上の例外を基準の例外として引数に渡す。
     *
     * @param errorCode  Hシリーズ用SAN Project RMI例外のエラーコード
     * @param sanRmiEx Hシリーズ用SAN Project RMI例外
     * @return RIP Manager例外
     */
    private static RmiInvocationException translateToRmiInvocationException(int errorCode, SanRmiException sanRmiEx) {
        String methodName = "translateToRmiInvocationException";
        // The raw code is logged before mapping because the message chosen below no longer shows
        // it.
        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("error code = " + errorCode);
        logger.put(methodName, msg);

        // For example, 2000 gives the conflict message, 1000 or 3000 give the cannot-be-performed
        // message, and any other code such as 5 gives the internal-error message.
        switch (errorCode) {
            case 1000:
            case 3000:
                msg = RipMessage.get().DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
                break;
            case 2000:
                msg = RipMessage.get().DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED();
                break;
            default:
                msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        }

        if (sanRmiEx != null) {
            return new RmiInvocationException(msg, sanRmiEx);
        } else {
            return new RmiInvocationException(msg);
        }
    }

    /**
     * SAN Projectから発生した例外のエラーコードをRIP Manager標準の形式に変換します.
     * @param sde データモデル・API層の例外
     * @return RIP Manager標準の例外
     */
    private static RmiInvocationException translateToRmiInvocationException(SanDataException sde) {
        String methodName = "translateToRmiInvocationException";
        LogMsg logMsg = RipMessage.get().DMN_EXT_RMI_ERROR(
            "SanDataException occured : error code = " + sde.getCode() + " , error message = " + sde.getMessage());
        logger.put(methodName, logMsg);

        // Data-layer errors always end as an internal error to the caller; their code and text
        // appear only in the log line above.
        LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        return new RmiInvocationException(msg, sde);
    }

    /**
     * SAN Projectから発生した例外のエラーコードをRIP Manager標準の形式に変換します.
     * @param rmiEx データモデル・RMI層の例外
     * @return RIP Manager標準のRMIの例外
     */
    private static RmiInvocationException translateToRmiInvocationException(RmiException rmiEx) {
        // 対象のRMIとのエラー情報
    	// 他の Range に関しては、ErrCode2 に設定されるため、こちらでは -1 に設定
        RmiError rmiError = new RmiError(-1, rmiEx.nErrCode, rmiEx.nErrData, rmiEx.getErrMsgEn());

        // パスワードがエラーの場合
        // つまり、RMI層の認証エラーなら、専用のエラーとみなす
        if (StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_1_5014, rmiEx.nErrCode, rmiEx.nErrData)) {
            // Authentication and same-user failures are checked before any message text is built,
            // so these dedicated subclasses carry the English text only inside rmiError.
            return new RmiAuthenticateException(rmiError, rmiEx);
        } else if (StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_1_5132, rmiEx.nErrCode, rmiEx.nErrData)) {
            // RMI層の同一アカウント認証エラーなら、専用のエラーとみなす
            return new RmiSameUserException(rmiError, rmiEx);
        }

        String rmiMessage = null;
        // The language of the message shown to the caller follows the process-wide environment
        // setting, while rmiError keeps the English text.
        if (RmiApiController.isJapaneseEnvironment()) {
            rmiMessage = rmiEx.getErrMsgJa();
        } else {
            rmiMessage = rmiEx.getErrMsgEn();
        }
        // Null text becomes empty, and the regex replaces each pair of literal backslashes
        // followed by n with a space, so the message stays on one line.
        rmiMessage = rmiMessage == null ? "" : rmiMessage.replaceAll("\\\\\\\\n", " ");

        LogMsg msg = null;
        if (rmiMessage == null || rmiMessage.equals("")) {
            // With no usable text, the message falls back to a code string that
            // StorageErrorUtils.getErrorCode builds from nErrCode and nErrData.
            msg = RipMessage.get().DMN_EXT_STORAGE_ERROR_WITH_ERRORCODE(
                StorageErrorUtils.getErrorCode(rmiEx.nErrCode, rmiEx.nErrData));
        } else {
            msg = RipMessage.get().DMN_EXT_RMI_ERROR(rmiMessage);
        }

        return new RmiInvocationException(msg, rmiError, rmiEx);
    }

    /**
     * RmiResponse からRIP Manager例外を取得します.
     * （注意）このメソッドは、error に何らかの割当がある場合にのみ呼び出して下さい。
     * 割当がない場合の動作は保証出来ません。
     *
     * @param rmiResponse RMI の応答
     * @param rmiNegotiator ストレージネゴシエータ
     * @return RIP Manager例外
     * @throws RmiInvocationException RMI例外
     */
    public static <T extends RmiKeyValueCommon> RmiInvocationException translateToRmiInvocationException(
        RmiKeyValueResponse<T> rmiResponse, IRmiStorageNegotiator rmiNegotiator) throws RmiInvocationException {
        // A response with a non-zero code can still give null here, for example when the top node
        // has no error info or a 7000 node has no failing child; that case ends in the
        // internal-error branch.
        RmiErrorInfo info = getErrorInfo(rmiResponse);
        if (info != null) {
            int errorCode = info.getErrorCode();
            int[] messageId = info.getMessageId();
            String finedMessage = null;
            // The remote message lookup is skipped only when code 3000 comes with message ID
            // CODE_20020_107095; every other combination costs one extra call to the storage.
            if (errorCode != 3000
                || !StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_20020_107095, messageId[0], messageId[1])) {
                // 特定のエラー以外の場合のみ、エラーメッセージ置換のため通信を行う
                rmiNegotiator.init(RmiApiPattern.Interface);
                IRmiInterfaceNegotiator negotiator = rmiNegotiator.getInterfaceNegotiator();
                // The message lookup never throws; it returns an empty string on failure, so the
                // code-based message in createRmiInvocationException is the fallback.
                finedMessage = getChangedErrorMessage(negotiator, messageId[0], messageId[1]);
            }
            return createRmiInvocationException(info, finedMessage);
        } else {
            LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
            return new RmiInvocationException(msg);
        }
    }

    /**
     * RmiInterfaceErrorからRIP Mangerの共通形式に例外を変更します.
     *
     * @param errorInformation エラー情報
     * @param rmiNegotiator IRmiInterfaceNegotiator
     * @return RIP Mangerの共通形式
     */
    public static RmiInvocationException translateToRmiInvocationException(
        RmiInterfaceError errorInformation, IRmiInterfaceNegotiator rmiNegotiator) throws RmiInvocationException {

        // A positive overall result takes priority; otherwise the first non-zero per-item result
        // is used, for example result 0 with list [0, 0, 12, 7] gives 12.
        int resultCode = 0;
        // エラーが発生しているresultCodeが存在するのでそれを探す
        if (errorInformation.getResult() > 0) {
            resultCode = errorInformation.getResult();
        } else {
            for (Integer result : errorInformation.getDataResultList()) {
                if (result != 0) {
                    resultCode = result;
                    break;
                }
            }
        }

        // If the overall result and every list entry are zero, no error code can be given and the
        // internal-error message is used.
        if (resultCode != 0) {
            int errorPart = errorInformation.getErrorPart();
            String finedMessage = getChangedErrorMessage(rmiNegotiator, errorPart, resultCode);
            return createRmiInvocationException(errorPart, resultCode, finedMessage);
        } else {
            LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
            return new RmiInvocationException(msg);
        }
    }

    /**
     * 処理結果をひとつの大きなDataModelに丸め込んだデータから RmiErrorInfo を取得する。
     * RmiErrorInfo は 丸め込んだ下位層に含まれる可能性もあるため、本メソッドでは最終的に
     * 発生したエラーを RmiErrorInfo として抽出する処理を行う。
     * （エラーが存在しない場合は null を返す）
     */
    public static <T extends RmiKeyValueCommon> RmiErrorInfo getErrorInfo(RmiKeyValueResponse<T> rmiResponse) {
        // A zero top-level code means success, and the data model is not inspected at all.
        if (rmiResponse.getErrorCode() == 0) {
            // エラーが返されていなければ null
            return null;
        }
        // The search starts at the data model's root node and descends only through nodes marked
        // 7000.
        return getErrorInfo(rmiResponse.getDataModel());
    }

    private static <T extends RmiKeyValueCommon> RmiErrorInfo getErrorInfo(T rmiData) {
        RmiErrorInfo rootErrorInfo = rmiData.getErrorInfo();
        if (rootErrorInfo == null) {
            // 取得できなければ（下位ノード次第だがおそらくは成功時に null）
            return null;
        }
        // Code 7000 marks a container whose real cause lies in a child; any other non-zero code is
        // itself the error.
        int code = rootErrorInfo.getErrorCode();
        if (code == 0) {
            return null;
        } else if (code == 7000) {
            // 7000 の場合は下位ノードを探索
            return searchLowerNodeError(rmiData);
        }
        return rootErrorInfo;
    }

    private static RmiErrorInfo searchLowerNodeError(RmiKeyValueCommon rmiData) {
        // Only list-valued entries are searched, and only their RmiKeyValueCommon elements; scalar
        // values and map values are never examined.
        for (Object rmiSubData : rmiData.getData().values()) {
            if (rmiSubData instanceof List) {
                for (Object rmiSubListElem : (List) rmiSubData) {
                    if (!(rmiSubListElem instanceof RmiKeyValueCommon)) {
                        continue;
                    }
                    RmiErrorInfo errorInfo = getErrorInfo((RmiKeyValueCommon) rmiSubListElem);
                    if (errorInfo != null) {
                        // The first failing child in the data map's iteration order wins, so with
                        // several failures only one is reported.
                        return errorInfo;
                    }
                }
            }
        }
        // Reached when a 7000 node has no failing descendant; callers treat this null like "no
        // error info".
        return null;
    }

    /**
     * RMI エラー置換機能を利用して、エラーコードからエラーメッセージを取得します
     *
     * @param interfaceNegotiator RMI I/F 用ネゴシエータ
     * @param errCode1 エラーコード1
     * @param errCode2 エラーコード2
     * @return エラーメッセージ（エラーメッセージが取得できなかった場合 "" を返す）
     */
    private static String getChangedErrorMessage(IRmiInterfaceNegotiator interfaceNegotiator,
        int errCode1, int errCode2) {
        String methodName = "getChangedErrorMessage";
        String message = "";
        try {
            // Both the adapter fetch and the remote lookup sit inside the try, so a failure at any
            // step leaves the empty default.
            IRmiInterfaceControlAdapter controlAdapter = interfaceNegotiator.getControlAdapter();
            Robj_interface_RmiErrorChange rmiErrorChange = controlAdapter.getRmiErrorChange();
            String changedMessage = null;
            if (RmiApiController.isJapaneseEnvironment()) {
                changedMessage = rmiErrorChange.getErrorMsgJa(errCode1, errCode2);
            } else {
                changedMessage = rmiErrorChange.getErrorMsgEn(errCode1, errCode2);
            }
            if (changedMessage == null) {
                message = "";
            } else {
                // Same backslash-n flattening as the direct RmiException path, so both message
                // sources look alike.
                message = changedMessage.replaceAll("\\\\\\\\n", " ");
            }
        } catch (RmiInvocationException rie) {
            RmiError rmiError = rie.getRmiError();
            // Without an RmiError both codes are logged as -1 and the exception's own message is
            // logged instead.
            int code = rmiError == null ? -1 : rmiError.getErrCode1();
            int data = rmiError == null ? -1 : rmiError.getErrCode2();
            String msg = rmiError == null ? rie.getMessage() : rmiError.getErrMsgEn();
            msg = msg == null ? "" : msg.replaceAll("\\\\\\\\n", " ");

            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                "failed to get rmiErrorChange remote server, " + code + " - " + data + ": " + msg);
            logger.put(methodName, logMsg);
        } catch (Exception e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);

            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                "failed to get rmiErrorChange remote server, stackTrace=" + stackTrace);
            logger.put(methodName, logMsg);
        }
        return message;
    }

    /**
     * RIP Managerメッセージの例外を生成します.
     *
     * @param info エラー情報
     * @param message 置き換えるエラーメッセージ
     * @return RIP Manager例外
     */
    private static RmiInvocationException createRmiInvocationException(RmiErrorInfo info, String message) {
        String methodName = "createRmiInvocationException";
        int errorCode = info.getErrorCode();
        int[] messageId = info.getMessageId();

        LogMsg msg;
        // An empty lookup result falls back to the code form built from the two message-ID parts;
        // messageId must therefore hold at least two elements.
        if (message == null || message.equals("")) {
            msg = RipMessage.get().DMN_EXT_STORAGE_ERROR_WITH_ERRORCODE(getErrorCode(info));
        } else {
            msg = RipMessage.get().DMN_EXT_RMI_ERROR(message);
        }

        // The log always records the top-level code next to the message ID, even when the shown
        // message hides them.
        LogMsg logMsg = RipMessage.get().DMN_EXT_RMI_ERROR(
            "fined ErrorInfo : ErrorCode = " + errorCode
                + " , MessageId = " + getErrorCode(info)
                + ", message = " + message);
        logger.put(methodName, logMsg);

        // The top-level code goes in errCode1 and the message-ID parts in errCode1/errCode2
        // positions two and three; the text slot stays null.
        RmiError rmiError = new RmiError(errorCode, messageId[0], messageId[1], null);
        return new RmiInvocationException(msg, rmiError);
    }

    /**
     * RIP Managerメッセージの例外を生成します.
     *
     * @param errorPart エラーコード
     * @param resultCode 実行結果の下位情報
     * @param message 置き換えるエラーメッセージ
     * @return RIP Manager例外
     */
    private static RmiInvocationException createRmiInvocationException(int errorPart, int resultCode, String message) {
        String methodName = "createRmiInvocationException";
        String errorMessageId = StorageErrorUtils.getErrorCode(errorPart, resultCode);
        LogMsg msg;
        if (message == null || message.equals("")) {
            msg = RipMessage.get().DMN_EXT_STORAGE_ERROR_WITH_ERRORCODE(errorMessageId);
        } else {
            msg = RipMessage.get().DMN_EXT_RMI_ERROR(message);
        }

        LogMsg logMsg = RipMessage.get().DMN_EXT_RMI_ERROR(
            "fined ErrorInfo :  MessageId = " + errorMessageId + ", message = " + message);
        logger.put(methodName, logMsg);

        // Here errCode1 is -1 and the resolved text is kept, even when it is empty.
        RmiError rmiError = new RmiError(-1, errorPart, resultCode, message);
        return new RmiInvocationException(msg, rmiError);
    }

    /**
     * RMI API の応答が正常であるかチェックし、正常であれば何も行わず、正常でなければRmiInvocationExceptionを投げる
     */
    public static void checkResponse(RmiKeyValueResponse<?> rmiResponse, IRmiKeyValueFunction function, IRmiStorageNegotiator rmiNegotiator)
        throws RmiInvocationException {
        // ログに出力する成功メッセージ用のメソッド名
        final String METHOD_NAME = "checkResponse";
        // エラーコード
        int errCode = rmiResponse.getErrorCode();
        // Only zero counts as success; any other code, negative ones included, goes to
        // translation.
        if (errCode == 0) {
            // 成功
            LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_COMPLETED("[RMI] " + function.getFunctionId());
            logger.put(METHOD_NAME, logMsg);
            return;
        }

        // The translation may itself throw while setting up the negotiator, and in that case that
        // exception escapes instead of the translated one.
        throw translateToRmiInvocationException(rmiResponse, rmiNegotiator);
    }

    /**
     * RMI API の応答が正常であるかチェックし、正常であれば何も行わず、正常でなければRmiInvocationExceptionを投げる
     */
    public static void checkResponse(RmiInterfaceError errorInformation, IRmiInterfaceMeta rmiMeta, IRmiInterfaceNegotiator rmiNegotiator)
        throws RmiInvocationException {
        // ログに出力する成功メッセージ用のメソッド名
        final String METHOD_NAME = "checkResponse";
        // エラーコード
        if (errorInformation == null || errorInformation.getResult() == 0) {
            // 成功
            LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_COMPLETED("[RMI] " + rmiMeta.name());
            logger.put(METHOD_NAME, logMsg);
            return;
        }

        // If the result is non-zero but negative, the translation falls through to scanning the
        // per-item result list.
        throw translateToRmiInvocationException(errorInformation, rmiNegotiator);
    }

    /**
     * RMI の処理結果からエラーコードを取得します.
     * @param errorInfo エラー情報
     * @return エラーコード
     */
    public static String getErrorCode(RmiErrorInfo errorInfo) {
        int[] messageId = errorInfo.getMessageId();
        // messageId must hold at least two entries; index 0 and 1 form the code string.
        return StorageErrorUtils.getErrorCode(messageId[0], messageId[1]);
    }

    /**
     * RMIが公開されているポートを取得します.
     * @param productType ProductType
     * @return RMIポート
     */
    public static int getRMIPublicPort(ProductType productType) {
        // 1099 is the standard RMI registry port and is kept for every product type except M-APP.
        int result = 1099; // 既定値
        if (productType == ProductType.PLATFORM_REST_MAPP) {
            try {
                // The property is read only for M-APP products, and only when it is non-empty does
                // it replace the default.
                String port = DmnUtil.getDkcmanProperties("com.elbelio.lanvivan.registry.publicport");
                if (port != null && !StringUtils.isEmpty(port)) {
                    // A value that does not parse, for example "abc", throws
                    // NumberFormatException; the catch below keeps 1099 and logs the cause at
                    // debug level.
                    result = Integer.parseInt(port);
                }
            } catch (Exception e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                logger.debugFormat("RMI PortNum is default(" + result + "). cause: " + stackTrace);
            }
        }
        return result;
    }

    /**
     * RMI のトランザクション開始を宣言します.
     * @param interfaceNegotiator インターフェイスネゴシエータ
     * @param lockInfo ロック情報
     * @throws RmiInvocationException RMI例外
     */
    public static void declareApplyStart(IRmiInterfaceNegotiator interfaceNegotiator, RmiLockInfo lockInfo)
        throws RmiInvocationException {
        IRmiInterfaceControlAdapter controlAdapter = interfaceNegotiator.getControlAdapter();

        // lockInfo is read only on the M-APP branch; other storage starts the transaction without
        // a resource lock ID.
        if (interfaceNegotiator.getStorageInfo().getModel().hasMApp()) {
            // M-APP ストレージはresourcelockIdの指定ありの宣言開始
            controlAdapter.setTransactionStartEx(lockInfo.getResourcelockId());
        } else {
            // M-APP 以外のストレージは宣言開始
            controlAdapter.setTransactionStart();
        }
    }

    /**
     * 指定のストレージシリーズでKEY-VALUE形式のAPIを実行可能かどうかを判定します.
     * 
     * @param storageSeries ストレージシリーズ
     * @return true - 実行可能 / false - 実行不可能
     */
    public static boolean canExecuteKeyValue(StorageSeries storageSeries) {
        // A null series makes the enum switch throw NullPointerException, and series not listed
        // here reach Assert.unsupported.
        switch(storageSeries) {
        case HM800:
            return true;
        case R800:
            return true;
        case R700:
            return false;
        case HM700:
            return false;
        default:
            throw Assert.unsupported();
        }
    }

    /**
     * 時間をおいて再実行すれば成功し得るエラー（他ユーザーによるロック保持・処理の競合）を、リトライ対象の例外に変換します.
     * それ以外の例外は、そのまま返します. 判定の規則はシリーズ・ネゴシエータによらず同じです.
     *
     * @param e RMIクライアント例外
     * @param interfaceNegotiator 実行したI/Fのネゴシエータ
     * @param series ストレージのシリーズ
     * @return リトライ対象なら RmiRetryTargetException、そうでなければ e
     */
    public static RmiInvocationException translateToRetryableException(RmiInvocationException e,
        IRmiInterfaceNegotiator interfaceNegotiator, StorageSeries series) {
        // Already-wrapped exceptions are returned unchanged, so repeated calls do not wrap them
        // twice.
        if (e instanceof RmiRetryTargetException) {
            return e;
        }
        RmiError rmiError = e.getRmiError();
        // Only errors carrying an RmiError can qualify; one whose code pair matches any of the
        // three lock or conflict codes is wrapped, and every other exception is returned as is.
        if (rmiError != null && (
            StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_2_9000, rmiError.getErrCode1(), rmiError.getErrCode2())
            || StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_2_2016, rmiError.getErrCode1(), rmiError.getErrCode2())
            || StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_3_2016, rmiError.getErrCode1(), rmiError.getErrCode2()))) {
            return new RmiRetryTargetException(e);
        }
        return e;
    }

    /**
     * リトライ対象の例外か否かを判定します.
     *
     * @param e RMIクライアント例外
     * @return RmiRetryTargetException なら true
     */
    public static boolean canRetryError(RmiInvocationException e) {
        // Only the wrapper type counts; an unwrapped exception with a retryable code gives false
        // until it passes through translateToRetryableException.
        return e instanceof RmiRetryTargetException;
    }

    /**
     * 例外をリトライ対象に変換できるか否かを判定します.
     *
     * @param e RMIクライアント例外
     * @param interfaceNegotiator 実行したI/Fのネゴシエータ
     * @param series ストレージのシリーズ
     * @return リトライしてよい場合 true
     */
    public static boolean canRetry(RmiInvocationException e, IRmiInterfaceNegotiator interfaceNegotiator,
        StorageSeries series) {
        // Converting first lets callers test a raw exception in one step, with the same code rules
        // as translateToRetryableException.
        return canRetryError(translateToRetryableException(e, interfaceNegotiator, series));
    }
}
