/*
 * Sends HTTP requests to a remote REST API and turns the replies into model objects or exceptions.
 * The static init must run once before any instance is built: it registers an HTTPS socket factory
 * on port 443 and creates the connection manager. Each instance holds the target schema, address,
 * port, context path, version and Authorization value, and hands itself to the typed clients made
 * by objects, config and services. Those clients pass a prepared GET or POST method to getSingle,
 * getCollection or postCollection. These add headers, query and any JSON body, execute the method,
 * and read a 200 reply as a model; any other status is read as a RestError and mapped to an
 * exception, with the cipher mode flag choosing the message form.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.constant.RestChangeNotificationConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RemoteRaidManagerException;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.http.ssl.RipSSLProtocolSocketFactory;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.sun.jersey.core.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * REST API実行用クライアントです。
 */
public class RestClient {
    /**
     * Used only for begin and end tracing in the three request methods.
     */
    private static ICommonLogger logger                     = CommonLoggerFactory.getLogger(RestClient.class);
    /**
     * Set only by init. The constructor asserts it is non-null, so it also marks whether init has
     * run.
     */
    private static ProtocolSocketFactory          factory;
    /**
     * Created by init and passed to every HttpClient built afterwards, so its parameters, such as
     * the connect timeout, are shared by all instances.
     */
    private static MultiThreadedHttpConnectionManager connectionManager;

    private HttpClient                            client;
    /**
     * One mapper per instance, used both to write request bodies and to read replies and RestError
     * bodies.
     */
    private ObjectMapper                          mapper;
    /**
     * Holds the scheme together with "://", so buildUrl can append the host directly.
     */
    private String                                schema;
    private String                                ip;
    private int                                   port;
    private String                                contextPath;
    private String                                version;

    private String                                devId;
    private String                                userId;
    private String                                userPassword;

    /**
     * The complete Authorization header value. setupMethod sends it unless the request's header
     * map already has an Authorization entry.
     */
    private String                                credentialInfo;
    /**
     * False by default. When true, error replies go through createPureErrorMessage, which adds
     * devId to the message, instead of the static createLocalErrorMessage.
     */
    private boolean                               isCipherMode = false;

    /**
     * エラー時暗号化モードを設定
     * 
     * @param isCipherMode
     *            エラー時暗号化モードの有効/無効
     */
    public void setCipherMode(boolean isCipherMode) {
        this.isCipherMode = isCipherMode;
    }

    /**
     * 初期化します。インスタンス生成前に呼び出してください。
     */
    public static void init() {
        // Calling init again replaces both statics. Clients built earlier keep the manager they
        // were given, because their HttpClient holds its own reference to it.
        factory = new RipSSLProtocolSocketFactory();
        connectionManager = new MultiThreadedHttpConnectionManager();
        // Protocol.registerProtocol updates a global registry in commons-httpclient, so from here
        // on every "https" request made through that library in the process uses this factory, not
        // only requests from this class.
        Protocol.registerProtocol("https", new Protocol("https", factory, 443));
    }

    /**
     * コンストラクタです。
     * 
     * @param isSecure
     *            HTTPSを利用する場合に指定します。
     * @param ip
     *            接続先のIPv4またはIPv6
     * @param port
     *            接続先のポート番号
     * @param contextPath
     *            URLのコンテキストパス
     */
    public RestClient(boolean isSecure, String ip, int port, String contextPath) {
        // Without init, factory and connectionManager are still null, so construction stops here
        // instead of failing later inside HttpClient.
        Assert.check(factory != null, "Invoke init first.");
        // Every instance shares the static connection manager (one pool for all clients).
        this.client = new HttpClient(connectionManager);
        this.mapper = new ObjectMapper();
        this.schema = isSecure ? "https://" : "http://";
        this.ip = ip;
        this.port = port;
        this.contextPath = contextPath;
        // The configured timeout goes through setTimeout, which also writes the connect timeout
        // into the shared manager's parameters.
        setTimeout(RestConfigHolder.getConfig().getRestEnv().getConnectionTimeout());
    }

