/*
 * Calls a session-based JSON API on a storage device. Each constructor first runs connect to build
 * the HTTP client. It then either logs in, posting the user ID and password and keeping the
 * Session-ID response header, or adopts a session ID given by the caller. execute sends each
 * request through the base class's sendRequest, which calls back into checkSessionId to attach the
 * held session ID. For Set-category interfaces, execute first takes an exclusive lock when
 * auto-lock is on; the lock's Inc number lives in the shared JsonConnection until unlock releases
 * it. close logs out (releasing a held lock first) when isNecessaryClose is set, and closes the
 * HTTP client in a finally block.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationRetryableException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonLockFailedException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUnlockFailedException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonSpecifiedInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuthLogin;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonDkcLock;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFileUpload;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 *
 * <p>
 * 認証情報を使用してJSON APIを呼び出すためのクライアント
 * </p>
 *
 */
public class JsonClient extends JsonClientBase implements AutoCloseable {
    /**
     * ロガー
     */
    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(JsonClient.class);

    /**
     * HTTPヘッダ:セッションID
     */
    private static final String HTTP_HEADER_SESSION_ID = "Session-ID";

    /**
     * アップロードデータのFormdata: ファイル種別
     */
    private static final String UPLOAD_FORM_DATA_FILE_TYPE = "fileType";

    /**
     * アップロードデータのFormdata: jsonセッションId
     */
    private static final String UPLOAD_FORM_DATA_SESSION_ID = "sessionId";

    /**
     * アップロードデータのFormdata: ファイル
     */
    private static final String UPLOAD_FORM_DATA_FILE = "file";

    /**
     * JSON Connection
     */
    private JsonConnection jsonConnection;

    /**
     * 初期コンストラクタでコネクションを生成した場合の終了処理要否。 true : 終了処理が必要 false : 終了処理は不要
     */
    private boolean isNecessaryClose = true;

    /**
     * コンストラクタです。
     *
     * @param auth 認証情報
     * @throws JsonInvocationException
     */
    public JsonClient(final Authentication auth) throws JsonInvocationException {
        // Delegates to the private constructor with HTTPS on the configured gum port and a null
        // timeout, so login falls back to the AuthLogin interface's default timeout.
        this(auth.getStorage(), true, gumPort(), auth.getUserId(), auth.getUserPassword(),
                null);
    }

    /**
     * Same as the single-argument constructor, except that timeout goes straight to login as
     * milliseconds and replaces the interface default.
     */
    public JsonClient(final Authentication auth, final Integer timeout) throws JsonInvocationException {
        this(auth.getStorage(), true, gumPort(), auth.getUserId(), auth.getUserPassword(),
                timeout);
    }

    /**
     * コンストラクタです。
     *
     * @param auth 認証情報
     * @param isNecessaryClose ログイン情報を残すか否か true : クライアントのclose()を呼び出すと必ずJSON認証ログアウトAPIを実行する。 false : クライアントのclose()を呼び出しても
     *            JSON認証ログアウトAPIを実行しない
     * @throws JsonInvocationException
     */
    public JsonClient(final Authentication auth, final boolean isNecessaryClose) throws JsonInvocationException {
        // The login runs inside the delegated constructor before the flag is overwritten, so
        // passing false still logs in; it only stops close() from logging out.
        this(auth.getStorage(), true, gumPort(), auth.getUserId(), auth.getUserPassword(),
                null);
        this.isNecessaryClose = isNecessaryClose;
    }

    /**
     * コンストラクタです。
     *
     * @param auth 認証情報
     * @param isNecessaryClose ログイン情報を残すか否か true : クライアントのclose()を呼び出すと必ずJSON認証ログアウトAPIを実行する。 false : クライアントのclose()を呼び出しても
     *            JSON認証ログアウトAPIを実行しない
     */
    public JsonClient(final Authentication auth, final boolean isNecessaryClose, final Integer timeout) throws JsonInvocationException {
        // As with the two-argument boolean constructor, the login has already happened by this
        // point; the flag only controls logout in close(), and timeout is used as milliseconds.
        this(auth.getStorage(), true, gumPort(), auth.getUserId(), auth.getUserPassword(),
                timeout);
        this.isNecessaryClose = isNecessaryClose;
    }

