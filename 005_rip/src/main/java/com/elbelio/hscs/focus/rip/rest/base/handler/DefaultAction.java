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
import com.elbelio.hscs.focus.rip.rest.base.cipherproxy.CipherConnection;
import com.elbelio.hscs.focus.rip.rest.base.validator.IValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.usr.SessionObserver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * for Action
 */
public abstract class DefaultAction implements IAction {

	/**
	 * The body root is always ActionTemplateBodyModel; only the template, query and id types vary
	 * per definition.
	 */
	private ModelType modelType = new ModelType();
	protected RipManagerContext rip;

	// relate REST resource type name
	protected String resourceType;

	protected String actionName;

	protected IValidationManager validationManager;

	protected AsyncApiHolder asyncHolder = new AsyncApiHolder();
	/**
	 * Lock checking stays off unless a subclass calls enableLock, usually from
	 * registerValidationManager or its constructor.
	 */
	protected boolean isAffectedByLock = false; // default : disable

	/**
	 * Shared defaults copied into each instance's asyncHolder; subclasses change their own holder
	 * through setAsyncApi or setSyncApi, never this set.
	 */
	private static Set<ApiType> defaultAsyncApis = new HashSet<ApiType>();
	static {
		defaultAsyncApis.add(new ApiType(NumOfInstance.INDEFINITE, AllowMethod.PUT));
		defaultAsyncApis.add(new ApiType(NumOfInstance.INDEFINITE, AllowMethod.POST));
	}

	/**
	 * Constructor
	 * @param resourceType relate REST resource type name
	 */
	public DefaultAction(RestActionModelDef<?, ?, ?> def, RipManagerContext rip, String resourceType) {
		this.rip = rip;
		this.actionName = def.getActionName();

		this.modelType.setBodyRootType(ActionTemplateBodyModel.class);
		this.modelType.setTemplateType((Class<? extends TemplateBodyModelBase>) def.getModelType());
		this.modelType.setQueryType((Class<? extends QueryModelBase>) def.getQueryType());
		this.modelType.setObjectIdType((Class<? extends ObjectIdModelBase>) def.getIdType());

		this.resourceType = resourceType;
		// This overridable hook runs from the superclass constructor, before subclass fields are
		// initialized, so an override must not rely on them.
		this.registerValidationManager();
		// Defaults are applied after the hook, so async registrations made inside
		// registerValidationManager may be combined with or overridden by these defaults,
		// depending on AsyncApiHolder.
		setDefaultAsyncApi();
	}


	/*
	 * @see com.elbelio.hscs.focus.rip.fw.rest.handler.IAction#getTemplateType()
	 */
	@Override
	public Class<? extends TemplateBodyModelBase> getTemplateType() {
		return this.modelType.getTemplateType();
	}

	/*
	 * @see com.elbelio.hscs.focus.rip.fw.rest.handler.IAction#getQueryType()
	 */
	@Override
	public Class<? extends QueryModelBase> getQueryType() {
		return this.modelType.getQueryType();
	}

	/*
	 * @see com.elbelio.hscs.focus.rip.fw.rest.handler.IAction#getObjectIdType()
	 */
	@Override
	public Class<? extends ObjectIdModelBase> getObjectIdType() {
		return this.modelType.getObjectIdType();
	}

	/*
	 * @see com.elbelio.hscs.focus.rip.fw.rest.handler.IAction#getActionName()
	 */
	@Override
	public String getActionName() {

		return actionName;
	}

	/*
	 * @see com.elbelio.hscs.focus.rip.fw.rest.handler.IAction#getAllowedContentType()
	 */
	@Override
	public String getAllowedContentType() {

		return "application/json";
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * This method register IValidationHandler to validate.
	 * Default implementation do nothing.
	 */
	protected void registerValidationManager() {
	}

	/**
	 * This method validate.
	 * @param validateInfo
	 * @throws RipException
	 */
	protected void validate(ValidationInfo validateInfo) throws RipException {
		if (null != validationManager) {
			validationManager.validate(validateInfo);
		}
	}

	/**
	 * This method invoke action.
	 * if you want to do asynchronous operating, override invokeAsync method.
	 * @param query
	 * @throws RipException
	 */
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		// Subclasses must override whichever of invokeAsync or invokeSync matches their registered
		// mode; the other keeps this failing default.
		Assert.unsupported();
		return null;
	}

	/**
	 * This method invoke action.
	 * if you want to do synchronous operating, override invokeSync method.
	 * @param query
	 * @return Result of method invocation
	 * @throws RipException
	 */
	public HttpResult<?> invokeSync(RestQuery query) throws RipException {
		Assert.unsupported();
		return null;
	}

	/**
	 * Default implementation returns null.
	 * @param query
	 * @return null
	 * @throws RipException
	 */
	public HttpResult<?> get(RestQuery query) throws RipException {
		// do nothing
		return null;
	}

