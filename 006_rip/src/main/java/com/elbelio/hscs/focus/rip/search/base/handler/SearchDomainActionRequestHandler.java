/*
 * Handles PUT /actions/{action}/invoke by running a named action of the search handler with a JSON
 * body. The handler is always looked up under the actual name of SearchDomainType.Views, whatever
 * the URL, and the action is then found by name in that handler's action map. A missing handler, a
 * null action map or an unknown action name each give 404 before the body is read. The request is
 * read into RequestData, and only then does the global processing count go up around the action
 * call, with a matching decrement in every case.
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
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRequestFlowController;
import com.elbelio.hscs.focus.rip.search.def.SearchDomainType;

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
import com.sun.jersey.api.core.ResourceContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

/**
 * アクションのリクエストを処理するハンドラ( "/actions/{action name}/invoke" )。
 * 
 */
@Path("/actions")
public class SearchDomainActionRequestHandler {

    /**
     * Bound from the version segment of the enclosing path.
     */
    @PathParam("version")
    private String version;

    @Context
    private ServletConfig config;

    /**
     * The pattern limits the action name to one segment: in /actions/export/invoke the operation
     * is "export", and a name containing a slash does not match. Without a Content-Type header the
     * body is read as JSON.
     */
    @PUT
    @Path("{action:[^/]+}/invoke")
    @Produces("application/json")
    @Consumes("application/json")
    public Response invokeAsPut(InputStream inputStream, @PathParam("action") String operation,
            @Context ResourceContext rc, @Context Providers providers,
            @HeaderParam("Content-Type") @DefaultValue("application/json") MediaType contentType)
            throws WebApplicationException, RipException {

        QueryContext queryContext = rc.getResource(QueryContext.class);

        // The action handler lives on the Views search handler, so actions registered through
        // DefaultSearchHandler.registerAction on that handler are the ones reachable here.
        String actualViewName = SearchDomainType.Views.getActualName();
        IRestHandler handler = SearchHandlerHolder.getInstance().getHandler(actualViewName);

        if (handler == null) {
            throw new WebApplicationException(404);
        }

        IActionHandler actionHandler = handler.getActionHandler();
        Map<String, IAction> actions = actionHandler.getActions();

        // A handler without any action map and a map without this name are both reported as 404,
        // so callers cannot tell them apart.
        if (actions == null) {
            throw new WebApplicationException(404);
        }

        IAction action = actions.get(operation);

        if (action == null) {
            throw new WebApplicationException(404);
        }

        // The action is passed to the reader, which uses it for the request data, and the body is
        // parsed before the counter is touched, so a read failure leaves the count unchanged.
        RequestData requestData = ResourceUtil.readRequest(inputStream, queryContext, providers, contentType, null, action);

        // The increment sits outside the try, so the finally block only decrements after a
        // successful increment, keeping the count balanced when invoke or handleResult throws.
        SearchRequestFlowController.incrementProcessingCount();

        try {
            // アクションを呼ぶ。
            HttpResult<?> ret = action.invoke(null, requestData);

            // リターンデータを処理する。
            return ResourceUtil.handleResult(ret);

        } finally {
            SearchRequestFlowController.decrementProcessingCount();
        }
    }
}
