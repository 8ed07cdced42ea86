/*
 * Routes CRUD and OPTIONS requests for storage objects to the REST handler that RestHandlerHolder
 * registers for objectType. Paths with an /{objectId} segment address one object through GET, PUT,
 * DELETE and OPTIONS, while the bare path lists with GET, creates with POST and answers OPTIONS
 * with a null id. Each request looks up the handler first and answers 404 when it is missing,
 * builds RequestData with ResourceUtil.readRequest, then calls the resource handler with
 * storageDeviceId as the first argument. The returned HttpResult is converted by
 * ResourceUtil.handleResult. createAs and the bare-path options delegate to their id-taking
 * counterparts with a null objectId.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.object;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IResourceHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RestHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.sun.jersey.api.core.ResourceContext;

import java.io.InputStream;

import javax.servlet.ServletConfig;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.Encoded;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

@Path("/{version}/objects/storages/{storageDeviceId}/{objectType}")
public class ObjectRequestHandler {

    @PathParam("version")
    private String version;

    /**
     * Passed as the first argument of every resource-handler call below.
     */
    @PathParam("storageDeviceId")
    private String storageDeviceId;

	/**
	 * Sole key for the handler lookup; an unregistered type yields 404 on every route.
	 */
	@PathParam("objectType")
	private String objectType;
	
    @Context
    private ServletConfig config;

	@GET
	@Produces({"application/json"})
	@Encoded
	@Path("/{objectId}")
	public Response find(
			@Context final ResourceContext rc,
			@Context final Providers providers,
			@PathParam("objectId") final String objectId
			) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		// No body is read; the object id is what narrows this GET to one instance.
		RequestData requestData = ResourceUtil.readRequest(null, c, providers, null, objectId, handler);
		HttpResult<?> ret = handler.getResourceHandler().handleSingleGetMethod(
				storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
	}

	@GET
	@Produces({"application/json"})
	public Response list(@Context final ResourceContext rc
			) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		// Collection GET passes neither providers nor an object id to readRequest.
		RequestData requestData = ResourceUtil.readRequest(null, c, null, null, null, handler);
		HttpResult<? extends IResourceCollection> ret = handler.getResourceHandler()
				.handleCollectionGetMethod(storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
	}

	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Encoded
	@Path("/{objectId}")
	public Response replace(final InputStream inputStream,
            @Context final ResourceContext rc, 
            @Context final Providers providers,
            @HeaderParam("Content-Type") @DefaultValue("application/json") final MediaType contentType,
            @PathParam("objectId") final String objectId
            ) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		// Body, providers, Content-Type (application/json when the header is absent) and the id
		// all go to readRequest.
		RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, handler);
		HttpResult<?> ret = handler.getResourceHandler().handlePutMethod(
				storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
	}

	public Response replace(final InputStream inputStream,
	                        @Context final ResourceContext rc, @Context final Providers providers,
			@HeaderParam("Content-Type") @DefaultValue("application/json") final MediaType contentType
			) throws RipException {
		// Delegates to the id-taking replace with a null objectId.
		return replace(inputStream, rc, providers, contentType, null);
	}
		

	/**
	 * Shared creation path; createAs reaches it with a null objectId, so readRequest receives no
	 * id.
	 */
	private Response create(final InputStream inputStream,
	                        @Context final ResourceContext rc, @Context final Providers providers,
			@HeaderParam("Content-Type") @DefaultValue("application/json") MediaType contentType, 
			@PathParam("objectId") final String objectId
			) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);
		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, handler);
		HttpResult<?> ret = handler.getResourceHandler().handlePostMethod(
				storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
	}

	/**
	 * POST is mapped only on the bare collection path; no POST method is declared for /{objectId}.
	 */
	@POST
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public Response createAs(final InputStream inputStream,
			@Context final ResourceContext rc, @Context final Providers providers,
			@HeaderParam("Content-Type") @DefaultValue("application/json") MediaType contentType
			) throws RipException {
		return create(inputStream, rc, providers, contentType, null);
	}

	/**
	 * Unlike the configuration DELETE, this one reads the request body and Content-Type as well as
	 * the id.
	 */
	@DELETE
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Encoded
	@Path("/{objectId}")
	public Response delete(final InputStream inputStream,
                               @Context final ResourceContext rc,
                               @Context final Providers providers,
			@HeaderParam("Content-Type") @DefaultValue("application/json") final MediaType contentType,
			@PathParam("objectId") final String objectId
			) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		// Body and id are packed together, so the handler's delete can use both.
		RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, handler);
		HttpResult<?> ret = handler.getResourceHandler().handleDeleteMethod(
				storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
	}

	public Response delete(@Context final ResourceContext rc
			) throws RipException {
		return delete(null, rc, null, null, objectType);
	}


	@OPTIONS
	@Produces({"application/json"})
	@Path("/{objectId}")
	public Response options(@Context final ResourceContext rc, 
			@PathParam("objectId") final String objectId
			) throws RipException {
		final QueryContext c = rc.getResource(QueryContext.class);

		final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null)
		{
			throw new WebApplicationException(404);
		}

		IResourceHandler resourceHandler = handler.getResourceHandler();
		// Both validation and the Allow list receive the object id, or null when reached from the
		// bare-path options.
		ResourceUtil.validateMethod(c.getHttpMethod(), objectId, resourceHandler);

		// The Allow header carries whatever list the handler's AllowMethodsHolder reports for this
		// id.
		return Response.ok().header("Allow", resourceHandler.getAllowMethodsHolder().getAllowedMethodList(objectId)).build();
	}
		

	@OPTIONS
	@Produces({"application/json"})
	public Response options(@Context final ResourceContext rc
			) throws RipException {
		// OPTIONS on the bare path delegates with a null id, as the configuration options does.
		return options(rc, null);
	}


}
