/*
 * Runs every REST call for one resource type through the same steps before handing it to the
 * DefaultRestHandler. Each step builds a RestQuery, counts the request against the session token,
 * validates it, and passes it to a cipher proxy if it is a proxy request. Otherwise it logs in
 * unless the API type was marked login-unnecessary, checks locks for methods enabled via
 * enableLock, then either calls the handler's sync method or enqueues a job built from its async
 * method. Sync or async for PUT, POST and DELETE is decided by asyncHolder, which starts with all
 * six single/collection PUT, POST and DELETE types set to async. Each handler method catches every
 * Throwable and returns an HttpResult with status 500 instead of throwing.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethodsMap;
import com.elbelio.hscs.focus.rip.fw.rest.handler.ApiType;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AsyncApiHolder;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IResourceHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.cipherproxy.CipherConnection;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.usr.SessionObserver;

import java.util.HashSet;
import java.util.Set;

/**
 * This is a default class of resource handler.
 */
public class DefaultResourceHandler implements IResourceHandler {

	protected RipManagerContext rip;
	/**
	 * Exposed through getAllowMethodsHolder; nothing in this class fills it, so callers or
	 * subclasses decide what goes in it.
	 */
	protected AllowMethodsMap allows = new AllowMethodsMap();
	/**
	 * Decides per ApiType whether PUT, POST and DELETE run as jobs; GET handlers never consult it.
	 * It is protected, so subclasses can switch types between sync and async after the constructor
	 * has loaded the defaults.
	 */
	protected AsyncApiHolder asyncHolder = new AsyncApiHolder();
	private DefaultRestHandler defaultHandler;
	/**
	 * Keyed by HTTP method alone, so enabling the lock for DELETE covers the DELETE handler
	 * whatever its single or collection kind.
	 */
	private Set<AllowMethod> affectedByLockMethods = new HashSet<AllowMethod>();
	/**
	 * Holds ApiType.toString() values rather than ApiType objects, so a match depends only on that
	 * string form of instance count and method.
	 */
	private Set<String> loginIsUnnecessaryMethods = new HashSet<String>();

	/**
	 * Shared by every instance and only read after the static block; setDefaultAsyncApi copies
	 * each entry into the per-instance asyncHolder.
	 */
	private static Set<ApiType> defaultAsyncApis = new HashSet<ApiType>();
	static {
		defaultAsyncApis.add(new ApiType(NumOfInstance.SINGLE, AllowMethod.PUT));
		defaultAsyncApis.add(new ApiType(NumOfInstance.COLLECTION, AllowMethod.PUT));
		defaultAsyncApis.add(new ApiType(NumOfInstance.SINGLE, AllowMethod.POST));
		defaultAsyncApis.add(new ApiType(NumOfInstance.COLLECTION, AllowMethod.POST));
		defaultAsyncApis.add(new ApiType(NumOfInstance.SINGLE, AllowMethod.DELETE));
		defaultAsyncApis.add(new ApiType(NumOfInstance.COLLECTION, AllowMethod.DELETE));
	}

	/**
	 * Constructor.
	 */
	public DefaultResourceHandler(RestResourceModelDef<?, ?, ?> def, RipManagerContext rip, DefaultRestHandler defaultHandler) {
		this.rip = rip;
		this.defaultHandler = defaultHandler;
		// Field initializers run before this body, so asyncHolder already exists when the defaults
		// are copied in.
		setDefaultAsyncApi();
	}

	/**
	 * This method returns Allow Methods Holder.
	 * @return allows
	 */
	@Override
	public AllowMethodsMap getAllowMethodsHolder() {
		return this.allows;
	}

	/**
	 * This method returns AsyncHolder.
	 * @return asyncHolder
	 */
	@Override
	public AsyncApiHolder getAsyncApiHolder() {
		return asyncHolder;
	}

