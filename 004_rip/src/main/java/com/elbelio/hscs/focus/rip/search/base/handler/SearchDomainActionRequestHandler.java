/*
 * Jersey resource serving PUT /{version}/views/actions/{action}/invoke. It finds the handler
 * registered for the views domain's actual name, looks up the named action in that handler's
 * action map, reads the JSON body into request data, runs the action and converts its HttpResult
 * into the response. A missing handler, a null action map or an unknown action name each give 404.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IActionHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.SearchHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.search.def.SearchDomainType;
import com.sun.jersey.api.core.ResourceContext;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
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
 * /rest/{version}/views/actionsのHTTPリクエスト処理をまとめたクラスです。jersey用。
 *
 */
@Path(value = "/{version}/views/actions")
public class SearchDomainActionRequestHandler {
    
    /**
     * URIに含まれるバージョン
     */
    @PathParam("version")
    private String version;

    /**
     * コンフィグの取得に使用します。
     */
    @Context
    private ServletConfig config;
    
    /**
     * The {action:[^/]+} pattern matches a single path segment, so an action name never contains a
     * slash.
     */
    @PUT
    @Path(value = "{action:[^/]+}/invoke")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public Response invokeAsPut(InputStream in, @PathParam("action") String actionName,
                    @Context ResourceContext rc, @Context Providers providers,
                    @HeaderParam("Content-Type") @DefaultValue(MediaType.APPLICATION_JSON) MediaType defMediaType)
    throws WebApplicationException, RipException {
        
        QueryContext context = rc.getResource(QueryContext.class);
        // The domain is fixed to the views domain; the version in the path does not change which
        // handler is used.
        String domainName = SearchDomainType.Views.getActualName();
        
        // Handlers are registered in SearchHandlerHolder under their domain name, so this finds
        // the handler whose actions were added through registerAction.
        IRestHandler handler = SearchHandlerHolder.getInstance().getHandler(domainName);
        if (handler == null) {
            throw new WebApplicationException(404);
        }
        
        IActionHandler actionHandler = handler.getActionHandler();
        Map<String, IAction> actions = actionHandler.getActions();
        if (actions == null) {
            throw new WebApplicationException(404);
        }
        
        IAction action = actions.get(actionName);
        if (action == null) {
            throw new WebApplicationException(404);
        }
        
        // The request body stream is read with the action itself, so parsing follows that action's
        // definition.
        RequestData req = 
            ResourceUtil.readRequest(in, context, null, action);
        HttpResult<?> ret = action.invoke(null, req);
        // Converts the action's HttpResult, success or error, into the JAX-RS Response.
        return ResourceUtil.handleResult(ret);
    }
}
