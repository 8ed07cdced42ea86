/*
 * Base class for REST actions. The constructor copies model types from the definition, lets a
 * subclass register validation, and marks PUT and POST as asynchronous. invoke builds a query and
 * validates it, then logs in and checks the lock if enabled. It then either queues a job from
 * invokeAsync or returns invokeSync's result, and it always decrements the execute count.
 * getActionTemplateObject returns a subclass-supplied template, or one built by reading the
 * getters of a freshly created template model.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.IValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 標準実装
 *
 */
public abstract class DefaultAction implements IAction {
    
    /**
     * Context passed to RestUtil and JobUtil on every request.
     */
    protected RipManagerContext rip;
    
    /** REST リソースタイプ */
    protected String resourceType;
    
    /** アクション名 */
    protected String actionName;
    
    /** ActionTemplate 用 Model Type */
    private ModelType modelType = new ModelType();
    /**
     * Stays null unless a subclass sets it in registerValidationManager; validate then does
     * nothing.
     */
    protected IValidationManager validationManager;
    
    /** 非同期実行API */
    protected AsyncApiHolder asyncHolder = new AsyncApiHolder();


    /** ロック対象かどうか */
    protected boolean isAffectedByLock = false;
    
    // 共通で非同期実行APIを定義しておく場合
    private static Set<ApiType> defaultAsyncApis;
    static {
        // Shared by all instances; each constructor copies these entries into its own asyncHolder.
        defaultAsyncApis = new HashSet<ApiType>();
        // With these defaults, PUT and POST requests go through invokeAsync unless a subclass
        // changes the registration, as FileUploadAction does for POST.
        defaultAsyncApis.add(new ApiType(NumOfInstance.INDEFINITE, AllowMethod.PUT));
        defaultAsyncApis.add(new ApiType(NumOfInstance.INDEFINITE, AllowMethod.POST));
    }
    
    /**
     * The casts are unchecked, so a definition whose types are not the expected model subclasses
     * is not caught here.
     */
    @SuppressWarnings("unchecked")
    public DefaultAction(RestActionModelDef<?, ?, ?> def, RipManagerContext rip, String resourceType) {
        this.rip = rip;
        this.actionName = def.getActionName();
        
        // The body root type is fixed for every action; only the template, query and id types come
        // from the definition.
        modelType.setBodyRootType(ActionTemplateBodyModel.class);
        modelType.setTemplateType((Class<? extends TemplateBodyModelBase>) def.getModelType());
        modelType.setQueryType((Class<? extends QueryModelBase>) def.getQueryType());
        modelType.setObjectIdType((Class<? extends ObjectIdModelBase>) def.getIdType());
        
        this.resourceType = resourceType;
        
        // Runs before the subclass constructor body and before subclass field initializers, so an
        // override must not rely on subclass fields.
        registerValidationManager();
        
        // 全体共通で非同期実行APIを定義しておく
        setDefaultAsyncApi();
        
    }
    
    public Class<? extends TemplateBodyModelBase> getTemplateType() {
        return modelType.getTemplateType();
    }
    
    public Class<? extends QueryModelBase> getQueryType() {
        return modelType.getQueryType();
    }
    
    public Class<? extends ObjectIdModelBase> getObjectIdType() {
        return modelType.getObjectIdType();
    }
    
    public String getActionName() {
        return actionName;
    }
    
    /**
     * Compared case-insensitively by RequestHandlerUtil.checkContentType against the request's
     * type/subtype; FileUploadAction overrides this.
     */
    public String getAllowedContentType(){
    	return "application/json";
    }
    
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
    
    /**
     * コンストラクタで呼び出される。ここでValidation登録アクションを登録する
     */
    protected void registerValidationManager() {
    }
    ;
    
    /**
     * 登録されたValidationを実施する.
     * 
     * @param vi バリデーション情報
     * @throws RipException　バリデーションエラー
     */
    protected void validate(ValidationInfo vi) throws RipException {
        // No manager means no checks at all.
        if (validationManager != null) {
            validationManager.validate(vi);
        }
    }
    
