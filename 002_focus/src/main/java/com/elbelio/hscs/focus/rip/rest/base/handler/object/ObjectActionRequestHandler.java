/*
 * Serves actions on one storage object: a GET on an action name returns that action's template,
 * and a PUT on {action}/invoke runs it. Both methods resolve the object type's REST handler from
 * RestHandlerHolder, take the action map from its action handler and pick the action by name,
 * answering 404 at any missing step. The action itself, not the REST handler, is passed to
 * ResourceUtil.readRequest together with the object id. The storage device id goes as the first
 * argument of the action call.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.object;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IActionHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RestHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.sun.jersey.api.core.ResourceContext;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

/**
 * The version, storage device, type and id segments are injected into the fields below for each
 * request.
 */
@Path("/{version}/objects/storages/{storageDeviceId}/{objectType}/{objectId}/actions")
public class ObjectActionRequestHandler {

    @PathParam("version")
    private String version;

    @PathParam("storageDeviceId")
    private String storageDeviceId;

	@PathParam("objectType")
	private String objectType;

	@PathParam("objectId")
	private String objectId;

	@Context
	private ServletConfig config;

	/**
	 * [^/]+ limits the action name to one path segment, so a GET on .../actions/x/invoke matches
	 * no method here.
	 */
	@GET
	@Path("{actionName:[^/]+}")
	@Produces({ "application/json" })
	public ActionTemplateObject getActionTemplate(@Context final ResourceContext rc,
			@PathParam("actionName") final String actionName
			) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		// Object handlers are looked up by objectType; the storage device id plays no part in the
		// lookup.
		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		final IActionHandler actionHandler = handler.getActionHandler();
		final Map<String, IAction> actions = actionHandler.getActions();
		// An action handler that returns no map is treated like an unknown action, with 404.
		if (actions == null)
		{
			throw new WebApplicationException(404);
		}

		// Lookup is by exact key, so the name must match the map entry as given in the path.
		final IAction action = actions.get(actionName);
		if (action == null)
		{
			throw new WebApplicationException(404);
		}

		// Reading the template needs no body, so stream, providers and content type are null.
		RequestData requestData = ResourceUtil.readRequest(null, c, null, null, objectId, action);
		final ActionTemplateObject ato = action.getActionTemplateObject(storageDeviceId, requestData);
		// A null template is reported as 404, the same as an unknown action.
		if (ato == null)
		{
			throw new WebApplicationException(404);
		}

		// Returned as the entity itself for the application/json writer, not through
		// ResourceUtil.handleResult as invokeAsPut does.
		return ato;
	}

	@PUT
	@Path("{action:[^/]+}/invoke")
	@Produces({"application/json"})
	@Consumes({"application/json"})
	public Response invokeAsPut(final InputStream inputStream,
			@PathParam("action") final String operation,
            @Context final ResourceContext rc, @Context final Providers providers,
            @HeaderParam("Content-Type") @DefaultValue("application/json") final MediaType contentType
            ) throws WebApplicationException, RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		final IActionHandler actionHandler = handler.getActionHandler();
		final Map<String, IAction> actions = actionHandler.getActions();
		if (actions == null)
		{
			throw new WebApplicationException(404);
		}

		// The name comes from the {action} segment, bound to the parameter called operation.
		final IAction action = actions.get(operation);
		if (action == null)
		{
			throw new WebApplicationException(404);
		}

		RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, action);
		// The action's result, success or error, is turned into a Response by handleResult.
		HttpResult<?> ret = action.invoke(storageDeviceId,
				requestData);
		return ResourceUtil.handleResult(ret);
	}
}
