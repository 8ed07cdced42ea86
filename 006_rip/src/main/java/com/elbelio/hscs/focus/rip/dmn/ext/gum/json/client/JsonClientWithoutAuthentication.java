/*
 * Sends JSON API requests without login or a session. The constructor opens a plain HTTP client to
 * a given address or to the loopback IP. execute runs the base sendRequest and validates the
 * reply, while the overrides add no session header and use each interface's no-authentication
 * context path. There is no locking, and close only closes the HTTP client.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationRetryableException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;

/**
 * JSON (ユーザ認証なし)アクセス用のクライアントです。 認証済みのクライアントを生成する場合は、JsonClientFactoryにあるファクトリロジックを使用して下さい。
 * 
 * public JsonClientFactory.createClientForBackendAccount(RipManagerContext,
 * StorageEntity, String)
 */
public class JsonClientWithoutAuthentication extends JsonClientBase implements AutoCloseable {
    /**
     * 認証情報を使用しないコンストラクタです。
     * 
     * [注意] デフォルト値を使う場合はループバックアドレスが適用され、 用途によって適切な値では無い場合があります。
     * GUMのIPアドレス値が不明の場合に使用して下さい。
     * 
     * @param storageSeries 対象ストレージシリーズ (SVP-less機種またはnull)
     */
    public JsonClientWithoutAuthentication(final StorageSeries storageSeries)
            throws JsonInvocationException {
        // Takes the loopback IP from the shared environment, which may not be the right GUM
        // address for every use.
        this(storageSeries, CommonEnvironmentHolder.getInstance().getEnv().getLoopbackIp());
    }

    /**
     * 認証情報を使用しないコンストラクタです。
     * 
     * @param storageSeries 対象ストレージシリーズ (SVP-less機種またはnull)
     * @param gumIp 対象ストレージを管理しているGUMの現在のIPアドレス
     */
    public JsonClientWithoutAuthentication(final StorageSeries storageSeries, final String gumIp)
            throws JsonInvocationException {
        // Defaults to port 80, matching the plain HTTP connection opened by the protected
        // constructor.
        this(storageSeries, gumIp, 80);
    }

    /**
     * コンストラクタ。内部で使用します。ポート番号を指定する場合は、この関数に値を渡します。
     */
    protected JsonClientWithoutAuthentication(final StorageSeries storageSeries, final String gumIp,
            final int port) throws JsonInvocationException {
        // A null series passes this check; a non-null series must be SVP-less.
        Assert.check(storageSeries == null || storageSeries.isSvpLess());
        // HTTPで接続する。
        try {
            // isSecure is false and no SSL option is given, so requests go over plain HTTP;
            // initialization errors are rethrown through translateException.
            this.httpClient = new JsonHttpClient(gumIp, port, false, null);
        } catch (HttpInitializationException e) {
            throw JsonUtils.translateException(e);
        }
    }

    /**
     * JSON APIをリクエストボディなしで実行します。
     *
     * @param jsonInterface JSONインターフェース情報
     * @return JSON APIのレスポンス
     * @throws JsonInvocationRetryableException 呼び出しに失敗した場合
     */
    @Override
    public JsonBody<?> execute(final JsonInterface jsonInterface)
            throws JsonInvocationRetryableException, JsonInvocationException {
        // 空のbodyで実行
        return this.execute(jsonInterface, new JsonDataModel());
    }

    /**
     * JSON APIを実行します。
     *
     * @param jsonInterface JSONインターフェース情報
     * @param requestBodyAttr リクエストのボディ属性
     * @param <T> AIPリクエスト
     * @return JSON APIのレスポンス
     * @throws JsonInvocationRetryableException 呼び出しに失敗した場合
     */
    public <T extends JsonDataModel> JsonBody<?> execute(final JsonInterface jsonInterface,
            final T requestBodyAttr) throws JsonInvocationRetryableException,
            JsonInvocationException {

        JsonHttpResponse<JsonBody, ModelBase> httpResponse = null;
        try {
            // Unlike JsonClient.execute there is no auto-lock step; the request goes straight to
            // sendRequest with the interface's default timeout.
            httpResponse = this.sendRequest(jsonInterface, requestBodyAttr, httpClient);
            JsonUtils.checkResponse(httpResponse, jsonInterface);
        } catch (RipHttpException e) {
            throw JsonUtils.translateException(e);
        }

        // Returns the body parsed with the response type that JsonModelMapper maps to the
        // interface.
        return httpResponse.getNormalModeledBody();
    }

    /**
     * リクエストヘッダに、セッションIDを保持しているかチェックし、保持していれば、HTTPリクエストヘッダにセッションIDを付加する。
     *
     * 本クラスでは何もしない。
     * 
     * @param jsonHttpRequest 本クラスでは使用しない。
     */
    @Override
    protected void checkSessionId(final JsonHttpRequest<?> jsonHttpRequest) {
        // 認証なしHTTPクライアントの場合は、何もしない。
    }

    /**
     * json APIのコンテキストパスを取得
     *
     * @param jsonInterface json APIの種類
     * @return json APIのコンテキストパス
     */
    @Override
    protected String getContextPath(final JsonInterface jsonInterface) {
        // Pairs with the empty checkSessionId: requests reach the no-authentication path without
        // any Session-ID header.
        return jsonInterface.getNoAuthenticationContextPath();
    }

    /**
     * 接続を切断します。
     */
    @Override
    public void close() {
        // Unlike JsonClient.close, the field keeps its reference after closing, and there is no
        // logout step.
        if (this.httpClient != null) {
            this.httpClient.close();
        }
    }
}