    /**
     * 認証情報を設定します。
     * 
     * @param devId
     *            デバイスID
     * @param userId
     *            REST APIを実行するユーザID
     * @param userPassword
     *            REST APIを実行する際に使用するパスワード
     * @return 自インスタンス
     */
    public RestClient setAuthentication(String devId, String userId, String userPassword) {
        this.devId = devId;
        this.userId = userId;
        this.userPassword = userPassword;

        // Builds a Basic credential from "userId:password". For example, "admin" and "pw" give
        // "admin:pw", which encodes to "YWRtaW46cHc=", so credentialInfo becomes "Basic
        // YWRtaW46cHc=".
        byte[] base64 = Base64.encode(userId + ":" + userPassword);
        try {
            credentialInfo = "Basic " + new String(base64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this branch is not expected to run.
            Assert.fail(e);
        }
        return this;
    }

    /**
     * 認証情報を設定します。
     * 
     * @param devId
     *            デバイスID
     * @param credentialInfo
     *            認証情報
     * @return 自インスタンス
     */
    public RestClient setAuthentication(String devId, String credentialInfo) {
        // The value is stored as given and sent verbatim as the Authorization header. userId and
        // userPassword keep whatever they held before.
        this.devId = devId;
        this.credentialInfo = credentialInfo;
        return this;
    }

    /**
     * REST APIのバージョンを設定します。
     * 
     * @param version
     *            REST APIのバージョン
     * @return 自インスタンス
     */
    public RestClient setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * タイムアウト時間をミリ秒で設定します。
     * 
     * @param timeout
     *            タイムアウト時間
     * @return 自インスタンス
     */
    public RestClient setTimeout(int timeout) {
        // The read timeout is set on this client only and is applied to each of its requests.
        // The connect timeout belongs to the shared manager; every client sets the same
        // configured value there.
        client.getParams().setSoTimeout(timeout);
        client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
        return this;
    }

    /**
     * getter
     * 
     * @return HTTPクライアント
     */
    HttpClient getClient() {
        // Package-private so that other code in this package can run requests on this instance's
        // client.
        return client;
    }

    /**
     * getter
     * 
     * @return Jacksonマッパー
     */
    ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * getter
     * 
     * @return スキーマ
     */
    public String getSchema() {
        return schema;
    }

    /**
     * getter
     * 
     * @return IPアドレス
     */
    public String getIp() {
        return ip;
    }

    /**
     * getter
     * 
     * @return ポート番号
     */
    public int getPort() {
        return port;
    }

    /**
     * getter
     * 
     * @return コンテキストパス
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * getter
     * 
     * @return REST APIバージョン
     */
    public String getVersion() {
        return version;
    }

    /**
     * getter
     * 
     * @return デバイスID
     */
    public String getDevId() {
        return devId;
    }

    /**
     * getter
     * 
     * @return ユーザID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * getter
     * 
     * @return パスワード
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * getter
     * 
     * @return 資格情報
     */
    public String getCredentialInfo() {
        return credentialInfo;
    }

    /**
     * クライアントを作成します。
     * 
     * @param <MDL>
     *            更新対象のリソースを表すRestModelの型
     * @param <QRY>
     *            クエリ対象のリソースを表すRestModelの型
     * @param <ID>
     *            クエリのフィルタ項目を表すRestModelの型
     * @param resourceType
     *            対象となるREST APIのリソースタイプ
     * @param mdl
     *            更新対象のリソースを表すRestModelのClassオブジェクト
     * @param qry
     *            クエリ対象のリソースを表すRestModelのClassオブジェクト
     * @param id
     *            クエリのフィルタ項目を表すRestModelのClassオブジェクト
     * @return クライアント
     */
    public <MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> ObjectRestClient<MDL, QRY, ID> objects(
            String resourceType, Class<MDL> mdl, Class<QRY> qry, Class<ID> id) {
        // The object client is the only one of the three factories that receives all three model
        // classes.
        return new ObjectRestClient<MDL, QRY, ID>(this, resourceType, mdl, qry, id);
    }

    /**
     * クライアントを作成します。
     * 
     * @param <MDL>
     *            更新対象のリソースを表すRestModelの型
     * @param <QRY>
     *            クエリ対象のリソースを表すRestModelの型
     * @param <ID>
     *            クエリのフィルタ項目を表すRestModelの型
     * @param resourceType
     *            対象となるREST APIのリソースタイプ
     * @param mdl
     *            更新対象のリソースを表すRestModelのClassオブジェクト
     * @param qry
     *            クエリ対象のリソースを表すRestModelのClassオブジェクト
     * @param id
     *            クエリのフィルタ項目を表すRestModelのClassオブジェクト
     * @return クライアント
     */
    public <MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> ConfigRestClient<MDL> config(
            String resourceType, Class<MDL> mdl, Class<QRY> qry, Class<ID> id) {
        // Only mdl is passed on. qry and id serve to bind the type parameters and are not used
        // here.
        return new ConfigRestClient<MDL>(this, resourceType, mdl);
    }

    /**
     * サービス処理用クライアントを作成します。
     * 
     * @param <MDL>
     *            更新対象のリソースを表すRestModelの型
     * @param <QRY>
     *            クエリ対象のリソースを表すRestModelの型
     * @param <ID>
     *            クエリのフィルタ項目を表すRestModelの型
     * @param resourceType
     *            対象となるREST APIのリソースタイプ
     * @param mdl
     *            更新対象のリソースを表すRestModelのClassオブジェクト
     * @param qry
     *            クエリ対象のリソースを表すRestModelのClassオブジェクト
     * @param id
     *            クエリのフィルタ項目を表すRestModelのClassオブジェクト
     * @return サービス処理用クライアント
     */
    public <MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> ServiceRestClient<MDL, QRY, ID> services(
            String resourceType, Class<MDL> mdl, Class<QRY> qry, Class<ID> id) {
        // As with config, only mdl reaches the new client, though the returned type still carries
        // QRY and ID.
        return new ServiceRestClient<MDL, QRY, ID>(this, resourceType, mdl);
    }

    /**
     * リクエストのヘッダとクエリを設定します。
     * 
     * @param method
     *            REST APIの呼び出しメソッド
     * @param request
     *            REST APIのリクエスト情報
     */
    void setupMethod(HttpMethodBase method, RestRequest request) {
        // commons-httpclient rejects automatic redirects on methods that carry a body, so redirect
        // following is turned on only for methods such as GET.
        if (!(method instanceof EntityEnclosingMethod)) {
            method.setFollowRedirects(true);
        }

        if (request != null) {
            // Headers from the explicit map are added first, then the non-null fields of the
            // header object. addRequestHeader appends, so a name present in both is sent twice.
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                method.addRequestHeader(entry.getKey(), entry.getValue());
            }
            for (NameValuePair pair : createNameValuePairs(request.getHeader())) {
                method.addRequestHeader(pair.getName(), pair.getValue());
            }

            // The explicit query list comes first, then the query object's fields. For example,
            // [a=1] plus an object whose field b holds 2 gives "a=1&b=2". setQueryString replaces
            // any query already set on the method.
            List<NameValuePair> queryStrings = new ArrayList<NameValuePair>();
            queryStrings.addAll(request.getQueries());
            queryStrings.addAll(createNameValuePairs(request.getQuery()));
            method.setQueryString(queryStrings.toArray(new NameValuePair[queryStrings.size()]));
        }

        // Only the explicit header map is checked. The JSON default is also added to GET requests
        // and to calls made with no request at all.
        if (request == null || !request.getHeaders().containsKey("Content-Type")) {
            method.addRequestHeader("Content-Type", "application/json");
        }

        if (request == null || !request.getHeaders().containsKey("Authorization")) {
            // setRequestHeader replaces rather than appends, so an Authorization value that came
            // from the header object's fields is overwritten by credentialInfo.
            method.setRequestHeader("Authorization", credentialInfo);
        }
    }

