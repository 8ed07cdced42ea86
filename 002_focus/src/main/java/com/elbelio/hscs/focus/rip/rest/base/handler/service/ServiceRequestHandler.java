/*
 * Serves one named service at /services/{service-name}, with no version, device or object id in
 * the path. Each method fetches the QueryContext and looks up the service handler by name in the
 * RestHandlerHolder singleton, answering 404 if none is registered. It then delegates to that
 * handler's resource handler and converts the HttpResult with ResourceUtil.handleResult. Every
 * call passes null as the objectId and as the storage device ID, so the service itself is the
 * addressed resource.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.service;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IResourceHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RestHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.sun.jersey.api.core.ResourceContext;

import java.io.InputStream;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletResponse;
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
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

/**
 * Service RESTful Handler
 */
@Path("/services/{service-name}")
public class ServiceRequestHandler
{
	/**
	 * Service name
	 */
	@PathParam("service-name")
	private String serviceName;

	@Context
	private ServletConfig config;


	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Encoded
	public Response find(@Context ResourceContext rc, @Context Providers providers) throws RipException
	{
		QueryContext c = rc.getResource(QueryContext.class);

		// The lookup happens before anything is read, so an unregistered service name fails with
		// 404 without running handler code.
		IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
		if (handler == null)
		{
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}

		// A GET carries no body, so the stream and content type are null, while providers are
		// still passed to readRequest.
		RequestData requestData = ResourceUtil.readRequest(null,c, providers, null, null, handler);
		HttpResult<?> ret = handler.getResourceHandler().handleSingleGetMethod(null, requestData);
		return ResourceUtil.handleResult(ret);
	}

	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Encoded
	public Response replace(final InputStream inputStream, @Context ResourceContext rc,@Context Providers providers,
			@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType) throws RipException
	{

		QueryContext c = rc.getResource(QueryContext.class);

		IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
		if (handler == null)
		{
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}

		// The body is parsed with the Content-Type header, which defaults to JSON when missing,
		// and then goes to handlePutMethod with no object or device id.
		RequestData requestData = ResourceUtil.readRequest(inputStream,c, providers, contentType, null, handler);
		HttpResult<?> ret = handler.getResourceHandler().handlePutMethod(null, requestData);
		return ResourceUtil.handleResult(ret);
	}

	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Encoded
	public Response create(final InputStream inputStream, @Context ResourceContext rc,@Context Providers providers,
			@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType) throws RipException
	{

		QueryContext c = rc.getResource(QueryContext.class);

		IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
		if (handler == null)
		{
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}

		// Reads the request the same way as replace but routes it to handlePostMethod, so creation
		// and replacement differ only in the resource handler method called.
		RequestData requestData = ResourceUtil.readRequest(inputStream,c, providers, contentType, null, handler);
		HttpResult<?> ret = handler.getResourceHandler().handlePostMethod(null, requestData);
		return ResourceUtil.handleResult(ret);

	}

	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Encoded
	public Response delete(@Context ResourceContext rc) throws RipException
	{
		QueryContext c = rc.getResource(QueryContext.class);

		IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
		if (handler == null)
		{
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}

		// Stream, providers and content type are all null, so a body sent with DELETE is not
		// passed to readRequest despite the JSON @Consumes.
		RequestData requestData = ResourceUtil.readRequest(null,c, null, null, null, handler);
		HttpResult<?> ret = handler.getResourceHandler().handleDeleteMethod(null, requestData);
		return ResourceUtil.handleResult(ret);
	}

	@OPTIONS
	@Produces(MediaType.APPLICATION_JSON)
	public Response options(@Context ResourceContext rc) throws RipException
	{

		QueryContext c = rc.getResource(QueryContext.class);

		IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
		if (handler == null)
		{
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}
		IResourceHandler resourceHandler = handler.getResourceHandler();
		// validateMethod checks the current HTTP method before the Allow header is built. The
		// header lists the methods that the allow-methods holder reports for a null object id,
		// because this path names no object.
		ResourceUtil.validateMethod(c.getHttpMethod(), null, resourceHandler);
		return Response.ok().header("Allow", resourceHandler.getAllowMethodsHolder().getAllowedMethodList(null)).build();
	}

}
