/*
 * Jersey resource for GET /{version}/views/{view-name}. It maps the view name to its actual name,
 * finds the handler registered under that name, reads the request without a body and passes it to
 * that handler's resource handler. The collection GET result becomes the JSON response, and an
 * unregistered view gives 404.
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
import com.sun.jersey.api.core.ResourceContext;

import javax.servlet.ServletConfig;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * /rest/{version}/viewsのHTTPリクエスト処理をまとめたクラスです。jersey用。
 *
 */
@Path(value = "/{version}/views/{view-name}")
public class SearchRequestHandler {
    
    /**
     * URIに含まれるバージョン
     */
    @PathParam("version")
    private String version;

    /**
     * URIに含まれるリソース名
     */
    @PathParam("view-name")
    private String viewName;

    /**
     * コンフィグの取得に使用します。
     */
    @Context
    private ServletConfig config;

    /**
     * GETメソッド処理
     * @return 検索結果のレスポンス
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response search(@Context ResourceContext rc) throws RipException {
        
        QueryContext context = rc.getResource(QueryContext.class);
        
        // A name matching a SearchViewType alias is replaced by its actual name; other names are
        // used as given.
        String domainName = SearchAliasMapper.getActualName(viewName);
        
        IRestHandler handler = SearchHandlerHolder.getInstance().getHandler(domainName);
        if(handler == null) {
            throw new WebApplicationException(404);
        }

        RequestData req = 
            ResourceUtil.readRequest(null, context, null, handler);

        HttpResult<? extends IResourceCollection> ret = handler.getResourceHandler()
                .handleCollectionGetMethod(null, req);
        // The HttpResult, whether a search result or an error result, is turned into the Response.
        return ResourceUtil.handleResult(ret);
    }

}