    /**
     * オブジェクトのnull以外の項目から名前と値の組を作成します。
     * 
     * @param obj
     *            リクエストのヘッダまたはクエリ
     * @return 名前と値の組のリスト
     */
    private List<NameValuePair> createNameValuePairs(Object obj) {
        // A null object yields an empty list, so callers can add the result without a check.
        List<NameValuePair> ret = new ArrayList<NameValuePair>();
        if (obj == null) {
            return ret;
        }
        Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(obj.getClass());
        for (BeanUtil.Accessor accessor : accessors.values()) {
            RestRequestMapKey mapKeyAnnotation = accessor.findAnnotation(RestRequestMapKey.class);
            String name;
            // The annotation value wins over the field name. For example, a field count annotated
            // with "max" and holding 5 becomes max=5.
            if (mapKeyAnnotation != null) {
                name = mapKeyAnnotation.value();
            } else {
                name = accessor.getField().getName();
            }
            Object value = accessor.getValue(obj);
            // Fields holding null are left out; other values are sent as their toString() text.
            if (value != null) {
                ret.add(new NameValuePair(name, value.toString()));
            }
        }
        return ret;
    }

    /**
     * リクエストボディを組み立てます。
     * 
     * @param method
     *            REST APIの呼び出しメソッド
     * @param body
     *            REST APIのリクエストボディ
     * @throws IOException
     *             JSONの組み立て時にエラーが発生した場合
     */
    void setupBody(EntityEnclosingMethod method, Object body) throws IOException {
        // The whole body is serialized first. A serialization failure surfaces as IOException,
        // which the request methods report as a connection failure.
        String content = mapper.writeValueAsString(body);

        // RemoteStorageに通信モードが未指定の場合は、JSONから除外する
        if (body instanceof RemoteStorage) {
            RemoteStorage device = (RemoteStorage) body;
            if (device.getCommunicationModes() == null) {
                // For RemoteStorage with no communication modes, the null key is cut from the
                // text. For example, {"a":1,"communicationModes":null,"b":2} becomes
                // {"a":1,"b":2}.
                content = content.replaceAll("\"communicationModes\":null,", "");
            }
        }

        // The body is sent as application/json and encoded in UTF-8.
        StringRequestEntity entity = new StringRequestEntity(content, "application/json", "UTF-8");
        method.setRequestEntity(entity);
    }

