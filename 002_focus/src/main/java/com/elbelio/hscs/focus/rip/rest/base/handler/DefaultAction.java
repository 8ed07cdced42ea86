/*
 * Base for REST actions. It carries the action's model types from its definition, runs validation,
 * login and an optional lock check, and routes each call to a synchronous or an asynchronous
 * implementation. invoke and getActionTemplateObject are final and follow one order: build a
 * RestQuery, log in, call the subclass hooks, and decrement the query's execute count in a finally
 * block once login begins. Subclasses shape behaviour through overridable hooks and the protected
 * registration methods.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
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

public abstract class DefaultAction implements IAction {

    protected RipManagerContext rip;

    protected String resourceType;
    protected String actionName;
    private ModelType modelType = new ModelType();
    protected IValidationManager validationManager;

    protected AsyncApiHolder asyncHolder = new AsyncApiHolder();

    protected boolean isAffectedByLock = false;

    /**
     * Shared by every instance and copied into each instance's holder by the constructor, so
     * indefinite-instance PUT starts out registered as asynchronous.
     */
    private static Set<ApiType> defaultAsyncApis = new HashSet<ApiType>();
    static {
        defaultAsyncApis.add(new ApiType(NumOfInstance.INDEFINITE, AllowMethod.PUT));
    }

    /**
     * registerValidationManager and setDefaultAsyncApi run here, before a subclass's own field
     * initializers and constructor body. An override may therefore rely only on state set by this
     * class.
     */
    @SuppressWarnings("unchecked")
    public DefaultAction(RestActionModelDef<?, ?, ?> def, RipManagerContext rip, String resourceType) {
        this.rip = rip;
        this.actionName = def.getActionName();
        // The body root is always ActionTemplateBodyModel, while the template, query and id types
        // come from the definition; the unchecked casts require the definition to return matching
        // subclasses.
        this.modelType.setBodyRootType(ActionTemplateBodyModel.class);
        this.modelType.setTemplateType((Class<? extends TemplateBodyModelBase>)def.getModelType());
        this.modelType.setQueryType((Class<? extends QueryModelBase>)def.getQueryType());
        this.modelType.setObjectIdType((Class<? extends ObjectIdModelBase>)def.getIdType());
        this.resourceType = resourceType;
        registerValidationManager();
        setDefaultAsyncApi();
    }

    @Override
    public Class<? extends TemplateBodyModelBase> getTemplateType() {
        return modelType.getTemplateType();
    }

    @Override
    public Class<? extends QueryModelBase> getQueryType() {
        return modelType.getQueryType();
    }

    @Override
    public Class<? extends ObjectIdModelBase> getObjectIdType() {
        return modelType.getObjectIdType();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    };

    protected void registerValidationManager() {
        // Subclasses set validationManager here.
    }

    /**
     * Does nothing when no manager was registered.
     */
    protected void validate(ValidationInfo validationInfo)
        throws RipException {
        if (validationManager != null) {
            validationManager.validate(validationInfo);
        }
    }

    /**
     * The default bodies call Assert.unsupported(), so a subclass implements whichever of
     * invokeAsync or invokeSync its async registration makes invoke call.
     */
    public AsyncHttpResult invokeAsync(RestQuery query)
        throws RipException {
        Assert.unsupported();
        return null;
    }

    public HttpResult<?> invokeSync(RestQuery query)
        throws RipException {
        Assert.unsupported();
        return null;
    };

    /**
     * Returns null unless overridden; nothing in this class calls it.
     */
    public HttpResult<?> get(RestQuery query)
        throws RipException {
        return null;
    }

    @Override
    public final HttpResult<?> invoke(String apiId, RequestData requestData)
        throws RipException {
        RestQuery query = RestUtil.getRestQuery(rip, apiId, requestData);
        // Validation uses the query before login and runs before the try block, so the finally
        // below covers only login onward.
        ValidationInfo validationInfo = ValidatorUtil.createValidationInfo(query);
        validate(validationInfo);

        HttpResult<?> httpResult = null;
        try {
            // login returns the query used from here on, and the finally block decrements that
            // one; if login throws, the original query is decremented.
            query = RestUtil.login(rip, query);
            if (isAffectedByLock) {
                LockUtil.checkExecutable(query);
            }

            // The choice depends only on whether indefinite PUT is registered as async in the
            // holder, not on apiId. By default it is, so invokeAsync runs and its result is queued
            // as a job through JobUtil.
            if (asyncHolder.isAsyncApi(NumOfInstance.INDEFINITE, AllowMethod.PUT)) {
                AsyncHttpResult ret = invokeAsync(query);
                httpResult = JobUtil.enqueueJob(rip, query, ret);
            } else {
                httpResult = invokeSync(query);
            }
        } finally {
            RestUtil.decrementExecuteCount(query);
        }
        return httpResult;
    }

    @Override
    public final <T extends TemplateBodyModelBase> ActionTemplateObject getActionTemplateObject(String apiId,
        RequestData requestData)
            throws RipException {
        RestQuery query = RestUtil.getRestQuery(rip, apiId, requestData);
        ActionTemplateObject ato = null;

        try {
            query = RestUtil.login(rip, query);
            // A subclass can return a ready template from getCustomActionTemplateObject; otherwise
            // one is built from the getter values of a fresh model instance.
            ato = getCustomActionTemplateObject(query);

            if (ato == null) {


                T dataModel = getDataObject(query);
                ato = convertToActionTemplateObject(dataModel);
            }
        } finally {
            RestUtil.decrementExecuteCount(query);
        }

        return ato;

    }

    @Override
    public AsyncApiHolder getAsyncApiHolder() {
        return asyncHolder;
    }

    public ActionTemplateObject getCustomActionTemplateObject(RestQuery query)
        throws RipException {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends TemplateBodyModelBase> T getDataObject(RestQuery query)
        throws RipException {
        Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
        // By default this is a blank instance of the template type made by reflection, so the
        // template shows the model's default field values; subclasses can override this to fill
        // it.
        return (T)ReflectionUtil.newInstance(clazz);
    }

    /**
     * Returns a map from field name to getter value for the model, leaving out fields annotated
     * ActionTemplateIgnore. The result is null if the bean has no accessors or if every field is
     * ignored, because the object is created only on the first field that is kept.
     */
    private <T extends TemplateBodyModelBase> ActionTemplateObject convertToActionTemplateObject(T modelData) {
        ActionTemplateObject ato = null;

        Map<String, Accessor> accessors = BeanUtil.fetchAccessors(modelData.getClass());
        if (accessors == null || accessors.isEmpty()) {
            return null;
        }
        for (Accessor accessor : accessors.values()) {
            String fieldName = accessor.getField().getName();
            ActionTemplateIgnore ignoreAnnotation = accessor.findAnnotation(ActionTemplateIgnore.class);
            if (ignoreAnnotation != null) {
                continue;
            }

            Object obj = ReflectionUtil.invoke(accessor.getGetter(), modelData);
            if (ato == null) {
                ato = new ActionTemplateObject();
            }
            ato.put(fieldName, obj);
        }

        return ato;
    }

    private void setDefaultAsyncApi() {

        for (ApiType apiType : defaultAsyncApis) {
            asyncHolder.addAsyncApi(apiType.getNumOfInstance(), apiType.getAllowMethod());
        }
    }

    protected void setAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        asyncHolder.addAsyncApi(numOfInstance, allowMethod);
    }

    protected void setSyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
        asyncHolder.addSyncApi(numOfInstance, allowMethod);
    }

    /**
     * Makes invoke call LockUtil.checkExecutable after login.
     */
    protected void enableLock() {
        this.isAffectedByLock = true;
    }
}
