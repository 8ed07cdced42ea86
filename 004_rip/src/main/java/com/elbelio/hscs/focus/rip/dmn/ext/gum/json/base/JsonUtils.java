package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.common.StorageErrorInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.common.StorageErrorUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmwareDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpRequestDataSetupException;
import com.elbelio.hscs.focus.rip.fw.http.HttpResponseAnalysisException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * JSON-API呼び出しに関するユーティリティ。
 * 
 */

public class JsonUtils {

    // logger
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(JsonUtils.class); 

    // ファームウェア詳細のうちGUMのバージョンを表すタイプ
    private static String FIRMWARE_MICRO_VERSION_TYPE = "GUM";

    /**
     * JSON-API のレスポンス固有の部分を検証し、エラーがある場合Exceptionをスローする。<br>
     * HTTPステータスコードのチェックと、JSON本文のエラーコードのチェックを行うだけで、<br>
     * Beanの内容等は検証しない。
     * 
     * @param httpResponse HTTPレスポンス
     * @throws JsonInvocationException
     *             ステータスコードやエラーコードが異常な場合
     * @throws JsonAuthenticationException
     *             無効なセッション時（認証エラー）
     */
    public static void checkResponse(
            JsonHttpResponse<JsonBody, ModelBase> httpResponse)
            throws JsonInvocationException {

        // The status is checked first, so a non-200 response never has its body parsed for a
        // return code.
        checkStatusCode(httpResponse);
        // The body's header must be present; a missing body or header here fails with
        // NullPointerException, not JsonInvocationException.
        try {
            checkErrorCode(httpResponse.getNormalModeledBody().getHeader()
                    .getReturnCode());
        } catch (JsonInvocationException e) {
            // The answer stays with the error, for callers that read more of it (new communication).
            e.setJsonBody(httpResponse.getNormalModeledBody());
            throw e;
        }
    }

    /**
     * JSON-API のレスポンス固有の部分を検証し、エラーがある場合Exceptionをスローする。<br>
     * レスポンス本文をそのままエラーコードとして検証する。<br>
     * HTTPステータスコードのチェックと、本文のエラーコードのチェックを行うだけで、<br>
     * Beanの内容等は検証しない。
     * 
     * @param httpResponse HTTPレスポンス
     * @throws JsonInvocationException
     */
    public static void checkResponse(
            RipHttpResponse httpResponse)
            throws JsonInvocationException {

        checkStatusCode(httpResponse);
        // The raw body must itself be a "part-number" code such as "016095-200000".
        checkErrorCode(httpResponse.getBody());
    }

    /**
     * Checks the answer of a JSON-API call as {@link #checkResponse(JsonHttpResponse)} does; the
     * interface called is named in the trace when the check fails.
     *
     * @param httpResponse HTTPレスポンス
     * @param jsonInterface the interface called (null: not known)
     * @throws JsonInvocationException ステータスコードやエラーコードが異常な場合
     */
    public static void checkResponse(JsonHttpResponse<JsonBody, ModelBase> httpResponse,
            JsonInterface jsonInterface) throws JsonInvocationException {
        try {
            checkResponse(httpResponse);
        } catch (JsonInvocationException e) {
            logger.putTrace("checkResponse", RipMessage.get().TRACE_MAINTENANCE_INFO(
                    "JSON-API failed: " + (jsonInterface != null ? jsonInterface.name() : "-")));
            throw e;
        }
    }

    /**
     * Checks a plain answer (upload) as {@link #checkResponse(RipHttpResponse)} does; the interface
     * called is named in the trace when the check fails.
     *
     * @param httpResponse HTTPレスポンス
     * @param jsonInterface the interface called (null: not a JsonInterface call, such as the upload)
     * @throws JsonInvocationException ステータスコードやエラーコードが異常な場合
     */
    public static void checkResponse(RipHttpResponse httpResponse, JsonInterface jsonInterface)
            throws JsonInvocationException {
        try {
            checkResponse(httpResponse);
        } catch (JsonInvocationException e) {
            logger.putTrace("checkResponse", RipMessage.get().TRACE_MAINTENANCE_INFO(
                    "JSON-API failed: " + (jsonInterface != null ? jsonInterface.name() : "-")));
            throw e;
        }
    }

    /**
     * JSON-API のステータスコードを確認し、エラー時はExceptionを投げる
     * 
     * @param httpResponse
     * @throws JsonInvocationException
     */
    private static void checkStatusCode(RipHttpResponse httpResponse)
            throws JsonInvocationException {

        if (200 != httpResponse.getStatusCode()) {
            throw createException(httpResponse.getStatusCode());
        }
    }

    /**
     * JSON-API のエラーコードを確認し、エラー時はExceptionを投げる
     * 
     * @param errorCode
     * @throws JsonInvocationException
     */
    private static void checkErrorCode(String errorCode)
            throws JsonInvocationException {

        // エラーコードから情報を取得し、エラーとなっているか判定する
        StorageErrorInfo errorInfo = StorageErrorUtils
                .parseErrorCode(errorCode);

        // An unparsable code is reported as an internal error, with no error info attached.
        if (null == errorInfo) {
            throw createException();
        }

        // エラーコード解析成功時
        if (JsonConstants.JSON_API_SUCCEED != errorInfo.getErrorNumber()) {
            throw createException(errorInfo);
        }
    }