    /**
     * エラー情報を組み立てます。
     * 
     * @param stream
     *            エラーを含むレスポンスのJSON
     * @return 組み立てたエラーの情報。JSONとして解析できない場合はnull
     * @throws IOException
     *             JSONの読み込みでエラーが発生した場合
     */
    RestError convertToRestError(InputStream stream) throws IOException {
        // Returns null when the body is not JSON or does not fit RestError. I/O errors on the
        // stream still propagate. A null result later makes both message builders throw their
        // no-message error.
        try {
            return getMapper().readValue(stream, RestError.class);
        } catch (JsonParseException e) {
            return null;
        } catch (JsonMappingException e) {
            return null;
        }
    }

    /**
     * 単体取得処理
     * 
     * @param method
     *            GetMethod
     * @param resourceType
     *            リソースタイプ
     * @param mdl
     *            取得結果の型
     * @param builder
     *            RestRequest
     * @return RestClientResult<MDL>
     * @throws RipException
     *             REST APIの実行に失敗した場合
     */
    <MDL extends BodyRootModelBase> RestClientResult<MDL> getSingle(GetMethod method, String resourceType,
            Class<MDL> mdl, RestRequest builder) throws RipException {
        String METHOD_NAME = "getSingle";
        // This URL is used only for logging and for the result. The request itself goes to
        // whatever target the given method already holds.
        String url = RestClientExecuteJob.buildObjectsUrl(resourceType, null, this);
        Object[] startLogParam = { "Method:" + method.getName() + ", Url:" + url };
        logger.beginMethod(METHOD_NAME, startLogParam);
        setupMethod(method, builder);
        // 結果格納用変数
        MDL readValue = null;
        RestError error = null;
        try {
            // executeMethod returns the status for any reply. Only transport failures throw, and
            // they fall through to the IOException handler below.
            int sc = client.executeMethod(method);
            // try-with-resources closes the response stream on every path, including the throw for
            // error statuses.
            try (InputStream stream = method.getResponseBodyAsStream()) {
                String name = method.getName();
                // Only 200 counts as success. Any other status, including other 2xx codes, takes
                // the error path.
                if (sc == HttpURLConnection.HTTP_OK) {
                    readValue = getMapper().readValue(stream, mdl);
                    return new RestClientResult<MDL>(url, name, sc, readValue, null);
                } else {
                    error = convertToRestError(stream);
                    // The change-notification check runs before any message is built, so its
                    // RestException takes precedence. After that, each builder either returns a
                    // message or throws a RipException when the error is null or has neither an ID
                    // nor a message.
                    LogMsg msg = null;
                    // ChangeNotificationSettingエラーメッセージ作成
                    createChangeNotificationSettingErrorMessage(error);
                    // 暗号化モードに応じたメッセージ作成
                    if (isCipherMode) {
                        msg = createPureErrorMessage(error);
                    } else {
                        msg = createLocalErrorMessage(error);
                    }
                    // Reached only when a message was built, so the exception carries the remote
                    // ID, text, cause and solution.
                    throw new RipException(msg);
                }
            }
        } catch (IOException e) {
            // Besides connection failures, this also catches JSON parse errors on a 200 reply,
            // because Jackson's parse exceptions extend IOException. A malformed success body is
            // therefore reported as a connection failure.
            LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED();
            throw new RipException(msg, e);
        } finally {
            // The log form depends on readValue alone. A 200 reply whose body is JSON null returns
            // a null result and is logged as "Error:null".
            if (readValue != null) {
                logger.endMethod(METHOD_NAME);
            } else {
                // error is still null after an IOException, so such failures log "Error:null".
                Object[] endLogParam = { "Error:" + error };
                logger.endMethod(METHOD_NAME, endLogParam);
            }
        }
    }

