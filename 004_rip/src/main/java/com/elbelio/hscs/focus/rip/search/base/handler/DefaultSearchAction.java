/*
 * Runs a search REST action through a fixed pipeline that subclasses customise through hooks.
 * invoke looks up the StorageEntity for the device ID in the request parameters, builds a
 * RestQuery, validates it and logs in. It then derives a SearchQuery, checks search-DB
 * authentication and optionally a lock. Finally it either queues invokeAsync as a job or returns
 * invokeSync. getActionTemplateObject repeats the lookup and login steps, then returns a
 * subclass-built template or one filled from the template model's getters. The enabledAuthCheck
 * flag switches the storage and login steps off for requests without a device. Both entry points
 * decrement the execute count in finally.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiSameUserException;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityExpressionGenerator;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.ApiType;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AsyncApiHolder;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.ModelType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.fw.rest.parser.HQLParser;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.JobUtil;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchErrorUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;

/**
 * 検索アクションのデフォルトクラス.
 */
public class DefaultSearchAction implements IAction {

    /** InvokeHandler Context */
    protected SearchRipManagerContext searchContext;

    /** リソース名. */
    protected String resourceType;

    /** アクション名 */
    protected String actionName;

    /** モデルタイプ */
    private ModelType modelType = new ModelType();

    /** 検証マネージャー */
    protected IValidationManager validationManager;

    /** 非同期ハンドラ */
    protected AsyncApiHolder asyncHolder = new AsyncApiHolder();

    /** ロック制御を行う */
    protected boolean isAffectedByLock = false;

    /**
     * 認証チェックを行うかどうかのフラグ
     * 既定値はtrue。デフォルト時、Storageデバイスが指定されているものとみなして処理します
     * デバイス未指定の予定があるAPIは、falseを指定
     */
    private boolean enabledAuthCheck = true;

    /** デフォルトの非同期API */
    private static Set<ApiType> defaultAsyncApis = new HashSet<>();

