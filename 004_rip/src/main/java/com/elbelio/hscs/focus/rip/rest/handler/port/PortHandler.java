/*
 * Serves the REST Port resource: GET on one port or on the collection, and PUT on one port to
 * change its attribute. Each GET opens a channel for the caller's authentication, reads ports
 * through GetPortLogic built on the CliPort field mapping, and returns 200. The collection GET can
 * narrow its list with query filters. PUT first checks that the port exists, then hands a
 * ModifyPortTemplate to a ModifyPortJob and returns it as an asynchronous result, with locking
 * enabled for PUT.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPort;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.port.logic.GetPortLogic;
import com.elbelio.hscs.focus.rip.rest.handler.port.logic.ModifyPortJob;
import com.elbelio.hscs.focus.rip.rest.handler.port.logic.ModifyPortTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.port.util.PortUtil;
import com.elbelio.hscs.focus.rip.rest.handler.port.validator.PortValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.port.validator.PortValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.PortQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.CustomDataFilterUtil;
import com.elbelio.hscs.focus.rip.rest.utils.FilterAttributeUtil;

import java.util.ArrayList;
import java.util.List;

public class PortHandler extends DefaultObjectHandler {

	/**
	 * Built once in the constructor from defs and shared by both GET methods and the existence
	 * check in PUT.
	 */
	private GetPortLogic logic;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(PortHandler.class);

	private CliFieldMapping.CliJavaMapping<CliPort> defs = null;

	/**
	 * @param rip
	 */
	public PortHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.Port, rip);
		defs = CliFieldMapping.createCliJavaMapping(CliPort.class);
		logic = new GetPortLogic(defs);
		// The single-instance URI accepts GET and PUT, while the collection URI accepts only GET.
		setupMethods(new UriType(NumOfInstance.SINGLE),AllowMethod.GET, AllowMethod.PUT);
		setupMethods(new UriType(NumOfInstance.COLLECTION),AllowMethod.GET);
		// Registers PortValidator under this handler class and its resource type.
		validationManager.registerValidator(new ValidatorTypeInfo(PortHandler.class, resourceType), new PortValidator());
		// Only PUT is given the lock; the GET methods are not.
		enableLock(AllowMethod.PUT);
	}

	@Override
	public HttpResult<Port> handleSingleGetMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		HttpResult<Port> result;
		try {
			Object[] logParam = { "query=" + query };
			logger.beginMethod(METHOD_NAME, logParam);
			Authentication auth = query.getAuthentication();

			// The cast relies on the single-port URI supplying a PortObjectIdModel.
			PortObjectIdModel portObjectId = (PortObjectIdModel) query.getObjectIdModel();
			String portName = portObjectId.getPortId();

			// try-with-resources closes the channel on success and on failure. The catch rethrows
			// the same exception, so errors from getPort reach the caller unchanged, while finally
			// still logs the end.
			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				Port port = logic.getPort(session, portName);
				result = new HttpResult<>(200, port);
			} catch (RipException ex) {
				throw ex;
			}
		}

		finally {
			logger.endMethod(METHOD_NAME);
		}

		return result;
	}

	@Override
	public HttpResult<ResourceCollection<Port>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		HttpResult<ResourceCollection<Port>> result;
		try {
			Object[] logParam = { "query=" + query };
			logger.beginMethod(METHOD_NAME, logParam);

			PortQueryModel portQueryModel = (PortQueryModel) query.getQueryModel();

			Authentication auth = query.getAuthentication();

			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				// Every port is read first and filtering happens in memory afterwards.
				List<Port> ports = logic.getAllPorts(session);

				ArrayList<FilterAttributeUtil> filterList = PortUtil.getFilterList(portQueryModel);

				// An empty filter list leaves all ports in the result.
				if (!filterList.isEmpty()) {
					ports = CustomDataFilterUtil.applyCustomFilter(ports, filterList);
				}

				ResourceCollection<Port> ret = new ResourceCollection<Port>(ports);
				result = new HttpResult<ResourceCollection<Port>>(200, ret);
			} catch (RipException ex) {
				throw ex;
			}

		} finally {
			logger.endMethod(METHOD_NAME);
		}
		return result;
	}

	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handlePutMethodAsync";
		Object[] logParam = { "query=" + query };
		// beginMethod sits outside the try here, but endMethod still runs in finally.
		logger.beginMethod(METHOD_NAME, logParam);

		AsyncHttpResult result;

		Authentication auth = query.getAuthentication();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			PortObjectIdModel portObjectIdModel = (PortObjectIdModel) query.getObjectIdModel();
			String portId = portObjectIdModel.getPortId();

			// Fails when the port does not exist
			try {
				// The returned port is discarded; the call matters only for the exception it
				// throws when the port is missing.
				logic.getPort(session, portId);
			} catch (RipException ex) {
				throw ex;
			}

			// Only portAttribute is taken from the request body; the port id comes from the URI.
			Port port = (Port) query.getBodyRootModel();

			String portAttribute = port.getPortAttribute();

			ModifyPortTemplate template = new ModifyPortTemplate();
			template.setPortId(portId);
			template.setPortAttribute(portAttribute);

			// The session closes when this block exits, so the job receives rip, auth and query
			// rather than the session.
			ModifyPortJob job = new ModifyPortJob(resourceType, rip, auth, query);
			job.setup(template);
			// The job is set up but not run here; the result only wraps it.
			result = new AsyncHttpResult(job);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
		return result;
	}

	@Override
	protected void registerValidationManager() {
		// Replaces the validation manager with a PortValidationManager for this resource type.
		// This is the field the constructor's registerValidator call works on.
		validationManager = new PortValidationManager(resourceType);
	}

}
