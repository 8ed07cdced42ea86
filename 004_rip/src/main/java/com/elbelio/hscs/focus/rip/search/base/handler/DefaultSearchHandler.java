/*
 * Abstract base for search REST handlers that accept only GET on a collection URI. The constructor
 * wires in a SearchResourceHandler that receives the request, resolves the storage, validates and
 * logs in, and then calls back handleCollectionGetMethodSync here. That method builds a
 * SearchQuery, checks the user's permissions and hands the query to the subclass's search. The
 * enabledAuthCheck flag is read by the resource handler and passed to the utility methods, so
 * turning it off skips storage lookup, login, authentication lookup and permission checks
 * together.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultActionHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultRestHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

/**
 * 検索RESTハンドラクラス
 */
public abstract class DefaultSearchHandler extends DefaultRestHandler {
    
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DefaultSearchHandler.class);

    // 検索機能コンテキスト
    protected SearchRipManagerContext searchContext;
    
    static {
        // Runs once when the class loads, marking GET as the allowed method for collection URIs in
        // the inherited filter.
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.COLLECTION, AllowMethod.GET);
    }

    // true: 検索機能コンテキストを使用して権限チェックを行う
    // false: 権限チェックを行わない
    private boolean enabledAuthCheck = true;

    /**
     * コンストラクタ
     * @param rmdef REST設定ファイルで設定した値
     * @param searchContext 検索機能コンテキスト
     */
    public DefaultSearchHandler(RestResourceModelDef<?, ?, ?> rmdef, SearchRipManagerContext searchContext) {
        super(rmdef, searchContext.getRipManagerContext());
        // The resource handler gets this handler so it can read the auth flag, call validate and
        // call back handleCollectionGetMethodSync.
        this.resourceHandler = new SearchResourceHandler(rmdef, searchContext, this);
        this.actionHandler = new DefaultActionHandler();
        this.setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
        this.searchContext = searchContext;
    }

    /**
     * 検索を実行する
     * @param restQuery RESTクエリ
     * @return 検索結果
     * @throws RipException RIPでチェックされていない例外が発生した場合
     */
    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery restQuery)
            throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        try {
            Object[] logParam = { "query=" + restQuery };
            logger.beginMethod(METHOD_NAME, logParam);

            // 検索用データを生成する
            SearchQuery searchQuery = SearchHandlerUtils.generateSearchQuery(restQuery, enabledAuthCheck);

            // ユーザの権限を検証する
            SearchHandlerUtils.checkUserAuthentication(searchQuery, this.searchContext, enabledAuthCheck);
            
            // Both helpers received the same flag; with it false the query has null target
            // storages and an empty auth map, and no permission check runs.
            return search(searchQuery);
        } finally {
            // In finally so the end of the method is logged even when a helper or search throws.
            logger.endMethod(METHOD_NAME);
        }
    }
    
    /**
     * Receives a query whose user has already passed the permission checks when the auth check is
     * on.
     */
    protected abstract HttpResult<? extends IResourceCollection> search(SearchQuery searchQuery)
            throws RipException;
    
    public void registerAction(DefaultSearchAction action) {
        // Actions are keyed by name, so registering a second action with the same name replaces
        // the first; SearchDomainActionRequestHandler looks them up by this name.
        this.actionHandler.getActions().put(action.getActionName(), action);
    }
    
    /**
     * Package-private so SearchResourceHandler can read the flag on each request.
     */
    boolean isEnabledAuthCheck() {
        return this.enabledAuthCheck;
    }
    
    /**
     * The flag is read per request, so a change affects every later request.
     */
    protected void enabledAuthCheck(boolean isCheckAuth) {
        this.enabledAuthCheck = isCheckAuth;
    }
}
