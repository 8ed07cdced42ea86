/*
 * Carries out the collection GET for search handlers and returns every outcome as an HttpResult.
 * It first parses $query, then, when the owning DefaultSearchHandler has auth checking on,
 * resolves exactly one StorageEntity from the query expression through a database lookup. It
 * builds a RestQuery holding the storage and a token from the Authorization header, raises the
 * session's request count, validates, logs in, and calls back into the handler's
 * handleCollectionGetMethodSync. RmiSameUserException gets a storage-specific result, other
 * failures become 500, and the execute count is decremented on every exit.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiSameUserException;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityExpressionGenerator;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.MessageUtil;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultResourceHandler;
import com.elbelio.hscs.focus.rip.rest.usr.SessionObserver;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserControllerUtils;
import com.elbelio.hscs.focus.rip.search.base.SearchErrorUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * リソースの操作を処理するハンドラ。
 * 
 */
public class SearchResourceHandler extends DefaultResourceHandler {

    /**
     * Supplies the search database controller used when an RmiSameUserException is turned into a
     * result.
     */
    private SearchRipManagerContext searchContext;
    /**
     * The owning handler, used for the auth flag, validation and the final dispatch of the query.
     */
    private DefaultSearchHandler handler;

    /**
     * リソースの操作を処理するハンドルを生成する。
     * 
     * @param resourceModelDef
     * @param searchContext
     * @param handler
     */
    public SearchResourceHandler(RestResourceModelDef<?, ?, ?> resourceModelDef,
            SearchRipManagerContext searchContext,
            DefaultSearchHandler handler) {
        super(resourceModelDef, searchContext.getRipManagerContext(), handler);
        this.handler = handler;
        this.searchContext = searchContext;
    }

    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethod(String apiId, RequestData requestData) {

        // Declared outside the try so that the catch blocks and the finally block can see it; it
        // is still null when a failure happens before generateRestQuery returns.
        RestQuery query = null;

        // The storage is read from the request's $query, so the query is parsed first; a query
        // that does not parse is answered 400 by the mapper of the WebApplicationException.
        SearchHandlerUtils.setupHqlParam(requestData);

        // Everything below may throw, and each throw is turned into an HttpResult, so this method
        // never propagates an exception to the request handler.
        try {
            // ストレージを取得する。
            List<StorageEntity> storages = null;
            // When auth checking is off, storages stays null, which generateRestQuery accepts
            // because it returns before looking at the list.
            if (this.handler.isEnabledAuthCheck()) {
                storages = getStorage(requestData);
            }

            // RestQueryを生成する。
            query = generateRestQuery(requestData, storages, this.handler.isEnabledAuthCheck());

            // セッション数を加算する。
            SessionObserver.incrementProcessingRequestCount(query.getToken());

            // Validation runs after the session count has been raised and before login, so an
            // invalid request is rejected without logging in.
            ValidationInfo info = ValidatorUtil.createValidationInfo(query);

            // バリデーションを行う。
            this.handler.validate(info);

            // ログインする。
            if (this.handler.isEnabledAuthCheck()) {
                // Login returns the query to use from here on, which is why the variable is
                // reassigned.
                query = RestUtil.login(this.rip, query);
            }

            // リクエストを処理する。
            return this.handler.handleCollectionGetMethodSync(query);

        } catch (RmiSameUserException e) {
            // A built query has a storage whose device id goes into the error result; without a
            // query the failure is reported as a plain 500.
            if (query != null) {
                return SearchErrorUtil.getHttpResult(e,
                        this.searchContext.getSearchDbCtrl(),
                        query.getStorage().getDevId());
            }
            return new HttpResult<>(500, e);
        } catch (RipException e) {
            // Any RipException that reaches here, including those from getStorage and
            // generateRestQuery, is returned with status 500.
            return new HttpResult<>(500, e);
        } catch (Throwable t) {
            // Anything else, including runtime errors, is wrapped as an unexpected error so the
            // caller still gets an HttpResult instead of an exception.
            RipException e = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
            return new HttpResult<>(500, e);
        } finally {
            // Runs on success and on every caught failure, with query possibly null as noted
            // above.
            RestUtil.decrementExecuteCount(query);
        }
    }