    /**
     * GUM側のマイクロバージョンを検証し、サポート対象であるかを返す
     * 
     * @param firmware ファームウェア情報
     * @param supportMicroVersion
     * @return
     * @throws RipException
     */
    public static boolean isSupportedGumVersion(JsonFirmware firmware,
            String supportMicroVersion) throws RipException {
    	String METHOD_NAME = "isSupportedGumVersion";
        String gumVersion = null;
        // The first detail whose type is "GUM" wins, and later entries are ignored.
        for (JsonFirmwareDetail detail : firmware.getDetails()) {
            if (FIRMWARE_MICRO_VERSION_TYPE.equals(detail.getType())) {
                gumVersion = detail.getCurrent();
                break;
            }
        }

        if (null == gumVersion) {
            // 通常起き得ないので、強制終了とする。
            LogMsg logMsg = RipMessage.get()
                    .TRACE_MAINTENANCE_ERROR("gumVersion=null");
            logger.put(METHOD_NAME, logMsg);
            throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
        }

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_TRACE(
                "GUM Version:" + gumVersion);
        logger.putTrace(METHOD_NAME, msg);

        String ctl1VersionStr = null;
        // In the form "CTL1:x CTL2:y", only the text after the first colon of the first
        // space-separated token is used. For example, "CTL1:88-01-01 CTL2:88-01-02" gives
        // "88-01-01". A token with a colon but nothing after it throws
        // ArrayIndexOutOfBoundsException.
        if (gumVersion.contains(":")) {
            String[] ctl = gumVersion.split(" ", 0);
            String[] ctl1 = ctl[0].split(":", 0);
            ctl1VersionStr = ctl1[1];
        } else {
            ctl1VersionStr = gumVersion;
        }

        return StorageUtil
                .isSupportedMicroVersion(ctl1VersionStr, supportMicroVersion);
    }

    /**
     * The address to send a storage's JSON-API calls to: the SVP for a series with a management
     * application (M-App), else the storage's GUM (controller 1, or controller 2 when 1 has none).
     *
     * @param storage the storage
     * @return the address, or null when the storage has none
     */
    public static String getJsonAccessIp(StorageEntity storage) {
        if (storage.getModel().hasMApp()) {
            return storage.getSvpIp();
        }
        return StorageUtil.getTargetGumIpAddress(storage);
    }

    /**
     * 通信レイヤ発生例外を、JSON-API呼び出し例外へ変換する。
     * 
     * @param cause 原因例外
     * @return ラップされた例外(JSON)
     */
    public static JsonInvocationException translateException(Exception cause) {

        // All four HTTP-layer exception types map to the same internal error; they are listed
        // separately so each can be given its own handling later.
        if (cause instanceof HttpInitializationException) {
            return translateException((RipHttpException) cause);
        } else if (cause instanceof HttpRequestDataSetupException) {
            return translateException((RipHttpException) cause);
        } else if (cause instanceof HttpCommunicationException) {
            return translateException((RipHttpException) cause);
        } else if (cause instanceof HttpResponseAnalysisException) {
            return translateException((RipHttpException) cause);
        } else {
            LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
            return new JsonInvocationException(msg, cause);
        }
    }

    /**
     * 通信レイヤ発生例外を、JSON-API呼び出し例外へ変換する。
     * 
     * @param cause 原因例外
     * @return ラップされた例外(JSON)
     */
    private static JsonInvocationException translateException(
            RipHttpException cause) {

        LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        return new JsonInvocationException(msg, cause);

    }

    /**
     * Storageのエラーコードを持たない例外を生成する。
     * 
     * @return 上位に送る例外
     */
    public static JsonInvocationException createException() {
        LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        return new JsonInvocationException(msg);
    }

    /**
     * Storageのエラーコードを持つ例外を生成する。
     * 
     * @param errorInfo エラー情報
     * @return 上位に送る例外
     */
    public static JsonInvocationException createException(
            StorageErrorInfo errorInfo) {
        String errorCode = StorageErrorUtils.getErrorCode(errorInfo);
        LogMsg msg = RipMessage.get()
                .DMN_EXT_STORAGE_ERROR_WITH_ERRORCODE(errorCode);
        return new JsonInvocationException(errorInfo, msg);

    }

    /**
     * HTTPステータスコードからExceptionを生成する。<br>
     * ステータスコードが400未満や500台もこのメソッドを利用してよい。
     * 
     * @param statusCode ステータスコード
     * @return 上位に送る例外
     */
    public static JsonInvocationException createException(int statusCode) {
        // HTTPステータスコードを持つErrorを送る
        LogMsg msg = null;

        // 401エラーの場合は、専用の認証エラーにする。
        if (401 == statusCode) {
            msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
            return new JsonAuthenticationException(statusCode, msg);
        }

        // Status codes below 400 reach this point only from non-200 responses, such as a redirect,
        // and are reported as unsupported values rather than as internal errors.
        if (statusCode < 400) {
            msg = RipMessage.get().DMN_RECEIVE_UNSUPPORTED_INFO("statusCode",
                    String.valueOf(statusCode));
        }
        // 400番台や500番台のエラー
        else if (400 <= statusCode) {
            // これらは内部エラーとして扱う。
            msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        }

        return new JsonInvocationException(statusCode, msg);
    }

    /**
     * Boolean値をJSON-APIの表現に変換する。
     *
     * @param value 変換する値
     * @return true は "1"、false と null は "0"
     */
    public static String generateJsonBooleanString(Boolean value) {
        return Boolean.TRUE.equals(value) ? JsonConstants.JSON_API_BOOLEAN_TRUE
                : JsonConstants.JSON_API_BOOLEAN_FALSE;
    }

    /**
     * JSON-APIのBoolean表現をboolean値に変換する。
     *
     * @param value JSON-APIの値
     * @return "1" のときだけ true
     */
    public static boolean generateBooleanValue(String value) {
        return JsonConstants.JSON_API_BOOLEAN_TRUE.equals(value);
    }
}
