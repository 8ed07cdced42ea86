/*
 * Exposes REST endpoints under /{version}/objects/{objectType} and sends each request to the
 * handler that the RestHandlerHolder singleton has registered for the objectType path segment.
 * Every operation runs the same steps in order. It fetches the QueryContext from the Jersey
 * ResourceContext, looks up the handler and answers 404 if none is registered, and builds
 * RequestData through ResourceUtil.readRequest. It then calls the matching method on the handler's
 * resource handler and turns the HttpResult into a Response with ResourceUtil.handleResult. Find,
 * replace and delete also derive a storage device ID through getStorageDeviceID.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.restobject;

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
import java.util.Arrays;
import java.util.List;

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
 * Object RESTful Handler
 */
@Path("/{version}/objects/{objectType}")
public class RestObjectRequestHandler {
	/**
	 * Resource types whose objectId is reused as the storage device ID. When the handler reports
	 * the resource type "storages", the objectId is passed on as the storage device ID; for any
	 * other type the storage device ID is null.
	 */
	private final List<String> STORAGE_DEVICE_ID_GET_API_LIST = Arrays
			.asList("storages");
	/**
	 * Api version
	 */
	@PathParam("version")
	private String version;
	
	/**
	 * Key for the object handler lookup in every method; an unregistered value yields 404 before
	 * any request body is read.
	 */
	@PathParam("objectType")
	private String objectType;
	
	@Context
    private ServletConfig config;

	@GET
    @Produces(MediaType.APPLICATION_JSON)
    @Encoded
    @Path("/{objectId}")
    public Response find(@Context ResourceContext rc,
    					 @Context Providers providers,
    					 @PathParam("objectId") String objectId)
    					 throws RipException {
		
		// QueryContext carries the request's URI info and HTTP method, and readRequest receives it
		// so RequestData can be built from the query.
		QueryContext c = rc.getResource(QueryContext.class);
		
		// The handler is looked up before the request is read, so an unknown objectType fails fast
		// with 404 and no handler code runs.
		IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null) {
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}
		
		// GET has no body or content type, so those arguments are null; only the objectId from the
		// path and the query context go into RequestData.
		RequestData requestData = ResourceUtil.readRequest(null, c, providers, null, objectId, handler);
		// Must run after readRequest because it reads the objectId back out of the RequestData
		// built there.
		String storageDeviceId = getStorageDeviceID(requestData, handler);
		HttpResult<?> ret = handler.getResourceHandler().handleSingleGetMethod(storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
    }

	@GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response list(@Context ResourceContext rc) throws RipException {
		
		QueryContext c = rc.getResource(QueryContext.class);
		
		IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null) {
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}
		
		// The collection GET has no objectId in its path, so null is passed both to readRequest
		// and as the storage device ID for handleCollectionGetMethod.
		RequestData requestData = ResourceUtil.readRequest(null, c, null, null, null, handler);
		HttpResult<? extends IResourceCollection> ret = handler.getResourceHandler().handleCollectionGetMethod(null, requestData);
		return ResourceUtil.handleResult(ret);
    }
    
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Encoded
    @Path("/{objectId}")
    public Response replace(final InputStream inputStream,
		    				@Context ResourceContext rc,
		    				@Context Providers providers,
		    				@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType,
		    				@PathParam("objectId") String objectId) throws RipException {
    	
    	QueryContext c = rc.getResource(QueryContext.class);
    	
    	IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null) {
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}
    	
    	// The body is parsed using the Content-Type header, which JAX-RS fills with JSON when the
    	// header is absent.
    	RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, handler);
    	String storageDeviceId = getStorageDeviceID(requestData, handler);
		HttpResult<?> ret = handler.getResourceHandler().handlePutMethod(storageDeviceId, requestData);
		return ResourceUtil.handleResult(ret);
    }
    
    /**
     * Has no HTTP method annotation, so JAX-RS does not route requests here. It forwards to the
     * PUT variant with a null objectId, so readRequest gets no id from the path.
     */
    public Response replace(final InputStream inputStream,
		    				@Context ResourceContext rc,
		    				@Context Providers providers,
		    				@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType) throws RipException {
    	return replace(inputStream, rc, providers, contentType, null);
    }
    
    /**
     * Private, and called only from createAs with a null objectId. POST always hands
     * handlePostMethod a null storage device ID, even for the "storages" type.
     */
    private Response create(final InputStream inputStream,
		    				@Context ResourceContext rc,
		    				@Context Providers providers,
		    				@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType,
		    				@PathParam("objectId") String objectId) throws RipException {
    	
    	QueryContext c = rc.getResource(QueryContext.class);
    	
    	IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
    	if (handler == null) {
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}
    	
    	RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, handler);
		HttpResult<?> ret = handler.getResourceHandler().handlePostMethod(null, requestData);
		return ResourceUtil.handleResult(ret);
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response createAs(final InputStream inputStream,
				    		@Context ResourceContext rc,
				    		@Context Providers providers,
				    		@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType) throws RipException {
    	// Creation targets the collection path, which has no objectId segment, so the id passed on
    	// is null.
    	return create(inputStream, rc, providers, contentType, null);
    }
    
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Encoded
    @Path("/{objectId}")
    public Response delete(final InputStream inputStream,
		    				@Context ResourceContext rc,
		    				@Context Providers providers,
		    				@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType,
		    				@PathParam("objectId") String objectId) throws RipException {
    	QueryContext c = rc.getResource(QueryContext.class);

    	IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
		if (handler == null) {
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}
    	
    	// DELETE here reads a JSON body as well as the objectId, and both reach handleDeleteMethod
    	// together with the derived storage device ID.
    	RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, objectId, handler);
    	String storageDeviceId = getStorageDeviceID(requestData, handler);
		HttpResult<?> ret = handler.getResourceHandler().handleDeleteMethod(storageDeviceId, requestData);
    	return ResourceUtil.handleResult(ret);
    }

    @OPTIONS
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{objectId}")
    public Response options(@Context ResourceContext rc, @PathParam("objectId") String objectId) throws RipException {
    	
    	QueryContext c = rc.getResource(QueryContext.class);
    	IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler(objectType);
    	if (handler == null) {
    		throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
    	}
    	IResourceHandler resourceHandler = handler.getResourceHandler();
    	// validateMethod checks the current HTTP method against this objectId before the Allow
    	// header is built. The header lists the methods that the handler's allow-methods holder
    	// reports for the same id.
    	ResourceUtil.validateMethod(c.getHttpMethod(), objectId, resourceHandler);
    	return Response.ok().header("Allow", resourceHandler.getAllowMethodsHolder().getAllowedMethodList(objectId)).build();	
    }
    
    @OPTIONS
    @Produces(MediaType.APPLICATION_JSON)
    public Response options(@Context ResourceContext rc) throws RipException {
    	// OPTIONS on the collection path delegates with a null objectId, so both validation and
    	// the allowed-method list are looked up for a null id.
    	return options(rc, null);
    }
    
    /**
     * Returns the objectId when the handler's resource type is in STORAGE_DEVICE_ID_GET_API_LIST,
     * and null otherwise. For example, a "storages" handler with objectId "7" yields "7", and any
     * other type yields null.
     */
    private String getStorageDeviceID(RequestData requestData, IRestHandler handler) {
    	
    	if(STORAGE_DEVICE_ID_GET_API_LIST.contains(handler.getResourceType())) {
    		return requestData.getObjectId();
    	}
    	
		return null;
	}

}