    /**
     * コンストラクタです。
     *
     * @param auth 認証情報
     * @param sessionId セッションID 指定する場合、再利用可能なセッションIDを渡して下さい。null を指定した場合はログインします。
     * @throws JsonInvocationException
     */
    public JsonClient(final Authentication auth, final String sessionId) throws JsonInvocationException {
        // connect runs before either branch, so the HTTP client exists whether the session comes
        // from a fresh login or from the caller.
        this.connect(auth.getStorage(), true, gumPort());

        // A null sessionId logs in and leaves isNecessaryClose at its default of true, so close()
        // logs that session out again.
        if (sessionId == null) {
            // ログインして、セッション情報を保持する。
            this.login(auth.getUserId(), auth.getUserPassword());
        } else {
            // セッション情報を設定する。
            this.setJsonConnection(sessionId);
            // ログインはしたくないため、クライアントのcloseメソッドでは、ログアウトしない。
            this.isNecessaryClose = false;
        }
    }

    /**
     * コンストラクタです。
     *
     * @param storage ストレージシリーズ情報
     * @param isSecure httpsを使用する場合は true
     * @param userId ユーザID
     * @param userSecret ユーザパスワード
     * @throws JsonInvocationException
     */
    public JsonClient(final StorageEntity storage, final boolean isSecure, final String userId,
            final String userSecret) throws JsonInvocationException {
        // Plain HTTP uses port 80 and HTTPS uses the configured gum port; for example,
        // isSecure=false connects to port 80 with no SSL option.
        this(storage, isSecure, isSecure ? gumPort()
                : 80, userId, userSecret, null);
    }

    /**
     * Unlike the (auth, sessionId) constructor, the caller decides logout-on-close in both
     * branches, so close() can also log out a reused session.
     */
    public JsonClient(final Authentication auth, final String sessionId, final boolean isNecessaryClose) throws JsonInvocationException {
        this.connect(auth.getStorage(), true, gumPort());

        if (sessionId == null) {
            // ログインして、セッション情報を保持する。
            this.login(auth.getUserId(), auth.getUserPassword());
        } else {
            // セッション情報を設定する。
            this.setJsonConnection(sessionId);
        }

        // クライアントのcloseメソッドでログアウトするかを設定する。
        this.isNecessaryClose = isNecessaryClose;
    }

    /**
     * 既存のセッションを使用するコンストラクタです。ログインはしません。
     *
     * @param storage ストレージ情報
     * @param sessionId 再利用するセッションID
     * @param isNecessaryClose true : クライアントのclose()を呼び出すとJSON認証ログアウトAPIを実行する。
     * @throws JsonInvocationException
     */
    public JsonClient(final StorageEntity storage, final String sessionId, final boolean isNecessaryClose) throws JsonInvocationException {
        // No login is made. The given session ID is stored as it is and sent on later requests; if
        // it is null, a JsonConnection is still created, but checkSessionId adds no Session-ID
        // header.
        this.connect(storage, true, gumPort());
        this.setJsonConnection(sessionId);
        this.isNecessaryClose = isNecessaryClose;
    }

    /**
     * コンストラクタです。
     *
     * @param storage ストレージシリーズ情報
     * @param isSecure httpsを使用する場合は true
     * @param port ポート番号
     * @param userId ユーザID
     * @param userSecret ユーザパスワード
     * @throws JsonInvocationException HTTP認証エラーが発生した場合
     */
    private JsonClient(final StorageEntity storage, final boolean isSecure, final int port,
            final String userId, final String userSecret,
            final Integer timeout) throws JsonInvocationException {
        // connect must come first because login sends its request through the httpClient that
        // connect creates.
        this.connect(storage, isSecure, port);
        this.login(userId, userSecret, timeout);
    }

    /**
     * @return the HTTPS port of the JSON interface (common.gumPort)
     */
    private static int gumPort() {
        // Read from the shared environment on every call rather than cached in a field.
        return CommonEnvironmentHolder.getInstance().getEnv().getGumPort();
    }

    /**
     * コネクション初期化
     *
     * @param storage ストレージシリーズ情報
     * @param isSecure httpsを使用する場合は true
     * @param port ポート番号
     * @throws JsonInvocationException
     */
    private void connect(StorageEntity storage, final boolean isSecure, final int port)
            throws JsonInvocationException {
        // Rejects a storage whose model neither has an M-App nor belongs to an SVP-less series,
        // before any HTTP client is built.
        if (!storage.getModel().hasMApp() && !storage.getModel().getSeries().isSvpLess()) {
            // M-Appがある機種か、SVP Less機種でなければJSONは使用できない
            final LogMsg msg = RipMessage.get().DMN_STORAGE_NOT_SUPPORT_FUNCTION(storage.getDevId());
            throw new JsonInvocationException(msg);
        }

        SSLOption sslOption = null;
        // With HTTPS, self-signed certificates are accepted and host names are not checked; with
        // HTTP the SSL option stays null.
        if (isSecure) {
            // 自己署名証明書を許可する
            sslOption = new SSLOption();
            sslOption.setAllowSelfSigned(true);

            // 自己署名証明書のため、ホスト名の検証は常に無効にする。
            sslOption.setIgnoreHostName(true);
        }
        // ストレージに応じた特殊設定を有効化する
        activateSpecialSettings(storage);
        // activateSpecialSettings has already run at this point, so enableLightySettings is set
        // before any request. The target address comes from JsonUtils.getJsonAccessIp, and an
        // initialization failure is rethrown through translateException.
        try {
            this.httpClient = new JsonHttpClient(JsonUtils.getJsonAccessIp(storage), port, isSecure, sslOption);
        } catch (HttpInitializationException e) {
            throw JsonUtils.translateException(e);
        }
    }