	/**
	 * This method handle single GET method(synchronously).
	 * @return
	 */
	@Override
	public HttpResult<?> handleSingleGetMethod(String apiId, RequestData requestData) {
		RestQuery query = null;
		try {
			query = RestUtil.getRestQuery(rip, apiId, requestData);
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			ValidationInfo validateInfo = ValidatorUtil.createValidationInfo(query);
			defaultHandler.validate(validateInfo);

			// The proxy check comes after validation but before login, so a proxied request
			// returns here without logging in or checking locks.
			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.defaultHandler.getResourceType(), requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxySingleRequest(this.defaultHandler.getType());
			}

			// Used only for the login-unnecessary lookup; it must match the pair passed to
			// setLoginIsUnnecessary, e.g. (SINGLE, GET).
			ApiType apiType = new ApiType(NumOfInstance.SINGLE, AllowMethod.GET);
			if (!isLoginUnnecessary(apiType)) {
				query = RestUtil.login(rip, query);
				// The lock check is nested inside the login branch, so an API marked
				// login-unnecessary also skips the lock check.
				if (isEnableLock(requestData)) {
					LockUtil.checkExecutable(query);
				}
			}

			HttpResult<?> ret = defaultHandler.handleSingleGetMethodSync(query);
			return ret;
		} catch (RipException e) {
			// A RipException raised by any step, including validation or login, becomes a 500
			// result carrying that exception.
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			// Any other failure is wrapped in a RipException with the common unexpected-error
			// message, so callers always get a 500 HttpResult rather than an exception.
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(),  t);
			return new HttpResult<>(500, e);
		} finally {
			// Runs in finally, so it is reached on the proxy return, on every error path, and even
			// when getRestQuery threw and query is still null.
			RestUtil.decrementExecuteCount(query);
		}
	}

	/**
	 * This method handle collection GET method(synchronously).
	 * @return
	 */
	@Override
	public HttpResult<? extends IResourceCollection> handleCollectionGetMethod(String apiId, RequestData requestData) {
		RestQuery query = null;
		try {
			query = RestUtil.getRestQuery(rip, apiId, requestData);
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			ValidationInfo validateInfo = ValidatorUtil.createValidationInfo(query);
			this.defaultHandler.validate(validateInfo);

			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.defaultHandler.getResourceType(), requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxyCollectionRequest(this.defaultHandler.getType());
			}

			ApiType apiType = new ApiType(NumOfInstance.COLLECTION, AllowMethod.GET);
			if (!isLoginUnnecessary(apiType)) {
				query = RestUtil.login(rip, query);
				if (isEnableLock(requestData)) {
					LockUtil.checkExecutable(query);
				}
			}

			HttpResult<? extends IResourceCollection> result = this.defaultHandler.handleCollectionGetMethodSync(query);
			return result;
		} catch (RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(),  t);
			return new HttpResult<>(500, e);
		} finally {
			RestUtil.decrementExecuteCount(query);
		}
	}

	/**
	 * This method handle PUT method(synchronous / asynchronous).
	 * @return
	 */
	@Override
	public HttpResult<?> handlePutMethod(String apiId, RequestData requestData) {
		RestQuery query = null;
		try {
			query = RestUtil.getRestQuery(rip, apiId, requestData);
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			// PUT and DELETE check the object id before validation; GET and POST do not call
			// checkObjectID.
			DefaultObjectHandler.checkObjectID(query);

			ValidationInfo validateInfo = ValidatorUtil.createValidationInfo(query);
			this.defaultHandler.validate(validateInfo);

			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.defaultHandler.getResourceType(), requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxySingleRequest(this.defaultHandler.getType());
			}

			ApiType apiType = new ApiType(NumOfInstance.SINGLE, AllowMethod.PUT);
			if (!isLoginUnnecessary(apiType)) {
				query = RestUtil.login(rip, query);
				if (isEnableLock(requestData)) {
					LockUtil.checkExecutable(query);
				}
			}

			// For an async PUT the handler returns an AsyncHttpResult and JobUtil.enqueueJob turns
			// it into the response; otherwise the sync handler's result is returned directly.
			if (asyncHolder.isAsyncApi(NumOfInstance.SINGLE, AllowMethod.PUT)) {
				AsyncHttpResult ret = this.defaultHandler.handlePutMethodAsync(query);
				return JobUtil.enqueueJob(rip, query, ret);
			} else {
				return this.defaultHandler.handlePutMethodSync(query);
			}
		} catch (RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(),  t);
			return new HttpResult<>(500, e);
		} finally {
			RestUtil.decrementExecuteCount(query);
		}
	}

	/**
	 * This method handle POST method(synchronous / asynchronous).
	 * @return
	 */
	@Override
	public HttpResult<?> handlePostMethod(String apiId, RequestData requestData) {
		RestQuery query = null;
		try {
			query = RestUtil.getRestQuery(rip, apiId, requestData);
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			ValidationInfo validateInfo = ValidatorUtil.createValidationInfo(query);
			this.defaultHandler.validate(validateInfo);

			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.defaultHandler.getResourceType(), requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxySingleRequest(this.defaultHandler.getType());
			}

			// POST uses COLLECTION for both the login lookup and the async lookup, while PUT and
			// DELETE use SINGLE. So setLoginIsUnnecessary(COLLECTION, POST) affects this handler,
			// but (SINGLE, POST) has no effect here.
			ApiType apiType = new ApiType(NumOfInstance.COLLECTION, AllowMethod.POST);
			if (!isLoginUnnecessary(apiType)) {
				query = RestUtil.login(rip, query);
				if (isEnableLock(requestData)) {
					LockUtil.checkExecutable(query);
				}
			}

			// With the defaults, (COLLECTION, POST) is async, so POST goes through a job unless a
			// subclass registers it as sync.
			if (asyncHolder.isAsyncApi(NumOfInstance.COLLECTION, AllowMethod.POST)) {
				AsyncHttpResult ret = this.defaultHandler.handlePostMethodAsync(query);
				return JobUtil.enqueueJob(rip, query, ret);
			} else {
				return this.defaultHandler.handlePostMethodSync(query);
			}
		} catch (RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(),  t);
			return new HttpResult<>(500, e);
		} finally {
			RestUtil.decrementExecuteCount(query);
		}
	}

	/**
	 * This method handle DELETE method(synchronous / asynchronous).
	 * @return
	 */
	@Override
	public HttpResult<?> handleDeleteMethod(String apiId, RequestData requestData) {
		RestQuery query = null;
		try {
			query = RestUtil.getRestQuery(rip, apiId, requestData);
			SessionObserver.incrementProcessingRequestCount(query.getToken());

			// Same object id check as PUT, done before validation and before any proxy or login
			// step.
			DefaultObjectHandler.checkObjectID(query);

			ValidationInfo validateInfo = ValidatorUtil.createValidationInfo(query);
			this.defaultHandler.validate(validateInfo);

			CipherConnection cipherProxy = new CipherConnection(this.rip, query.getStorage(), this.defaultHandler.getResourceType(), requestData);
			if (cipherProxy.isCipherProxyRequest()) {
				return cipherProxy.cipherProxySingleRequest(this.defaultHandler.getType());
			}

			ApiType apiType = new ApiType(NumOfInstance.SINGLE, AllowMethod.DELETE);
			if (!isLoginUnnecessary(apiType)) {
				query = RestUtil.login(rip, query);
				if (isEnableLock(requestData)) {
					LockUtil.checkExecutable(query);
				}
			}

			// The (SINGLE, DELETE) default is async, so DELETE is enqueued as a job unless
			// changed.
			if (asyncHolder.isAsyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE)) {
				AsyncHttpResult ret = this.defaultHandler.handleDeleteMethodAsync(query);
				return JobUtil.enqueueJob(rip, query, ret);
			} else {
				return this.defaultHandler.handleDeleteMethodSync(query);
			}
		} catch (RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(),  t);
			return new HttpResult<>(500, e);
		} finally {
			RestUtil.decrementExecuteCount(query);
		}
	}

	/**
	 * This method set DefaultAsyncApi.
	 */
	private void setDefaultAsyncApi() {
		for (ApiType apiType : defaultAsyncApis) {
			asyncHolder.addAsyncApi(apiType.getNumOfInstance(), apiType.getAllowMethod());
		}
	}

	@Override
	public void enableLock(AllowMethod... methods) {
		// Methods are only added, never removed; passing one twice has no extra effect because the
		// set collapses duplicates.
		for (AllowMethod method : methods) {
			affectedByLockMethods.add(method);
		}
	}

	private boolean isEnableLock(RequestData requestData) {
		String httpMethod = requestData.getContext().getHttpMethod();
		// The method comes from the request context, not from the handler being run. If getByName
		// yields null for an unrecognized name, contains returns false unless null was passed to
		// enableLock.
		AllowMethod method = AllowMethod.getByName(httpMethod);
		return affectedByLockMethods.contains(method);
	}

	@Override
	public void setLoginIsUnnecessary(NumOfInstance numOfInstance, AllowMethod allowMethod) {
		// Only the string form is kept, so later checks compare toString() output of a freshly
		// built ApiType.
		ApiType apiType = new ApiType(numOfInstance, allowMethod);
		loginIsUnnecessaryMethods.add(apiType.toString());
	}

	private boolean isLoginUnnecessary(ApiType apiType) {
		// A new ApiType is built per request in each handler, so only its toString() output must
		// match the stored string, not the object itself.
		return loginIsUnnecessaryMethods.contains(apiType.toString());
	}
}
