/*
 * Handles GET /{view-name} for search resources. The view name from the URL goes through
 * SearchAliasMapper to get the registered name, and the handler is fetched from
 * SearchHandlerHolder, with 404 if none exists. The request is built from the query context alone,
 * since a GET carries no body. The resource handler's collection GET then runs between an
 * increment and a decrement of the global processing count.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.SearchHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRequestFlowController;

import javax.servlet.ServletConfig;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import com.sun.jersey.api.core.ResourceContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * 検索リソースのリクエストを処理するハンドラ( "/{view name}" )。
 * 
 */
@Path("/{view-name}")
public class SearchRequestHandler {

    // API のバージョン。
    @PathParam("version")
    private String version;

    // リソースの名前。
    @PathParam("view-name")
    private String viewName;

    /**
     * Injected by the container.
     */
    @Context
    private ServletConfig config;

    @GET
    @Produces("application/json")
    public Response search(@Context ResourceContext rc) throws RipException {

        // The QueryContext supplies the query parameters, including the $query that
        // SearchResourceHandler later parses.
        QueryContext queryContext = rc.getResource(QueryContext.class);

        // Aliases let the URL use a different name than the one the handler was registered under.
        String actualViewName = SearchAliasMapper.getActualName(viewName);
        IRestHandler handler = SearchHandlerHolder.getInstance().getHandler(actualViewName);

        if (handler == null) {
            throw new WebApplicationException(404);
        }

        // Stream, providers and content type are null because no body is read, and the handler is
        // passed instead of an action.
        RequestData requestData = ResourceUtil.readRequest(null, queryContext, null, null, null, handler);
        // Incremented only after the request was read successfully, and paired with the decrement
        // in the finally block so that a throwing handler cannot leave the count raised.
        SearchRequestFlowController.incrementProcessingCount();

        try {
            // リソースを操作する。
            HttpResult<? extends IResourceCollection> ret = handler.getResourceHandler()
                    .handleCollectionGetMethod(null, requestData);

            // リターンデータを処理する。
            return ResourceUtil.handleResult(ret);

        } finally {
            SearchRequestFlowController.decrementProcessingCount();
        }
    }
}