    /**
     * LOCK/RELEASEを自動的に行う設定にする。
     */
    public void enableAutoLock() {
        // Requires an established session, because jsonConnection exists only after login or a
        // supplied session ID, and logout sets it back to null.
        this.jsonConnection.setAutoLock(true);
    }

    /**
     * LOCK/RELEASEを自動的に行わない設定にする。
     */
    public void disableAutoLock() {
        // Has the same precondition as enableAutoLock: a JsonConnection must exist.
        this.jsonConnection.setAutoLock(false);
    }

    /**
     * JSON APIをリクエストボディなしで実行します。
     *
     * @param jsonInterface JSONインターフェース情報
     * @return JSON APIのレスポンス
     * @throws JsonInvocationRetryableException 呼び出しに失敗した場合
     */
    @Override
    public JsonBody<?> execute(final JsonInterface jsonInterface) throws JsonInvocationRetryableException,
            JsonInvocationException {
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
            final T requestBodyAttr) throws JsonInvocationRetryableException, JsonInvocationException {

        // lock() returns at once when an Inc number is already held, so a run of Set calls reuses
        // one lock until unlock is called.
        if (JsonInterfaceCategory.Set == jsonInterface.getCategory() && this.jsonConnection.isAutoLock()) {
            this.lock();
        }

        JsonHttpResponse<JsonBody, ModelBase> httpResponse = null;
        try {
            // sendRequest adds the session header through checkSessionId and uses the interface's
            // default timeout; checkResponse validates the reply for this interface, and
            // HTTP-layer failures are rethrown via translateException.
            httpResponse = this.sendRequest(jsonInterface, requestBodyAttr, httpClient);
            JsonUtils.checkResponse(httpResponse, jsonInterface);
        } catch (RipHttpException e) {
            throw JsonUtils.translateException(e);
        }

        // Returns the body parsed with the response type that JsonModelMapper maps to this
        // interface in sendRequest.
        return httpResponse.getNormalModeledBody();
    }

    /**
     * リクエストヘッダに、セッションIDを保持しているかチェックし、保持していれば、HTTPリクエストヘッダにセッションIDを付加する。
     *
     * @param jsonHttpRequest セッションIDを設定する場合に、備長している設定情報(Accept等のパラメータ )をコピーするため、引数として設定する。
     */
    @Override
    protected void checkSessionId(JsonHttpRequest<?> jsonHttpRequest) {
        // No header is added before a session exists, after logout has nulled jsonConnection, or
        // when the stored session ID is null.
        if (this.jsonConnection != null && this.jsonConnection.getSessionId() != null) {
            jsonHttpRequest.addHeader(HTTP_HEADER_SESSION_ID, this.jsonConnection.getSessionId());
        }
    }

    /**
     * json APIのコンテキストパスを取得
     *
     * @param jsonInterface json APIの種類
     * @return json APIのコンテキストパス
     */
    @Override
    protected String getContextPath(final JsonInterface jsonInterface) {
        // The authenticated client uses the interface's normal context path, whereas the
        // unauthenticated subclass uses getNoAuthenticationContextPath.
        return jsonInterface.getContextPath();
    }

    /**
     * アップロードJSON APIのリクエストを行う処理。
     *
     * @param requestData アップロードファイルの情報
     * @return JSON APIのレスポンス
     */
    public RipHttpResponse upload(final JsonFileUpload requestData) throws JsonInvocationException {
        // An upload needs a session because the session ID travels inside the form data; without
        // one, Assert.fail is called before any request is built.
        if (null == this.jsonConnection) {
            Assert.fail();
        }

        RipHttpResponse response = null;
        try {
	        response = this.sendUploadRequest(requestData);
	        // No JsonInterface is passed because the upload target is
	        // JsonSpecifiedInterface.FileUpload. The raw HTTP response is returned without parsing
	        // it into a JsonBody.
	        JsonUtils.checkResponse(response, null);
        } catch (RipHttpException e) {
            throw JsonUtils.translateException(e);
        }
        
        // HTTP Responseをそのまま返す
        return response;
    }
    