    /**
     * 処理を実装する場合サブクラスでオーバーライドする。
     * 非同期実行するためのリクエスト情報を返す。
     *
     * @param wd AP情報
     * @return 非同期実行リクエスト
     * @throws RipException　例外
     */
    public AsyncHttpResult invokeAsync(RestQuery wd) throws RipException {
        // 非同期実行APIのはずなのに実装していなかった場合はTHROW
        Assert.unsupported();
        // invoke calls this only when asyncHolder marks the request's HTTP method as asynchronous,
        // and passes the result to JobUtil.enqueueJob.
        return null;
    }
    
    /**
     * 処理を実装する場合サブクラスでオーバーライドする。
     * 同期実行時処理を実装する。
     * 
     * @param wd AP情報
     * @return HTTP response情報
     * @throws RipException 例外
     */
    public HttpResult<?> invokeSync(RestQuery wd) throws RipException {
        // 同期実行APIのはずなのに実装していなかった場合はTHROW
        Assert.unsupported();
        // invoke calls this for every HTTP method not registered as asynchronous, including GET by
        // default.
        return null;
    }
    
    /**
     * GETによる情報参照処理。
     * 
     * @param wd RESTクエリ
     * @return HTTP Result
     */
    public HttpResult<?> get(RestQuery wd) throws RipException {
        // invoke does not call this; the default returns no result.
        return null;
    }

    /**
     * Final, so every action follows the same order: validate, login, lock check, dispatch, then
     * decrement the count.
     */
    @Override
    public final HttpResult<?> invoke(String apiId, RequestData requestData) throws RipException {
        RestQuery wd = RestUtil.getRestQuery(rip, apiId, requestData);
        ValidationInfo vi = ValidatorUtil.createValidationInfo(wd);
        // Validation runs before the try block, so a validation error returns without reaching the
        // finally step.
        validate(vi);
        HttpResult<?> retVal = null;
        try {
            // Login may return a different query, so it is reassigned before the lock check and
            // the dispatch use it.
            wd = RestUtil.login(rip, wd);
            // 使用ロックチェック
            if (isAffectedByLock) {
                // Applies only after a subclass has called enableLock.
                LockUtil.checkExecutable(wd);
            }

            AllowMethod allowMethod = AllowMethod.getByName(requestData.getContext().getHttpMethod());
            // An HTTP method name without a matching AllowMethod stops the request through
            // Assert.fail.
            if(allowMethod == null){
                // 対応するAllowMethodが存在しない場合を想定
                Assert.fail();
            }
            // Only the INDEFINITE entry is looked up. For example, a PUT with the default
            // registrations goes to invokeAsync and is queued, while a GET goes to invokeSync.
            if (asyncHolder.isAsyncApi(NumOfInstance.INDEFINITE, allowMethod)) {
                // 非同期実行GET（GETでは非同期実行APIを定義しない想定だが一応処理は実装しておく）
                AsyncHttpResult ret = invokeAsync(wd);
                retVal = JobUtil.enqueueJob(rip, wd, ret);
            } else {
                retVal = invokeSync(wd);
            }
        } finally {
            // Runs on both the normal and the exception path once the try block is entered.
            RestUtil.decrementExecuteCount(wd);
        }
        return retVal;
    }
    
