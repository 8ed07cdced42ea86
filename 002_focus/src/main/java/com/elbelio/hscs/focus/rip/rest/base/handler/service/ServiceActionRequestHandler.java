/*
 * Lists and invokes the actions that a named service offers for one storage device, under
 * /{version}/{storageDeviceId}/services/{service-name}/actions. Both methods find the service
 * handler by name in the RestHandlerHolder singleton and use its action handler's map from action
 * name to IAction. GET turns that map into a collection of links. PUT on {action}/invoke reads the
 * request body, runs the named action against the storageDeviceId taken from the path, and
 * converts the result with ResourceUtil.handleResult.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.service;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IActionHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RestHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.AtomLink;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.sun.jersey.api.core.ResourceContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletResponse;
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
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

@Path("/{version}/{storageDeviceId}/services/{service-name}/actions")
public class ServiceActionRequestHandler
{
	@PathParam("version")
    private String version;
	
	/**
	 * Taken from the URL and passed unchanged to IAction.invoke, so the path decides which device
	 * the action runs against.
	 */
	@PathParam("storageDeviceId")
	private String storageDeviceId;
	
	/**
	 * Key for the service handler lookup; it is also passed to readRequest in the objectId
	 * position when an action is invoked.
	 */
	@PathParam("service-name")
	String serviceName;
	
    @Context
    private ServletConfig config;
    
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response list(@Context ResourceContext rc) throws RipException {
    	QueryContext c = rc.getResource(QueryContext.class);
    	IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
    	if (handler == null){
    		throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
    	}
    	
    	IActionHandler actionHandler = handler.getActionHandler();
		Map<String, IAction> actions = actionHandler.getActions();    	
    	// A null map answers 204 No Content, while an empty map falls through and returns 200 with
    	// an empty collection.
    	if (actions == null){
			return Response.noContent().build();
		}
    	List<AtomLink> links = new ArrayList<AtomLink>();
		for (Map.Entry<String, IAction> action : actions.entrySet()) {
			AtomLink link = new AtomLink();
			// Each href is the absolute request URI plus the action name, with the first "restapi"
			// replaced by "ConfigurationManager". For example, a request to
			// .../restapi/v1/d1/services/s/actions with action "start" gives
			// .../ConfigurationManager/v1/d1/services/s/actions/start.
			link.setHref(c.getUriInfo()
				.getAbsolutePathBuilder()
				.path(action.getKey())
				.build()
				.toString()
				.replaceFirst("restapi", "ConfigurationManager"));
			links.add(link);
		}
		ResourceCollection<AtomLink> ret = new ResourceCollection<AtomLink>(links);               
        return Response.ok().entity(ret).build();

    }
    
    @PUT
    @Path("{action:[^/]+}/invoke")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public Response invokeAsPut(final InputStream inputStream,
    							@PathParam("action") String operation,
                                @Context ResourceContext rc,
				    			@Context Providers providers,
				    			@HeaderParam(HttpHeaders.CONTENT_TYPE) @DefaultValue(MediaType.APPLICATION_JSON) MediaType contentType)
    										throws WebApplicationException, RipException {
		
		QueryContext c = rc.getResource(QueryContext.class);		
		IRestHandler handler = RestHandlerHolder.getInstance().getServiceHandler(serviceName);
    	if (handler == null) {
			throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
		}				
    	
    	IActionHandler actionHandler = handler.getActionHandler();
		Map<String, IAction> actions = actionHandler.getActions();    	
    	// A null action map gives 404 here rather than the 204 that list returns, just like an
    	// unknown service or action name.
    	if(actions == null) {
    		throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
    	} 
    	IAction action = actions.get(operation);
    	if(action == null) {
    		throw new WebApplicationException(HttpServletResponse.SC_NOT_FOUND);
    	}
    	
		// The IAction itself is passed where the object handlers pass their IRestHandler, and
		// serviceName fills the objectId slot.
		RequestData requestData = ResourceUtil.readRequest(inputStream, c, providers, contentType, serviceName, action);
    	HttpResult<?> ret = action.invoke(storageDeviceId, requestData);    	    		   		
		return ResourceUtil.handleResult(ret);
	}
    

}