    /**
     * アップロードJSON APIのリクエストを行う処理 。
     *
     * @param requestData アップロードファイルの情報
     * @return JSON APIのレスポンス
     * @throws RipHttpException HTTP通信失敗時
     */
    private RipHttpResponse sendUploadRequest(final JsonFileUpload requestData) throws RipHttpException {
        final String METHOD_NAME = "sendUploadRequest";
        final Object[] startLogParam =
        {"JsonSpecifiedInterface : " + JsonSpecifiedInterface.FileUpload.name()};
        logger.beginMethod(METHOD_NAME, startLogParam);
        
        // HttpRequest生成
        RipHttpRequest httpRequest = new RipHttpRequest();
        
        // Formdata設定
        MultipartFormdata formdata = new MultipartFormdata();
        MultipartFile fileData = requestData.getFileData();
        // The file part is sent under the field name "file", together with the numeric file type
        // and the session ID.
        fileData.setFormFieldName(UPLOAD_FORM_DATA_FILE);
        formdata.setFileData(fileData);
        formdata.setFormField(UPLOAD_FORM_DATA_FILE_TYPE,
                requestData.getFileType().getFileTypeNumber());
        // Unlike sendRequest, this request gets no Session-ID header and no Connection: close
        // header, so the session ID travels only in this form field.
        formdata.setFormField(UPLOAD_FORM_DATA_SESSION_ID, jsonConnection.getSessionId());
        httpRequest.setMultipartFormdata(formdata);

        // HTTP通信
        JsonSpecifiedInterface jsonInterface = JsonSpecifiedInterface.FileUpload;
        try {
            // No timeout is set here, unlike in sendRequest.
            return this.httpClient.post(jsonInterface.getContextPath(),
                    httpRequest);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * 接続を切断します。
     *
     * @throws JsonInvocationException 処理例外
     */
    @Override
    public void close() throws JsonInvocationException {
        final String METHOD_NAME = "close";
        try {
            // logout also releases any held lock before it calls the logout API.
            if (this.isNecessaryClose) {
                // ログインした場合、ログアウトする
                this.logout();
            }
        } catch (JsonInvocationException e) {
            // Invocation errors from logout reach the caller; any other exception is only logged
            // as a stack trace, and close() then returns normally.
            throw e;
        } catch (Exception e) {
            final String stackTrace = ExceptionUtils.getStackTrace(e);
            final LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        } finally {
            // The HTTP client is closed even when logout throws, and the field is nulled so a
            // second close skips it. A second logout is skipped too, because a completed logout
            // nulls jsonConnection.
            if (this.httpClient != null) {
                this.httpClient.close();
                this.httpClient = null;
            }
        }
    }

    /**
     * ログインを行います。
     *
     * @param userId ユーザID
     * @param userPassword ユーザパスワード
     * @throws JsonInvocationRetryableException リトライ可能な処理例外
     */
    private void login(final String userId, final String userPassword) throws JsonInvocationRetryableException,
            JsonInvocationException {
        // A null timeout here means the AuthLogin interface's default applies.
        this.login(userId, userPassword, null);
    }

    /**
     * ログインを行います。
     *
     * @param userId ユーザID
     * @param userPassword ユーザパスワード
     * @param timeout タイムアウト時間(ミリ秒)。nullの場合はインターフェースの既定値
     * @throws JsonInvocationRetryableException リトライ可能な処理例外
     */
    private void login(final String userId, final String userPassword, final Integer timeout) throws JsonInvocationRetryableException,
    JsonInvocationException {
        // リクエストボディを作成
        final JsonAuthLogin jsonRequest = new JsonAuthLogin();
        jsonRequest.setUserId(userId);
        jsonRequest.setPassword(userPassword);

        // ログインAPIを実行
        try {
            // getTimeout is scaled by 60 * 1000, so it is treated as minutes; for example, a value
            // of 5 gives 300000 ms. An explicit timeout overrides this and is used unchanged as
            // milliseconds.
            int timeoutL = JsonInterface.AuthLogin.getTimeout() * 60 * 1000;
            if (timeout != null) {
                timeoutL = timeout;
            }
            // Login runs only from the constructors, before any JsonConnection exists, so
            // checkSessionId adds no Session-ID header to this request.
            JsonHttpResponse<JsonBody, ModelBase> httpResponse = sendRequest(
                    JsonInterface.AuthLogin, timeoutL, jsonRequest, httpClient);
            JsonUtils.checkResponse(httpResponse, JsonInterface.AuthLogin);

            // ヘッダよりセッションIDを取得
            String sessionId = (String) httpResponse.getHeaders().get(HTTP_HEADER_SESSION_ID);
            // A reply that passes checkResponse but has no Session-ID header is still an error,
            // and jsonConnection stays unset.
            if (sessionId == null) { // sessionId が取得できない場合
                throw JsonUtils.createException();
            }
            // The first login creates the JsonConnection.
            this.setJsonConnection(sessionId);
        } catch (RipHttpException e) {
            throw JsonUtils.translateException(e);
        }
    }

    /**
     * ログアウトを行います。
     *
     * @throws JsonInvocationException 処理例外
     */
    private void logout() throws JsonInvocationException {
        // There is nothing to do if no session was ever set or if a previous logout already
        // completed.
        if (jsonConnection == null) {
            return;
        }

        // The logout request is sent in finally, so it is attempted even when releasing the lock
        // fails. If both fail, the exception from logout replaces the one from unlock.
        try {
            // ストレージ側でもロック状態の場合は解除する
            this.unlock();
        } finally {
            // ログアウトAPIを実行
            this.execute(JsonInterface.AuthLogout);

            // 念のため
            this.jsonConnection = null;
        }
    }

    /**
     * セッションIDを取得します
     *
     * @return セッションID
     */
    public String getSessionId() {
        // Throws NullPointerException when no session exists, for example after close() has logged
        // out.
        return this.jsonConnection.getSessionId();
    }

    /**
     * セッションIDの設定を行います
     *
     * @param storageSessionId セッションID
     */
    private void setJsonConnection(final String storageSessionId) {
        // An existing JsonConnection is reused, so this method replaces only its session ID and
        // leaves its other fields to the connection itself.
        if (this.jsonConnection == null) {
            // 初回設定
            this.jsonConnection = new JsonConnection();
        }

        this.jsonConnection.setSessionId(storageSessionId);
    }

    /**
     * Json Connectionの設定を行います。
     *
     * @param connection JsonConnection
     */
    private void setJsonConnection(final JsonConnection connection) {
        // Replaces the whole connection object, including its session ID, auto-lock flag and Inc
        // number.
        this.jsonConnection = connection;
    }

    /**
     * 排他ロックを取得します。
     *
     * @throws JsonInvocationException 処理例外
     */
    public void lock() throws JsonInvocationException {
        // 解除専用Incが保持されている場合はlockをスキップ
        if (this.jsonConnection.getIncNumber() != null) {
            return;
        }

        // lockAPI実行
        JsonBody<?> jsonResponse = null;
        try {
            // Goes through execute, so the session header is attached; any invocation failure is
            // wrapped in JsonLockFailedException.
            jsonResponse = this.execute(JsonInterface.DkcLock);
        } catch (JsonInvocationException e) {
            throw new JsonLockFailedException(e);
        }

        // レスポンスボディよりInc情報を取得
        JsonDkcLock jsonDkcLock = (JsonDkcLock) jsonResponse.getBody(JsonDkcLock.class);
        // The Inc number is read from the body parsed as JsonDkcLock; if it is missing, an
        // exception is thrown and nothing is stored.
        String incNumber = jsonDkcLock.getIncNumber();
        if (incNumber == null) {
            throw JsonUtils.createException();
        }

        // Incサブ情報に格納
        this.jsonConnection.setIncNumber(incNumber);
    }

    /**
     * 排他ロックを解除します。
     *
     * @throws JsonInvocationException 処理例外
     */
    public void unlock() throws JsonInvocationException {
        // Inc情報を取得
        String incNumber = this.jsonConnection.getIncNumber();
        // With no Inc number there is no lock to release, so logout can call unlock without
        // checking first.
        if (incNumber == null) {
            return;
        }

        // releaseAPI実行
        try {
            // The release request carries the same Inc number that lock stored.
            JsonDkcLock jsonRequest = new JsonDkcLock();
            jsonRequest.setIncNumber(incNumber);

            this.execute(JsonInterface.DkcRelease, jsonRequest);
        } catch (JsonInvocationException e) {
            // On failure clearIncNumber is not reached, so the Inc number stays and a later lock()
            // call skips taking a new lock.
            throw new JsonUnlockFailedException(e);
        }
        // Incサブ情報を削除
        this.jsonConnection.clearIncNumber();
    }
}