    /**
     * コンストラクタ.
     *
     * @param def RestActionModelDef
     * @param searchContext InvokeHandler Context
     * @param resourceType リソース名
     */
    public DefaultSearchAction(RestActionModelDef<?, ?, ?> def, SearchRipManagerContext searchContext,
            String resourceType) {
        this.searchContext = searchContext;
        actionName = def.getActionName();
        // The body root is fixed to ActionTemplateBodyModel, which getStorage relies on when it
        // casts the request's body root and reads its parameters.
        modelType.setBodyRootType(ActionTemplateBodyModel.class);
        modelType.setTemplateType((Class<? extends TemplateBodyModelBase>)def.getModelType());
        modelType.setQueryType((Class<? extends QueryModelBase>)def.getQueryType());
        modelType.setObjectIdType((Class<? extends ObjectIdModelBase>)def.getIdType());
        this.resourceType = resourceType;
        // registerValidationManager is an empty hook for subclasses to assign validationManager;
        // setDefaultAsyncApi then copies the shared default entries into this instance's
        // asyncHolder.
        registerValidationManager();
        setDefaultAsyncApi();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<? extends TemplateBodyModelBase> getTemplateType() {
        return modelType.getTemplateType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<? extends QueryModelBase> getQueryType() {
        return modelType.getQueryType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<? extends ObjectIdModelBase> getObjectIdType() {
        return modelType.getObjectIdType();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public String getAllowedContentType() {
        return "application/json";
    }

    /**
     * <p>
     * アクション名を設定する。<br>
     *
     * @param actionName アクション名称
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * 検証マネージャーを設定します。
     */
    protected void registerValidationManager() {
    }

    /**
     * <p>
     * 検証マネージャーが設定されている場合、検証を行う。
     * </p>
     *
     * @param info 検証情報
     * @throws RipException 検証エラー時
     */
    protected void validate(ValidationInfo info) throws RipException {
        // With no manager registered, validation is skipped and every request passes this step.
        if (validationManager != null) {
            validationManager.validate(info);
        }
    }

    /**
     * 非同期で実行する。サブクラスでオーバライドして使用する。
     */
    public AsyncHttpResult invokeAsync(SearchQuery query) throws RipException {
        // The base versions fail through Assert.unsupported, so a subclass must override whichever
        // of invokeAsync or invokeSync the asyncHolder selects for it.
        Assert.unsupported();
        return null; //never
    }

    /**
     * 同期で実行する。サブクラスでオーバライドして使用する。
     */
    public HttpResult<?> invokeSync(SearchQuery query) throws RipException {
        Assert.unsupported();
        return null; // never
    }

    public HttpResult<?> get(SearchQuery query) throws RipException {
        return null;
    }

    /**
     * The storage lookup comes first because generateRestQuery rejects an empty storage list when
     * the auth check is on. Validation runs before login, so malformed parameters are refused
     * without logging in.
     */
    @Override
    public final HttpResult<?> invoke(String apiId, RequestData requestData) throws RipException {
        RestQuery query = null;
        HttpResult<?> httpResult = null;
        try {
            List<StorageEntity> storages = null;
            if (enabledAuthCheck) { //enabledAuthCheck=falseの場合、リクエストデータはデバイスIDが無いこともあるので、
                //Storage情報を取得できないこともある
                storages = getStorage(searchContext.getRipManagerContext(), requestData);
            }
            query = generateRestQuery(requestData, storages, enabledAuthCheck);
            //apiIdはチェックしない

            //param検証するAPIは先に検証しておく
            ValidationInfo info = ValidatorUtil.createValidationInfo(query);
            validate(info);

            //ログインする
            if (enabledAuthCheck) {
                // login returns the query to use from here on, so the reassignment matters: the
                // search query, lock check and job all see the logged-in query.
                query = RestUtil.login(searchContext.getRipManagerContext(), query);
            }

            //SearchQuery生成
            SearchQuery searchQuery = SearchHandlerUtils.generateSearchQuery(query, enabledAuthCheck);

            //SearchDBログインチェック
            SearchHandlerUtils.checkUserAuthentication(searchQuery, searchContext, enabledAuthCheck);

            //ロック制御が必要な場合行う
            if (isAffectedByLock) {
                LockUtil.checkExecutable(query);
            }

            // Only an indefinite-instance PUT is treated as asynchronous; the async result is
            // queued as a job, whose response is returned to the caller.
            if (asyncHolder.isAsyncApi(NumOfInstance.INDEFINITE, AllowMethod.PUT)) {
                httpResult = JobUtil.enqueueJob(searchContext.getRipManagerContext(), query,
                        invokeAsync(searchQuery));
            } else {
                httpResult = invokeSync(searchQuery);
            }

        } catch (RmiSameUserException e) {
            //Storageが再作成中の場合かチェック
            if (query != null && query.getStorage() != null) {
                // Only RmiSameUserException is converted here; every other exception propagates
                // after the finally block. The refresh-status check needs a device ID, so it runs
                // only when a query with a storage was built.
                return SearchErrorUtil.getHttpResult(e,
                    searchContext.getSearchDbCtrl(),
                    query.getStorage().getDevId());
            } else {
                // Without a storage, for instance when enabledAuthCheck is false, no refresh check
                // is possible and the exception is returned as a 500.
                return new HttpResult<>(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e);
            }
        } finally {
            //実行カウント数を-1する
            RestUtil.decrementExecuteCount(query);
        }
        // Reached only when the pipeline finished without an exception, holding either the queued
        // job's result or the synchronous result.
        return httpResult;
    }

    /**
     * Uses the same storage lookup, login and search-DB check as invoke, but no validation or lock
     * check, and RmiSameUserException is not converted into a response here.
     */
    @Override
    public final <T extends TemplateBodyModelBase> ActionTemplateObject getActionTemplateObject(String apiId,
            RequestData requestData) throws RipException {
        RestQuery query = null;
        ActionTemplateObject ato = null;
        try {
            List<StorageEntity> storages = null;
            if (enabledAuthCheck) {
                storages = getStorage(searchContext.getRipManagerContext(), requestData);
            }
            query = generateRestQuery(requestData, storages, enabledAuthCheck);

            //ログインする
            if (enabledAuthCheck) {
                query = RestUtil.login(searchContext.getRipManagerContext(), query);
            }

            //SearchQuery生成
            SearchQuery searchQuery = SearchHandlerUtils.generateSearchQuery(query, enabledAuthCheck);

            //SearchDBログインチェック
            SearchHandlerUtils.checkUserAuthentication(searchQuery, searchContext, enabledAuthCheck);

            //個別指定のActionTemplateObjectを取得する
            ato = getCustomActionTemplateObject(query);
            // A null from the subclass hook means no custom template, so one is built from the
            // model's getters; that conversion can itself return null.
            if (ato == null) {
                //取得してなければ既存ロジックでActionTemplateObjectを生成する
                //BodyModelに値をセットしてActionTemplateObjectを生成
                T dataModel = getDataObject(query);
                ato = convertToActionTemplateObject(dataModel);
            }

        } finally {
            //実行カウント数を-1する
            RestUtil.decrementExecuteCount(query);
        }
        return ato;
    }

    @Override
    public AsyncApiHolder getAsyncApiHolder() {
        return asyncHolder;
    }


    /**
     * <p>
     * SearchActionで独自の値を入れたActionTemplateObjectを作成するための仮想メソッド。
     * サブクラスでオーバライドして使用する。
     * </p>
     *
     * @param query SearchActionで受け取った情報
     * @return SearchActionでの追加情報を付けたActionTemplateObject
     * @throws RipException search actionに設定された値が不正な場合の例外
     */
    public ActionTemplateObject getCustomActionTemplateObject(RestQuery query) throws RipException {
        return null;
    }

    /**
     * <p>
     * ActionTemplateObjectを作成するための下地となるBodyModelを生成する。
     * デフォルトではテンプレートタイプの空インスタンスを作成する。
     * サブクラスでオーバライドして使用する。
     * </p>
     *
     * @param query SearchActionで受け取った情報
     * @return BodyModelからActionTemplateObjectを作成するための下地となるdata
     * @throws RipException search actionに設定された値が不正な場合の例外
     */
    protected <T extends TemplateBodyModelBase> T getDataObject(RestQuery query) throws RipException {
        // The default model is a fresh instance of the template type, so the template holds
        // whatever that class's getters return before any value is set.
        Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
        return (T)ReflectionUtil.newInstance(clazz);
    }


    /**
     * <p>
     * modelDataをActionTemplateObjectに変換する。
     * </p>
     *
     * @param modelData 変換したいモデルデータ
     * @return 変換後のActionTemplateObject
     */
    private <T extends TemplateBodyModelBase> ActionTemplateObject convertToActionTemplateObject(T modelData) {
        ActionTemplateObject ato = null;

        // Returns null when the model has no accessors. Keys are field names, e.g. fields
        // storageDeviceId and limit with limit marked ActionTemplateIgnore yield a single entry
        // storageDeviceId mapped to its getter's value.
        Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(modelData.getClass());
        if (accessors == null || accessors.isEmpty()) {
            return null;
        }
        //全accessorのgetterを実行してactionTemplateObjectにセット
        for (BeanUtil.Accessor accessor : accessors.values()) {
            String fieldName = accessor.getField().getName();
            //@ActionTemplateIgnoreアノテーションが付与されている場合は無視する
            ActionTemplateIgnore ignoreAnnotation = accessor.findAnnotation(ActionTemplateIgnore.class);
            if (ignoreAnnotation != null) {
                continue;
            }
            Object obj = ReflectionUtil.invoke(accessor.getGetter(), modelData);
            // Created lazily, so a model whose every field is marked ActionTemplateIgnore also
            // yields null rather than an empty object.
            if (ato == null) {
                ato = new ActionTemplateObject();
            }
            ato.put(fieldName, obj);
        }

        return ato;
    }

    /**
     * <p>
     * デフォルトで指定されている非同期APIの設定を行う
     * </P>
     */
    private void setDefaultAsyncApi() {
        // defaultAsyncApis is static and shared by all instances; each of its entries adds its
        // instance count and HTTP method to this action's holder.
        for (ApiType apiType : defaultAsyncApis) {
            asyncHolder.addAsyncApi(apiType.getNumOfInstance(), apiType.getAllowMethod());
        }
    }

    /**
     * <p>
     * 非同期APIとして設定する
     * </P>
     *
     * @param numOfInstance NumOfInstance
     * @param allowMethod AllowMethod
     */
    protected void setAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        // Writes to the same holder that invoke consults when choosing between the async and sync
        // paths.
        asyncHolder.addAsyncApi(numOfInstance, allowMethod);
    }

    /**
     * <p>
     * 同期APIとして設定する
     * </P>
     *
     * @param numOfInstance NumOfInstance
     * @param allowMethod AllowMethod
     */
    protected void setSyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        asyncHolder.addSyncApi(numOfInstance, allowMethod);
    }

    /**
     * <p>
     * ロック制御を有効にする。
     * </p>
     */
    protected void enableLock() {
        // Once set, invoke runs LockUtil.checkExecutable after authentication and before dispatch;
        // the base class offers no way to switch it off again.
        isAffectedByLock = true;
    }

    /**
     * <p> 認証チェックを行う(デフォルト)か確認する</p>
     * @return 認証チェックを行う場合、true
     */
    protected boolean isEnabledAuthCheck() {
        return enabledAuthCheck;
    }

    /**
     * <p>デフォルトではtrueです。Storageのデバイス指定があるリクエストであるとみなします</p>
     * <p>デバイス指定ないケースのAPIは未指定とみなしたいので enabledAuthCheckを設定する必要あり</p>
     *
     * @param enabledAuthCheck boolean
     */
    protected void enabledAuthCheck(boolean enabledAuthCheck) {
        // When false, invoke and getActionTemplateObject skip the storage lookup and login, and
        // generateRestQuery returns a query with no storage.
        this.enabledAuthCheck = enabledAuthCheck;
    }

    /**
     * <p>Storage情報取得処理.</p>
     *
     * @param rip RipManagerContext
     * @param requestData RequestData
     * @return Storageリスト
     * @throws RipException Rip例外
     */
    private List<StorageEntity> getStorage(RipManagerContext rip, RequestData requestData) throws RipException {
        // Assumes the parameters of the ActionTemplateBodyModel are a SearchTemplateBase; any
        // other body shape fails here with a ClassCastException.
        SearchTemplateBase template = (SearchTemplateBase)((ActionTemplateBodyModel)requestData.getBodyRootModel())
                .getParameters();
        //deviceId(StorageId)が未指定の場合
        if (template.getStorageDeviceId() == null) {
            LogMsg msg = RipMessage.get().REST_STORAGE_ID_NOT_SPECIFIED();
            throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
        //引用符を含むデバイスIDは文字列リテラルとして表現できないため、該当Storageなしとして扱う
        if (template.getStorageDeviceId().indexOf('\'') >= 0) {
            LogMsg msg = RipMessage.get().DMN_STORAGE_ID_NOT_FOUND();
            throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
        //create Filter String
        String hqlQuery = "refreshStatus.storageDeviceId=" + "'" + template.getStorageDeviceId() + "'";
        Expression hqlExpression = HQLParser.parse(hqlQuery);
        EntityBinaryExpression entityExpression = EntityExpressionGenerator
                .createExpression((BinaryExpression)hqlExpression, new SearchStorageEntityDevIdMapper());

        List<DatabaseEntities> entitiesList = null;
        // The accessor is closed by try-with-resources. A DbException from the select becomes a
        // SearchException with the default status 500 that keeps the database error as its cause.
        try (EntitiesAccessor ea = rip.getDbCtrl().openEntitiesAccessor()) {
            try {
                entitiesList = ea.from(StorageEntity.class).where(entityExpression).select();
            } catch (DbException dbException) {
                LogMsg msg = RipMessage.get().SEARCH_COMMON_DB_UNEXPECTED_ERROR(dbException.getMessage());
                throw new SearchException(msg, dbException);
            }
        }

        //entitiesListからStorageEntityのリストを取得
        List<StorageEntity> storages = new ArrayList<>();
        // Each result row may hold several entities; only the first StorageEntity of each row is
        // taken, and the break stops scanning the rest of that row.
        for (DatabaseEntities entities : entitiesList) {
            for (DatabaseEntity entity : entities.getEntities()) {
                if (entity instanceof StorageEntity) {
                    storages.add((StorageEntity)entity);
                    break;
                }
            }
        }
        return storages;
    }

    /**
     * <P>リクエストクエリ情報(RestQuery)生成処理</P>
     * <p>RestQueryにStorage情報を設定する.
     * enabledAuthCheck=falseの場合, ストレージ情報は設定しない.</p>
     * @param requestData リクエスト
     * @param storages 取得したStorage情報リスト
     * @param enabledAuthCheck 認証チェック有効有無
     * @return 生成したRestQuery
     * @throws RipException 例外
     */
    private RestQuery generateRestQuery(RequestData requestData, List<StorageEntity> storages, boolean enabledAuthCheck)
            throws RipException {
        // The request data is always attached, even when the auth check is off and the query is
        // returned without a storage.
        RestQuery restQuery = new RestQuery();
        restQuery.setRequestData(requestData);

        //認証チェック無効の場合,restQueryにStorageは設定しない
        if (!enabledAuthCheck) {
            return restQuery;
        }

        // CollectionUtils.isEmpty treats null and empty alike, so a device with no matching
        // storage is answered with 400 and DMN_STORAGE_ID_NOT_FOUND.
        if (CollectionUtils.isEmpty(storages)) { //Storageが存在しない場合
            LogMsg msg = RipMessage.get().DMN_STORAGE_ID_NOT_FOUND();
            throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
        // When several storages match, only the first in result order is used by login and the
        // later steps.
        restQuery.setStorage(storages.get(0));

        return restQuery;
    }
}
