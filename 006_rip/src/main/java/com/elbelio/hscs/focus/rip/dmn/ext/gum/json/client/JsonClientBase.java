/*
 * Provides the shared request path for the JSON clients. sendRequest wraps a request model in a
 * JsonBody whose header names the interface's service and action, and asks the subclass for
 * session headers and the context path. It then posts the request through the given JsonHttpClient
 * with a per-call timeout. Subclasses implement execute, checkSessionId, getContextPath and close,
 * and create httpClient in their constructors. activateSpecialSettings can set a flag that makes
 * each later request carry Connection: close.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.JsonModelMapper;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBodyHeader;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.utils.ExternalCallUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ParameterizedClass;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;

import java.lang.reflect.Type;

/**
 * JsonClientのベースクラスです。
 */
public abstract class JsonClientBase implements AutoCloseable {
    /**
     * ロガー
     */
    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(JsonClientBase.class);

    /**
     * コンテキストパス
     */
    protected String contextPath;

    /**
     * HTTPセッション
     */
    protected JsonHttpClient httpClient;

    /**
     * 特殊設定有効化フラグ
     */
    protected boolean enableLightySettings = false;

    /**
     * 必要なストレージの場合、 Connectionヘッダをcloseにする設定を有効化する。
     * 
     * @param storage 設定の有無を判定するストレージ情報
     */
    protected void activateSpecialSettings(final StorageEntity storage) {
        // Only ever turns the flag on; for a storage that does not need it, the current value is
        // left unchanged.
        if (ExternalCallUtil.needsLightySettings(storage)) {
            this.enableLightySettings = true;
        }
    }

    /**
     * JSON APIをリクエストボディなしで実行します。
     *
     * @param jsonInterface JSONインターフェース情報
     * @return JSON APIのレスポンス
     * @throws JsonInvocationException 呼び出しに失敗した場合
     */
    public abstract JsonBody<?> execute(final JsonInterface jsonInterface)
            throws JsonInvocationException;

    /**
     * HTTP経由でJSON APIをリクエストします。
     *
     * @param jsonInterface インターフェース種別
     * @param requestBodyAttr ボディ属性
     * @param httpClient HTTPセッション
     * @param <T> ボディ属性
     * @return HTTPレスポンス(JSON GUMレスポンス)
     */
    @SuppressWarnings("unchecked")
    public <T extends JsonDataModel> JsonHttpResponse<JsonBody, ModelBase> sendRequest(
            final JsonInterface jsonInterface,
            final T requestBodyAttr, JsonHttpClient httpClient) throws RipHttpException {
        // Converts the interface's timeout from minutes to milliseconds; for example, getTimeout()
        // of 2 gives 120000.
        return sendRequest(jsonInterface, jsonInterface.getTimeout() * 60 * 1000, requestBodyAttr,
                httpClient);
    }

    /**
     * HTTP経由でJSON APIをリクエストします。
     *
     * @param jsonInterface インターフェース種別
     * @param timeout タイムアウト時間(ミリ秒)
     * @param requestBodyAttr ボディ属性
     * @param httpClient HTTPセッション
     * @param <T> ボディ属性
     * @return HTTPレスポンス(JSON GUMレスポンス)
     */
    @SuppressWarnings("unchecked")
    public <T extends JsonDataModel> JsonHttpResponse<JsonBody, ModelBase> sendRequest(
            final JsonInterface jsonInterface, int timeout,
            final T requestBodyAttr, JsonHttpClient httpClient) throws RipHttpException {
        final String METHOD_NAME = "sendRequest";
        final Object[] startLogParam = {"JsonInterface : " + jsonInterface.name()};
        logger.beginMethod(METHOD_NAME, startLogParam);

        // レスポンスのボディ属性の型を取得し、ジェネリクス用の型をパラメータとして構築
        final Class<? extends JsonDataModel> modelType = JsonModelMapper
                .getResponseType(jsonInterface);
        Type[] actualTypeArguments = null;
        // When JsonModelMapper has no response type for the interface, ParameterizedClass gets
        // null type arguments instead of a one-element array.
        if (modelType != null) {
            actualTypeArguments = new Type[] {modelType};
        }
        final ParameterizedClass<JsonBody> normalType =
                new ParameterizedClass<JsonBody>(JsonBody.class, actualTypeArguments);

        // リクエストボディを作成
        JsonBody<T> jsonRequestBody = new JsonBody<T>();
        JsonBodyHeader jsonBodyHeader = new JsonBodyHeader();
        jsonBodyHeader.setService(jsonInterface.getServiceName());
        jsonBodyHeader.setAction(jsonInterface.getActionName());
        // The return code is sent as an empty string rather than left unset.
        jsonBodyHeader.setReturnCode(""); // 空設定
        jsonRequestBody.setHeader(jsonBodyHeader);
        // requestBodyAttr may be a bare JsonDataModel, which is what the no-body execute overloads
        // pass.
        jsonRequestBody.setBody(requestBodyAttr);

        // リクエストするHTTPクライアントを作成
        JsonHttpRequest<JsonBody<T>> jsonHttpRequest = new JsonHttpRequest<JsonBody<T>>();
        jsonHttpRequest.setModeledBody(jsonRequestBody);

        // セッションIDのヘッダ登録
        checkSessionId(jsonHttpRequest);

        // While the flag is on, every request built here carries this header.
        if (this.enableLightySettings) {
            // リクエスト毎に接続を閉じる。
            jsonHttpRequest.addHeader("Connection", "close");
        }
        // setTimeout is applied to the passed client immediately before each post.
        try {
            // タイムアウト時間をセット
            httpClient.setTimeout(timeout);
            // The path comes from the subclass, so the same request building serves the
            // authenticated and the no-authentication endpoints.
            String contextPath = getContextPath(jsonInterface);
            return httpClient.post(contextPath, jsonHttpRequest, normalType, null);
        } finally {
            // endMethod is logged in finally, so it pairs with beginMethod even when the post
            // throws.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * リクエストヘッダに、セッションIDを保持しているかチェックし、保持していれば、HTTPリクエストヘッダにセッションIDを付加する。
     *
     * @param jsonHttpRequest セッションIDを設定する場合に、備長している設定情報(Accept等のパラメータ )をコピーするため、引数として設定する。
     */
    protected abstract void checkSessionId(final JsonHttpRequest<?> jsonHttpRequest);

    /**
     * json APIのコンテキストパスを取得
     *
     * @param jsonInterface インターフェース種別
     * @return json APIのコンテキストパス
     */
    protected abstract String getContextPath(final JsonInterface jsonInterface);

    /**
     * 接続を切断します。
     *
     * @throws JsonInvocationException 処理例外
     */
    @Override
    public abstract void close() throws JsonInvocationException;
}
