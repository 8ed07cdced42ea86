package com.elbelio.hscs.focus.rip.rest.base.cipherproxy;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.rest.client.handler.CipherProxyClient;
import com.elbelio.hscs.focus.rip.rest.utils.RequestUtil;

/**
 * Forwards a request for a storage in cipher proxy mode to the REST server of the storage's SVP,
 * which runs it, and returns that server's answer as this server's.
 */
public class CipherConnection {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CipherConnection.class);

	private final RipManagerContext rip;
	private final StorageEntity storage;
	private final String resourceType;
	private final RequestData requestData;

	/**
	 * @param rip the manager context
	 * @param storage the storage of the request; null for a request without one
	 * @param resourceType the resource type of the handler
	 * @param requestData the request
	 */
	public CipherConnection(RipManagerContext rip, StorageEntity storage, String resourceType,
			RequestData requestData) {
		this.rip = rip;
		this.storage = storage;
		this.resourceType = resourceType;
		this.requestData = requestData;
	}

	/**
	 * A request is forwarded when its storage is in cipher proxy mode and it came straight from a
	 * client; a request that a REST server already forwarded is run here, so it is never forwarded
	 * twice.
	 */
	public boolean isCipherProxyRequest() {
		return CipherProxyUtils.isCipherProxyMode(storage)
				&& RequestUtil.getRequestMode(requestData) == RequestMode.DIRECT;
	}

	public HttpResult<?> cipherProxySingleRequest(Class<? extends ModelBase> modelType) throws RipException {
		// storage must be non-null here. isCipherProxyRequest is false for a null storage, so call
		// this only after it returned true.
		logger.put("cipherProxySingleRequest", RipMessage.get()
				.TRACE_MAINTENANCE_DEBUG("forward " + resourceType + " to " + storage.getRestIp()));
		return createClient().proxySingleRequest(modelType);
	}

	public HttpResult<ResourceCollection<ModelBase>> cipherProxyCollectionRequest(Class<? extends ModelBase> modelType)
			throws RipException {
		return createClient().proxyCollectionRequest(modelType);
	}

	public ActionTemplateObject cipherProxyTemplateRequest() throws RipException {
		return createClient().proxyTemplateRequest();
	}

	private CipherProxyClient createClient() {
		// A new client for each call, built from the storage's REST address and the incoming
		// request.
		return new CipherProxyClient(storage.getRestIp(), storage.getRestPort(), requestData);
	}
}
