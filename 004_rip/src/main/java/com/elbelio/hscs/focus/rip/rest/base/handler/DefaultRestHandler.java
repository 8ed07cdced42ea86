package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.ApiType;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IActionHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IResourceHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.validator.IValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 標準のRESTハンドラ。
 * リソースタイプとモデルクラスを保持し、HTTPメソッドごとの処理をサブクラスに委ねる。
 * サブクラスは提供するメソッドのhandle～Sync / handle～Asyncをオーバーライドする。
 */
public abstract class DefaultRestHandler implements IRestHandler {

    /**
     * The APIs that a handler may open with setupMethods: those that the request handlers route
     * (GET, PUT and DELETE on an instance; GET and POST on the collection). A handler class adds
     * its own from a static block (see DefaultSearchHandler).
     */
    protected static Set<ApiType> allowMethodFiter = new HashSet<ApiType>();

    static {
        // Runs once, when the class loads. Handler classes add to this same static set, so it is
        // shared by all handlers.
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.SINGLE, AllowMethod.GET);
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.SINGLE, AllowMethod.PUT);
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.SINGLE, AllowMethod.DELETE);
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.COLLECTION, AllowMethod.GET);
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.COLLECTION, AllowMethod.POST);
    }

    /** RIPコンテキスト */
    protected RipManagerContext rip;

    /** REST リソースタイプ */
    protected String resourceType;

    /** モデルクラス */
    private Class<? extends BodyRootModelBase> type;

    private Class<? extends QueryModelBase> queryType;

    private Class<? extends ObjectIdModelBase> objectIdType;

    /** HTTPメソッドのハンドラ（サブクラスのコンストラクタで設定する） */
    protected IResourceHandler resourceHandler;

    /** アクションのハンドラ（サブクラスのコンストラクタで設定する） */
    protected IActionHandler actionHandler;

    /**
     * The resource's validators. registerValidationManager() may replace it before subclasses
     * register their validators.
     */
    protected IValidationManager validationManager;

    /** Methods whose request body is read besides the allowed ones, by URI type */
    private final Map<NumOfInstance, Set<AllowMethod>> allowReadBodyMethods = new HashMap<NumOfInstance, Set<AllowMethod>>();

    /**
     * コンストラクタ。
     *
     * @param def リソース定義
     * @param rip RIPコンテキスト
     */
    public DefaultRestHandler(RestResourceModelDef<?, ?, ?> def, RipManagerContext rip) {
        this.rip = rip;
        this.resourceType = def.getResourceType();
        this.type = def.getModelType();
        this.queryType = def.getQueryType();
        this.objectIdType = def.getIdType();
        // Made before registerValidationManager, so an override can replace it or add to it.
        this.validationManager = new ValidationManager(resourceType);
        // Runs before any subclass constructor body, so the override sees the subclass's fields
        // unset.
        registerValidationManager();
    }

    /**
     * コンストラクタで呼び出される。独自のバリデーションマネージャを使う場合にオーバーライドする。
     */
    protected void registerValidationManager() {
    }

    /**
     * 登録されたバリデーションを実施する。
     *
     * @param info バリデーション情報
     * @throws RipException バリデーションエラー
     */
    public void validate(ValidationInfo info) throws RipException {
        // A validationManager set to null by an override means no validation.
        if (validationManager != null) {
            validationManager.validate(info);
        }
    }

    /**
     * Registers an API type on a handler class's filter.
     *
     * @param filter filter of the handler class
     * @param numOfInstance number of instances of the URI
     * @param allowMethod HTTP method
     */
    protected static void setAllowMethodFiter(Set<ApiType> filter, NumOfInstance numOfInstance,
            AllowMethod allowMethod) {
        filter.add(new ApiType(numOfInstance, allowMethod));
    }

    /**
     * URIの種類ごとに許可するHTTPメソッドを設定する。
     * A method that allowMethodFiter does not hold for that kind of URI is left out.
     *
     * @param uriType URIの種類
     * @param methods 許可するメソッド
     */
    protected void setupMethods(UriType uriType, AllowMethod... methods) {
        List<AllowMethod> allowed = new ArrayList<AllowMethod>();
        for (AllowMethod method : methods) {
            // A method outside the filter is dropped without error. Example: setupMethods on a
            // single-object URI with GET and POST allows only GET, unless a class added (SINGLE,
            // POST).
            if (allowMethodFiter.contains(new ApiType(uriType.getNumOfInstance(), method))) {
                allowed.add(method);
            }
        }
        // Needs resourceHandler set first, as the subclass constructor does.
        resourceHandler.getAllowMethodsHolder().setAllowMethods(uriType,
                allowed.toArray(new AllowMethod[allowed.size()]));
    }

    /**
     * リソースロックの対象とするメソッドを設定する。
     *
     * @param methods HTTPメソッド
     */
    protected void enableLock(AllowMethod... methods) {
        resourceHandler.enableLock(methods);
    }

    /**
     * ログインなしで受け付けるAPIを設定する。
     *
     * @param numOfInstance 対象URIの種類
     * @param method HTTPメソッド
     */
    protected void setLoginIsUnnecessary(NumOfInstance numOfInstance, AllowMethod method) {
        resourceHandler.setLoginIsUnnecessary(numOfInstance, method);
    }

    /**
     * 非同期実行APIを定義する。
     */
    protected void setAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        resourceHandler.getAsyncApiHolder().addAsyncApi(numOfInstance, allowMethod);
    }

    /**
     * 同期実行APIを定義する。
     */
    protected void setSyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        resourceHandler.getAsyncApiHolder().addSyncApi(numOfInstance, allowMethod);
    }

    @Override
    public String getResourceType() {
        return resourceType;
    }

    @Override
    public Class<? extends BodyRootModelBase> getType() {
        return type;
    }

    @Override
    public Class<? extends QueryModelBase> getQueryType() {
        return queryType;
    }

    @Override
    public Class<? extends ObjectIdModelBase> getObjectIdType() {
        return objectIdType;
    }

    @Override
    public IResourceHandler getResourceHandler() {
        return resourceHandler;
    }

    @Override
    public IActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * The body is read for the methods that the URI allows (any other method is refused with
     * 405 before its body matters) and for those set with setAllowReadBodyMethod.
     */
    @Override
    public boolean isAllowReadBodyMethod(String httpMethod, String objectId) {
        // A null objectId means a collection URI; any other, even an empty one, means a single
        // object.
        Set<AllowMethod> methods = allowReadBodyMethods.get(objectId == null ? NumOfInstance.COLLECTION
                : NumOfInstance.SINGLE);
        // Example: for a DELETE with a body on one object, setAllowReadBodyMethod(single-object
        // type, {DELETE}) makes this true.
        AllowMethod method = httpMethod == null ? null : AllowMethod.getByName(httpMethod);
        if (methods != null && method != null && methods.contains(method)) {
            return true;
        }
        // Otherwise the body is read only when the method is allowed for the URI.
        return resourceHandler.getAllowMethodsHolder().isAllowed(httpMethod, objectId);
    }

    /**
     * Has the request body read also for these methods of the URI type (such as a DELETE that
     * carries a body).
     *
     * @param uriType single object or collection
     * @param methods the methods
     */
    protected void setAllowReadBodyMethod(UriType uriType, Set<AllowMethod> methods) {
        // Stores a copy, so later changes to the caller's set do not count. A second call for the
        // same URI type replaces the first set.
        allowReadBodyMethods.put(uriType.getNumOfInstance(), new HashSet<AllowMethod>(methods));
    }

    /**
     * 単一インスタンスのGET。提供する場合にオーバーライドする。
     */
    public HttpResult<?> handleSingleGetMethodSync(RestQuery query) throws RipException {
        // Each handle method fails until a subclass overrides it; only methods opened with
        // setupMethods should reach it.
        throw Assert.unsupported();
    }

    /**
     * コレクションのGET。提供する場合にオーバーライドする。
     */
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        throw Assert.unsupported();
    }

    public HttpResult<?> handlePutMethodSync(RestQuery query) throws RipException {
        throw Assert.unsupported();
    }

    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        throw Assert.unsupported();
    }

    public HttpResult<?> handlePostMethodSync(RestQuery query) throws RipException {
        throw Assert.unsupported();
    }

    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        throw Assert.unsupported();
    }

    public HttpResult<?> handleDeleteMethodSync(RestQuery query) throws RipException {
        throw Assert.unsupported();
    }

    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        throw Assert.unsupported();
    }
}
