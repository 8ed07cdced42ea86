/*
 * Serves search requests on a resource collection and allows only GET. The constructor wires a
 * SearchResourceHandler that holds this handler and calls back into it. That resource handler
 * parses the request, resolves the storage, validates, logs in, and then calls
 * handleCollectionGetMethodSync, which builds a SearchQuery, checks the user and hands off to the
 * subclass's search. The enabledAuthCheck flag is shared state: SearchResourceHandler reads it
 * through isEnabledAuthCheck to decide on storage lookup and login, and it also reaches
 * SearchHandlerUtils. Actions added with registerAction are later found by name by
 * SearchDomainActionRequestHandler.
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.search.base.handler.validator.CommonSearchValidationManager;
import com.elbelio.hscs.focus.rip.search.base.handler.validator.CommonSearchValidator;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

/**
 * デフォルトの検索ハンドラ。
 * 
 */
public abstract class DefaultSearchHandler extends DefaultRestHandler {

    /**
     * Kept for the authentication check in handleCollectionGetMethodSync; it is set only after
     * setupMethods and the resource handler have been built.
     */
    protected SearchRipManagerContext searchContext;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DefaultSearchHandler.class);

    // ユーザ認証設定
    private boolean enabledAuthCheck = true;

    static {
        // Runs once at class load and records GET as the only method allowed on collection URIs in
        // the inherited allowMethodFiter table.
        setAllowMethodFiter(allowMethodFiter, NumOfInstance.COLLECTION, AllowMethod.GET);
    }

    /**
     * デフォルトの検索ハンドラを生成する。
     * 
     * @param resourceModelDef
     * @param searchContext
     */
    public DefaultSearchHandler(RestResourceModelDef<?, ?, ?> resourceModelDef,
            SearchRipManagerContext searchContext) {
        // The base class receives the generic manager context taken from the search context, while
        // the resource handler below gets the full search context.
        super(resourceModelDef, searchContext.getRipManagerContext());
        // Passing this lets the resource handler read the auth flag, run validate and call
        // handleCollectionGetMethodSync on this same object.
        resourceHandler = new SearchResourceHandler(resourceModelDef, searchContext,
                this);
        actionHandler = new DefaultActionHandler();
        // Matches the static filter: only collection GET is set up, so item URIs and other methods
        // get no handling from this class.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
        this.searchContext = searchContext;

        // バリデータを登録する。
        validationManager.registerValidator(new ValidatorTypeInfo(
                SearchResourceHandler.class, resourceType),
                new CommonSearchValidator());
    }

    /**
     * Reached from SearchResourceHandler only after validation and, when auth checking is on,
     * after login, so the query already carries the logged-in state. The finally block ends the
     * log entry even when query generation, the check or search throws.
     */
    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        // The authentication check runs before search, so a failing check throws and search is
        // never called.
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        try {
            this.logger.beginHandlerMethod(METHOD_NAME, new Object[] { "query=" + query });
            SearchQuery searchQuery = SearchHandlerUtils.generateSearchQuery(query, this.enabledAuthCheck);

            // ユーザー認証チェックを行う。
            SearchHandlerUtils.checkUserAuthentication(searchQuery, this.searchContext, this.enabledAuthCheck);

            return search(searchQuery);

        } finally {
            this.logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * アクションを登録する。
     * 
     * @param action
     */
    public void registerAction(DefaultSearchAction action) {
        // Actions are keyed by their name, so registering a second action with the same name
        // replaces the first in the action map.
        actionHandler.getActions().put(action.getActionName(), action);
    }

    /**
     * 検索する。
     * 
     * @param query
     * @return
     */
    protected abstract HttpResult<? extends IResourceCollection> search(SearchQuery query) throws RipException;

    /**
     * 認証チェックの有効/無効の設定を取得する。
     * 
     * @return
     */
    boolean isEnabledAuthCheck() {
        // Package-private so that SearchResourceHandler in the same package can branch on it for
        // every request.
        return this.enabledAuthCheck;
    }

    /**
     * 認証チェックの有効/無効を設定する。
     * 
     * @param enabledAuthCheck
     */
    protected void enabledAuthCheck(boolean enabledAuthCheck) {
        // The default is true; passing false makes the resource handler skip the storage lookup,
        // the Authorization parsing and the login.
        this.enabledAuthCheck = enabledAuthCheck;
    }

    /**
     * バリデーションマネージャの登録を行う。
     */
    @Override
    protected void registerValidationManager() {
        // Supplies the search-specific manager, which the constructor's registerValidator call
        // relies on being present in validationManager.
        this.validationManager = new CommonSearchValidationManager(resourceType);
    }
}