    /**
     * 一覧取得処理
     * 
     * @param method
     *            GetMethod
     * @param resourceType
     *            リソースタイプ
     * @param mdl
     *            取得結果の型
     * @param builder
     *            RestRequest
     * @return RestClientResult<List<MDL>>
     * @throws RipException
     *             REST APIの実行に失敗した場合
     */
    <MDL extends BodyRootModelBase> RestClientResult<List<MDL>> getCollection(GetMethod method, String resourceType,
            Class<MDL> mdl, RestRequest builder) throws RipException {
        String METHOD_NAME = "getCollection";
        final String url = RestClientExecuteJob.buildObjectsUrl(resourceType, null, this);
        Object[] startLogParam = { "Method:" + method.getName() + ", Url:" + url };
        logger.beginMethod(METHOD_NAME, startLogParam);
        setupMethod(method, builder);
        // 結果格納用変数
        ResourceCollection<MDL> ret = null;
        RestError error = null;
        try {
            int sc = client.executeMethod(method);
            try (InputStream stream = method.getResponseBodyAsStream()) {
                String name = method.getName();
                if (sc == HttpURLConnection.HTTP_OK) {
                    // Because MDL is erased at runtime, getType is overridden to build
                    // ResourceCollection<mdl> from the Class object passed in. Without this,
                    // Jackson could not tell what element type to create.
                    TypeReference<ResourceCollection<MDL>> ref = new TypeReference<ResourceCollection<MDL>>() {
                        @Override
                        public Type getType() {
                            return new ParameterizedType() {
                                @Override
                                public Type getRawType() {
                                    return ResourceCollection.class;
                                }

                                @Override
                                public Type getOwnerType() {
                                    // ResourceCollection is used as a top-level type here, so
                                    // there is no owner type.
                                    return null;
                                }

                                @Override
                                public Type[] getActualTypeArguments() {
                                    // mdl is the only type argument. This means the collection's
                                    // data elements are read as mdl instances.
                                    return new Type[] { mdl };
                                }
                            };
                        }
                    };
                    ret = getMapper().readValue(stream, ref);
                    // Only the data list is returned. The rest of the collection wrapper is
                    // dropped once the list is taken.
                    return new RestClientResult<List<MDL>>(url, name, sc, ret.getData(), null);
                } else {
                    error = convertToRestError(stream);
                    LogMsg msg = null;
                    // ChangeNotificationSettingエラーメッセージ作成
                    createChangeNotificationSettingErrorMessage(error);
                    // 暗号化モードに応じたメッセージ作成
                    if (isCipherMode) {
                        msg = createPureErrorMessage(error);
                    } else {
                        msg = createLocalErrorMessage(error);
                    }
                    throw new RipException(msg);
                }
            }
        } catch (IOException e) {
            LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED();
            throw new RipException(msg, e);
        } finally {
            Object[] endLogParam;
            if (ret != null) {
                // On success the trace records how many items were returned instead of the items
                // themselves.
                endLogParam = new Object[] { "The number of results:" + ret.getData().size() };
            } else {
                endLogParam = new Object[] { "Error:" + error };
            }
            logger.endMethod(METHOD_NAME, endLogParam);
        }
    }