	/**
	 * This method invoke action.
	 * In this method, Request data is converted to restQuery and validate it.
	 * if the request is asynchronous api, this method starts a job for it.
	 * @param apiId
	 * @param requestData
	 * @return Result of method invocation
	 * @throws RipException
	 */
	@Override
	public final HttpResult<?> invoke(String apiId, RequestData requestData) throws RipException {

		HttpResult<?> httpResult = null;
		// The query is built before the try, so a failure here skips both the increment and the
		// finally-block decrement.
		RestQuery query = RestUtil.getRestQuery(rip, apiId, requestData);
		try {
			// Every increment here is paired with the decrement in the finally block, on every
			// exit path including the cipher-proxy return and any thrown RipException.
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			ValidationInfo validateInfo = ValidatorUtil.createValidationInfo(query);
			this.validate(validateInfo);

			// Validation runs before the cipher-proxy check, so proxied requests are still
			// rejected locally when invalid, but they skip login and the lock check.
			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.resourceType, requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxySingleRequest(this.getTemplateType());
			}

			// Login replaces the query; later steps must use the returned instance, since the lock
			// check and invocation depend on it.
			query = RestUtil.login(rip, query);
			if (isAffectedByLock) {
				LockUtil.checkExecutable(query);
			}

			AllowMethod httpMethod = AllowMethod.getByName(requestData.getContext().getHttpMethod());
			// An HTTP method that AllowMethod cannot map is treated as an internal failure rather
			// than a client error.
			if (httpMethod == null) {
				Assert.fail();
			}

			// Actions are always looked up as INDEFINITE, so only registrations made with
			// NumOfInstance.INDEFINITE affect them; by default PUT and POST become jobs and other
			// methods run synchronously.
			if (asyncHolder.isAsyncApi(NumOfInstance.INDEFINITE, httpMethod)) {
				AsyncHttpResult ret = this.invokeAsync(query);
				// The async result is not returned directly; it is handed to JobUtil, which
				// produces the response sent back for the queued job.
				httpResult = JobUtil.enqueueJob(rip, query, ret);
			} else {
				httpResult = this.invokeSync(query);
			}

		} finally {
			RestUtil.decrementExecuteCount(query);
		}

		return httpResult;
	}


	/**
	 * This method get action template object.
	 * @param apiId
	 * @param requestData
	 * @return action template object
	 * @throws RipException
	 */
	@Override
	public final <T extends TemplateBodyModelBase > ActionTemplateObject getActionTemplateObject(String apiId, RequestData requestData) throws RipException {

		ActionTemplateObject ato = null;
		RestQuery query = RestUtil.getRestQuery(rip, apiId, requestData);

		try {
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.resourceType, requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxyTemplateRequest();
			}

			query = RestUtil.login(rip, query);

			// Get template object
			ato = getCustomActionTemplateObject(query);
			// A null from getCustomActionTemplateObject means "no custom template", which falls
			// back to reflecting over a fresh instance of the template type.
			if (ato == null) {
				T dataModel = getDataObject(query);
				// The result can still be null when the model has no accessors or every field
				// carries ActionTemplateIgnore.
				ato = convertToActionTemplateObject(dataModel);
			}

		} finally {
			RestUtil.decrementExecuteCount(query);
		}

		return ato;
	}

	/**
	 * return asyncHolder
	 * @return asyncHolder
	 */
	@Override
	public AsyncApiHolder getAsyncApiHolder() {
		return asyncHolder;
	}

	/**
	 * If you return a special ActionTemplateObject, override this method.
	 * @param query
	 * @return null
	 * @throws RipException
	 */
	public ActionTemplateObject getCustomActionTemplateObject(RestQuery query) throws RipException {
		return null;
	}

	/**
	 * This method gets DataObject.
	 * If you want to get class type of data object from Model Manager, override this method.
	 * @param query
	 * @return dataObject
	 * @throws RipException
	 */
	protected <T extends TemplateBodyModelBase> T getDataObject(RestQuery query) throws RipException {
		Class<? extends TemplateBodyModelBase> clazz = this.getTemplateType();
		// The template type needs a constructor that ReflectionUtil can call; the fresh instance's
		// getter values become the template defaults.
		return (T) ReflectionUtil.newInstance(clazz);
	}

	/**
	 * This method converts DataModel object to ActionTemplateObject.
	 * @param modelData
	 * @return ActionTemplateObject
	 */
	private <T extends TemplateBodyModelBase> ActionTemplateObject convertToActionTemplateObject(T modelData) {

		ActionTemplateObject ato = null;

		Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(modelData.getClass());
		if (accessors == null || accessors.isEmpty()) {
			return null;
		}

		for (BeanUtil.Accessor accessor : accessors.values()) {
			String fieldName = accessor.getField().getName();
			ActionTemplateIgnore ignoreAnnotation = accessor.findAnnotation(ActionTemplateIgnore.class);
			if (ignoreAnnotation != null) {
				continue; // ignore
			}

			Object obj = ReflectionUtil.invoke(accessor.getGetter(), modelData);
			// Created lazily so that a model whose fields are all ignored yields null rather than
			// an empty template.
			if (ato == null) {
				ato = new ActionTemplateObject();
			}
			// Keys are Java field names, not JSON property names; the order follows whatever Map
			// fetchAccessors returns.
			ato.put(fieldName, obj);
		}

		return ato;
	}

	/**
	 * This method set DefaultAsyncApi.
	 */
	private void setDefaultAsyncApi() {
		for (ApiType apiType : defaultAsyncApis) {
			asyncHolder.addAsyncApi(apiType.getNumOfInstance(), apiType.getAllowMethod());
		}
	}

	/**
	 * This method set specified ApiType to AsyncMode.
	 * @param numOfInstance
	 * @param allowMethod
	 */
	protected void setAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
		asyncHolder.addAsyncApi(numOfInstance, allowMethod);
	}
	/**
	 * This method set specified ApiType to SyncMode.
	 * @param numOfInstance
	 * @param allowMethod
	 */
	protected void setSyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod) {
		// This registers the method as synchronous in the holder, which is how a subclass makes
		// PUT or POST run synchronously.
		asyncHolder.addSyncApi(numOfInstance, allowMethod);
	}

	protected void enableLock() {
		isAffectedByLock = true;
	}

}