    /**
     * Unlike invoke, this path does no validation and no lock check.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends TemplateBodyModelBase> ActionTemplateObject getActionTemplateObject(String apiId,
            RequestData requestData) throws RipException {
        RestQuery wd = RestUtil.getRestQuery(rip, apiId, requestData);
        ActionTemplateObject atObj = null;
        try {
            wd = RestUtil.login(rip, wd);
            // A non-null result from a subclass override takes precedence over the reflection
            // fallback.
            atObj = getCustomActionTemplateObject(wd);
            if (atObj == null) {
                // The fallback instance is default-constructed, so the template shows that
                // instance's initial field values.
                T modelData = (T) getDataObject(wd);
                atObj = convertToActionTemplateObject(modelData);
            }
        } finally {
            RestUtil.decrementExecuteCount(wd);
        }
        return atObj;
    }
    
    @Override
    public AsyncApiHolder getAsyncApiHolder() {
        return asyncHolder;
    }
    
    /**
     * リクエストのTemplateデータをオブジェクトの形で取得.<br>
     * 
     * @param wd RESTクエリ
     * @return テンプレートオブジェクト
     * @throws RipException 例外処理
     */
    public ActionTemplateObject getCustomActionTemplateObject(RestQuery wd) throws RipException {
        return null;
    }
    
    /**
     * テンプレート型の新しいデータオブジェクトを生成する.
     * 
     * @param wd RESTクエリ
     * @return 生成したデータオブジェクト
     * @throws RipException 例外処理
     */
    @SuppressWarnings("unchecked")
    protected <T extends TemplateBodyModelBase> T getDataObject(RestQuery wd) throws RipException {
        Class<? extends TemplateBodyModelBase> templateType = getTemplateType();
        return (T) ReflectionUtil.newInstance(templateType);
    }
    
    /**
     * TemplateBodyModelからActionTemplateObjectに変換する。
     * 
     * @param modelData テンプレートモデル
     * @return リクエストテンプレートオブジェクト
     */
    private <T extends TemplateBodyModelBase> ActionTemplateObject convertToActionTemplateObject(T modelData) {
        ActionTemplateObject atObj = null;
        Map<String, BeanUtil.Accessor> accMap = BeanUtil.fetchAccessors(modelData.getClass());
        // A model with no accessors yields null rather than an empty template.
        if (accMap == null || accMap.isEmpty()) {
            return null;
        }
        for (BeanUtil.Accessor acc : accMap.values()) {
            String key = acc.getField().getName();
            ActionTemplateIgnore ignoreAnno = acc.findAnnotation(ActionTemplateIgnore.class);
            // Fields annotated with ActionTemplateIgnore are left out of the template.
            if (ignoreAnno != null) {
                // ignoreの場合はテンプレートから除外される
                continue;
            }
            // The getter's value is stored even when it is null.
            Object value = ReflectionUtil.invoke(acc.getGetter(), modelData);
            // Created lazily, so if every field is ignored the result is null.
            if (atObj == null) {
                atObj = new ActionTemplateObject();
            }
            atObj.put(key, value);
        }
        return atObj;
    }
    
    /**
     * 共通部分の非同期実行APIの定義.
     */
    private void setDefaultAsyncApi() {
        // Copies the shared defaults into this instance's holder so later setAsyncApi or
        // setSyncApi calls change only this action.
        for (ApiType t : defaultAsyncApis) {
            asyncHolder.addAsyncApi(t.getNumOfInstance(), t.getAllowMethod());
        }
    }
    
    /**
     * 非同期実行APIの定義.
     * 
     * @param numOfInstance 実行可能多重数
     * @param allowMethod 定義APIの処理方式
     */
    protected void setAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        // Meant to be called from a subclass constructor, before any request reaches invoke.
        asyncHolder.addAsyncApi(numOfInstance, allowMethod);
    }
    
    /**
     * 同期実行APIの定義.
     * 
     * @param numOfInstance 実行可能多重数
     * @param allowMethod 定義APIの処理方式
     */
    protected void setSyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        // Lets a subclass register a method that the defaults made asynchronous as synchronous.
        asyncHolder.addSyncApi(numOfInstance, allowMethod);
    }
    
    /**
     * ロック対象とみなす.
     */
    protected void enableLock() {
        // Sets the flag that makes invoke call LockUtil.checkExecutable after login.
        isAffectedByLock = true;
    }

}