    /**
     * コレクションへのPOST処理
     * 
     * @param method
     *            PostMethod
     * @param resourceType
     *            リソースタイプ
     * @param requestBody
     *            リクエストObject
     * @param object
     *            結果Objectの型
     * @param builder
     *            RestRequest
     * @return RestClientResult<MDL>
     * @throws RipException
     *             REST APIの実行に失敗した場合
     */
    <MDL extends BodyRootModelBase> RestClientResult<MDL> postCollection(PostMethod method, String resourceType,
            MDL requestBody, Class<MDL> object, RestRequest builder) throws RipException {
        String METHOD_NAME = "postCollection";
        String url = RestClientExecuteJob.buildObjectsUrl(resourceType, null, this);
        Object[] startLogParam = { "Method:" + method.getName() + ", Url:" + url };
        logger.beginMethod(METHOD_NAME, startLogParam);
        // 結果格納用変数
        MDL readValue = null;
        RestError error = null;
        try {
            // Unlike the two GET paths, setup runs inside the try, so a body serialization
            // IOException is also reported as a connection failure.
            setupMethod(method, builder);
            // A null request body sends the POST with no entity at all.
            if (requestBody != null) {
                setupBody(method, requestBody);
            }
            int sc = client.executeMethod(method);
            try (InputStream stream = method.getResponseBodyAsStream()) {
                String name = method.getName();
                if (sc == HttpURLConnection.HTTP_OK) {
                    readValue = getMapper().readValue(stream, object);
                    return new RestClientResult<MDL>(url, name, sc, readValue, null);
                } else {
                    error = convertToRestError(stream);
                    LogMsg msg = null;
                    // ChangeNotificationSettingエラーメッセージ作成
                    createChangeNotificationSettingErrorMessage(error);
                    // 暗号化モードに応じたメッセージ作成
                    if (isCipherMode) {
                        msg = createPureErrorMessage(error);
                    } else {
                        msg = createLocalErrorMessage(error);
                    }
                    // The errorCode map can turn a plain failure into a
                    // RemoteRaidManagerException. An SSB1 and SSB2 pair is used first, then a
                    // single errorCode. If neither is present, a plain RipException is thrown.
                    Map<String, String> map = error.getErrorCode();
                    if (map != null) {
                        String ssb1 = map.get("SSB1");
                        String ssb2 = map.get("SSB2");
                        String errorCode = map.get("errorCode");
                        // This is non-null only for message IDs with the RaidManager prefix, so
                        // most errors carry a null text in their SsbCode.
                        String errorMessage = parseAndGetRmMessage(error.getMessage(), error.getMessageId());
                        SsbCode ssbCode = null;
                        if ((ssb1 != null) && (ssb2 != null)) {
                            ssbCode = new SsbCode(ssb1, ssb2, errorMessage);
                            throw new RemoteRaidManagerException(msg, ssbCode);
                        } else if (errorCode != null) {
                            ssbCode = new SsbCode(errorCode, errorMessage);
                            throw new RemoteRaidManagerException(msg, ssbCode);
                        }
                    }
                    throw new RipException(msg);
                }
            }
        } catch (IOException e) {
            LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED();
            throw new RipException(msg, e);
        } finally {
            if (readValue != null) {
                logger.endMethod(METHOD_NAME);
            } else {
                Object[] endLogParam = { "Error:" + error };
                logger.endMethod(METHOD_NAME, endLogParam);
            }
        }
    }

    /**
     * リモート側のエラー情報からエラーメッセージを作成します。
     * 
     * @param error
     *            Rest Errorのメッセージ
     * @return リモート側のエラーメッセージ(メッセージID)
     * @throws RipException
     *             リモート側のエラー情報がない場合
     */
    static LogMsg createLocalErrorMessage(RestError error) throws RipException {
        // This method is static and uses only the RestError. Unlike the cipher-mode builder, it
        // adds no device ID.
        LogMsg msg = null;
        String messageId = null;
        String errorMessage = null;
        String cause = null;
        String solution = null;

        // リモート側のエラーがnull以外の場合
        if (error != null) {
            // 各種パラメータを設定
            messageId = error.getMessageId();
            errorMessage = error.getMessage();
            cause = error.getCause();
            if (cause == null) {
                // A missing cause becomes a single space, while a missing solution is passed on as
                // null.
                cause = " ";
            }
            solution = error.getSolution();

            // メッセージIDまたはメッセージがある場合
            if ((messageId != null) || (errorMessage != null)) {
                // リモート側のエラーメッセージを返す
                msg = RipMessage.get().REST_REMOTE_SVP_PROCESS_FAILED(messageId, errorMessage, cause, solution);
                // One of ID or message is enough. For example, an error with only a message still
                // produces a process-failed message with a null ID.
                return msg;
            }
        }
        // リモート側のエラーメッセージがnullの場合はException
        msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED_NO_MESSAGE();
        // Reached when the error is null or has neither an ID nor a message, so the caller's
        // switch never leaves msg null.
        throw new RipException(msg);
    }