    /**
     * ストレージを取得する。
     * 
     * @param requestData
     * @return
     * @throws RipException
     */
    private List<StorageEntity> getStorage(RequestData requestData) throws RipException {

        // クエリのモデルを取得する。
        Expression hqlExpression = requestData.getQueryModel().getExpression();

        // The storage filter is built from the parsed $query, so with auth checking on, a request
        // without a query expression is rejected with 400.
        EntityBinaryExpression entityExpression = null;
        if (hqlExpression != null) {

            // The expression is cast to BinaryExpression, and the mapper translates query fields
            // into StorageEntity terms; a null result means the expression could not be turned
            // into a storage filter and leads to 400.
            entityExpression = EntityExpressionGenerator.createExpression(
                    (BinaryExpression) hqlExpression, new SearchStorageEntityDevIdMapper());

            if (entityExpression == null) {
                // 指定されたstorageIdが不正です。
                LogMsg msg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
                throw new SearchException(400, msg);
            }
        } else {
            // 指定されたstorageIdが不正です。
            LogMsg msg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
            throw new SearchException(400, msg);
        }

        // エンティティのリストを取得する。
        List<DatabaseEntities> entitiesList = null;
        // try-with-resources closes the accessor whether the select succeeds or throws.
        try (EntitiesAccessor ea = rip.getDbCtrl().openEntitiesAccessor()) {
            try {
                entitiesList = ea.from(StorageEntity.class).where(entityExpression).select();
            } catch (DbException e) {
                // The database message is localized with the request's context before it is
                // wrapped, so the error text follows the caller's context.
                LogMsg msg = RipMessage.get().SEARCH_COMMON_DB_UNEXPECTED_ERROR(
                        MessageUtil.getMessage(e.getMsg(), requestData.getContext()));
                throw new SearchException(msg, e);
            }
        }

        List<StorageEntity> storages = new ArrayList<StorageEntity>();

        // Only the first StorageEntity of each result row is kept. For example, two rows that each
        // contain one StorageEntity give a list of two, which generateRestQuery then rejects.
        for (DatabaseEntities entities : entitiesList) {
            for (DatabaseEntity entity : entities.getEntities()) {
                if (entity instanceof StorageEntity) {
                    storages.add((StorageEntity) entity);
                    break;
                }
            }
        }

        return storages;

    }

    /**
     * RestQueryを生成する。
     * 
     * @param requestData
     * @param storages
     * @param enabledAuthCheck
     * @return
     * @throws RipException
     */
    private RestQuery generateRestQuery(RequestData requestData, List<StorageEntity> storages,
            boolean enabledAuthCheck) throws RipException {
        // The request data is attached first so that the Authorization header can be read from its
        // context below.
        RestQuery restQuery = new RestQuery();
        restQuery.setRequestData(requestData);

        // With auth checking off, the query carries no storage, no header elements and no token.
        if (!enabledAuthCheck) {
            return restQuery;
        }

        // Exactly one storage must match; none and more than one both give 400 with the same
        // invalid-storageId message.
        if (CollectionUtils.isEmpty(storages)) {
            LogMsg msg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
            throw new SearchException(400, msg);

        } else if (storages.size() > 1) {
            LogMsg msg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
            throw new SearchException(400, msg);
        }

        restQuery.setStorage(storages.get(0));

        // ヘッダーを取得する。
        String authorizationHeader = (String) restQuery.getRequestData().getContext().getHttpHeaders()
                .getFirst("Authorization");

        // The token is set only when the header parses into exactly one element. A header that
        // yields two elements is stored as header elements but leaves the token unset, and a
        // missing or unparsable header leaves both unset.
        if (authorizationHeader != null) {
            String[] authHeaderElements = RestUserControllerUtils.getUserAuthorization(authorizationHeader);
            if (authHeaderElements != null) {
                restQuery.setAuthHeaderElements(authHeaderElements);
                if (authHeaderElements.length == 1) {
                    restQuery.setToken(authHeaderElements[0]);
                }
            }
        }

        return restQuery;
    }
}
