/*
 * Adapts the default resource handler to configuration objects by routing PUT, POST, DELETE and
 * collection GET to a DefaultConfigurationHandler, and marks a set of method and instance
 * combinations as needing no login. Each override turns the RequestData into a RestQuery through
 * RestUtil and delegates to the configuration handler. Failures are converted into an HttpResult
 * with status 500 instead of being thrown, so the caller still gets a result to pass to
 * ResourceUtil.handleResult. Single GET is not overridden and keeps the DefaultResourceHandler
 * behavior.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.configuration;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultResourceHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;

/**
 * Configuration resource Handler.
 */
public class ConfigurationResourceHandler extends DefaultResourceHandler {

	/**
	 * Same object that is given to the superclass constructor, kept with its own type so the
	 * configuration-specific methods can be called.
	 */
	private DefaultConfigurationHandler configurationHandler;
    
	public ConfigurationResourceHandler(RestResourceModelDef<?, ?, ?> def,
			RipManagerContext rip, DefaultConfigurationHandler configurationHandler) {

		super(def, rip, configurationHandler);
		
		// The calls below exempt GET and POST for both single and collection requests, but PUT and
		// DELETE only for single instances.
		this.configurationHandler = configurationHandler;

		// ignore auth when get single
		this.setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.GET);
		
		// ignore auth when get collection
		this.setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.GET);
		
		// ignore auth when create single
		this.setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.POST);

		// ignore auth when create collection
		this.setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.POST);
		
		// ignore auth when replace
		this.setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.PUT);
		
		// ignore auth when delete
		this.setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.DELETE);

	}

	@Override
	public HttpResult<?> handlePutMethod(String apiId, RequestData requestData) {
		try {
			// A RipException raised while building the query also lands in the 500 branch below.
			RestQuery query = RestUtil.getRestQuery(requestData);
			return this.configurationHandler.handleConfigurationPutMethod(query);
		} catch(RipException e) {
			// The RipException is returned as it is; the status is 500 whatever the cause.
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			// Any other throwable, unchecked ones included, is wrapped with the common
			// unexpected-error message, with the original kept as the cause.
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
			return new HttpResult<>(500, e);
		}
	}

	@Override
	public HttpResult<?> handlePostMethod(String apiId, RequestData requestData) {
		try {
			RestQuery query = RestUtil.getRestQuery(requestData);
			// Same pattern as PUT: query built from RequestData, creation delegated, errors mapped
			// to 500.
			return this.configurationHandler.handleConfigurationPostMethod(query);
		} catch(RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
			return new HttpResult<>(500, e);
		}
	}

	@Override
	public HttpResult<?> handleDeleteMethod(String apiId, RequestData requestData) {
		try {
			RestQuery query = RestUtil.getRestQuery(requestData);
			// Deletion follows the same query-then-delegate path, with the same 500 mapping.
			return this.configurationHandler.handleConfigurationDeleteMethod(query);
		} catch(RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
			return new HttpResult<>(500, e);
		}
	}

	@Override 
	public HttpResult<? extends IResourceCollection> handleCollectionGetMethod(
			String apiId, RequestData requestData) {
		try {
			RestQuery query = RestUtil.getRestQuery(requestData);
			// Collection GET uses the synchronous collection method of the configuration handler.
			return this.configurationHandler.handleCollectionGetMethodSync(query);
		} catch(RipException e) {
			return new HttpResult<>(500, e);
		} catch (Throwable t) {
			RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
			return new HttpResult<>(500, e);
		}
	}
}