    /**
     * <p>
     * リモート側のエラー情報から暗号化モード用のエラーメッセージを作成する。
     * </p>
     * 
     * @return Cipher用REMOTE_SVP_PROCESS_FAILEDのエラーメッセージ
     * @param error
     *            Rest Errorのメッセージ
     * @throws RipException
     *             リモート側のRest Errorのメッセージがnullだった場合
     */
    private LogMsg createPureErrorMessage(RestError error) throws RipException {
        LogMsg msg = null;
        String messageId = null;
        String errorMessage = null;
        String cause = null;
        String solution = null;

        // リモート側のエラーがnull以外の場合
        if (error != null) {
            // 各種パラメータを設定
            messageId = error.getMessageId();
            errorMessage = error.getMessage();
            cause = error.getCause();
            if (cause == null) {
                cause = " ";
            }
            solution = error.getSolution();

            // メッセージIDまたはメッセージがある場合
            if ((messageId != null) || (errorMessage != null)) {
                // リモート側のエラーメッセージを返す
                msg = RipMessage.get().REST_SVP_PROCESS_FAILED(messageId, errorMessage, cause, solution, devId);
                return msg;
            }
        }
        // リモート側のエラーメッセージがnullだった場合
        msg = RipMessage.get().REST_SVP_CONNECTION_FAILED_NO_MESSAGE();
        throw new RipException(msg);
    }

    /**
     * ChangeNotificationSettingエラーメッセージ作成
     * 
     * @param error
     *            RestError
     * @throws RipException
     *             変更通知設定のエラーの場合
     */
    private void createChangeNotificationSettingErrorMessage(RestError error) throws RipException {
        // 各種パラメータを設定
        String messageId = null;
        LogMsg msg = null;
        if (error != null) {
            messageId = error.getMessageId();
        }
        // 変更通知設定のエラーの場合
        if (messageId != null) {
            // The match is by prefix, so any ID that begins with one of the two constants is
            // caught. The first maps to 404 (not found) and the second to 409 (conflict), thrown
            // before any general message is built.
            if (messageId.startsWith(RestChangeNotificationConstants.KART_40172)) {
                msg = RipMessage.get().REST_PUBLISHER_NOTICE_IS_NOT_EXIST();
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            } else if (messageId.startsWith(RestChangeNotificationConstants.KART_40171)) {
                msg = RipMessage.get().REST_PUBLISHER_NOTICE_ALREADY_REGISTRY();
                throw new RestException(HttpURLConnection.HTTP_CONFLICT, msg);
            }
        }
    }

    /**
     * URLを組み立てます。
     * 
     * @return 組み立てたURL
     * @throws RipException
     *             IPv6でアドレスが不正な場合
     */
    String buildUrl() throws RipException {
        return schema + IpAddressUtil.buildUrlIpAdress(ip) + ":" + port + "/" + contextPath;
    }

    /**
     * restMessageからRaidManagerのメッセージを抜き出して返します。
     * 
     * @param restMessage
     *            パース対象となるメッセージ
     * @param messageId
     *            RaidManagerエラーかどうかを判定するメッセージID
     * @return restMessageから抜き出したRaidManagerメッセージ
     */
    private String parseAndGetRmMessage(String restMessage, String messageId) {
        // The prefix comes from the RaidManager message definition built with empty arguments.
        // Only its message ID is compared, and an ID without that prefix yields null.
        if ((messageId != null) && (messageId.startsWith(RipMessage.get().DMN_EXT_RM_ERROR("", "").getMsgDef()
                .getMessageID()))) {
            // 最初の"="から最後の")"までの文字列を抜き出す
            try {
                int equalIndex = restMessage.indexOf("=");
                int lastRightParenthesesIndex = restMessage.lastIndexOf(")");
                // Takes the text after the first "=" up to the last ")". For example, "failed
                // (code=ABC 123)" gives "ABC 123". With no "=", indexOf returns -1, so the cut
                // starts at the beginning of the message.
                return restMessage.substring(equalIndex + 1, lastRightParenthesesIndex).trim();
            } catch (Exception e) {
                // A missing ")", a ")" that comes before the "=", or a null message all throw
                // here, and each is turned into a null result.
                return null;
            }
        } else {
            return null;
        }
    }
}
