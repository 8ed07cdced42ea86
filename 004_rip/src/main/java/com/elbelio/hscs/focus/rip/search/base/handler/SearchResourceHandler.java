/*
 * Resource handler that runs a search GET for its DefaultSearchHandler. With the auth check on it
 * resolves the storage from the HQL filter by querying storage entities, requires exactly one
 * match, validates and logs in, then calls back the handler's handleCollectionGetMethodSync; with
 * it off it skips storage lookup and login. Failures are returned as HttpResult values instead of
 * thrown, and the execute count is decremented in finally whatever the outcome.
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
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultResourceHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.search.base.SearchErrorUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;

/**
 * 検索機能のリソースハンドラクラスです。 
 * 主にリソースリクエスト対する処理を実装しています。
 *
 */
public class SearchResourceHandler extends DefaultResourceHandler {
    /**
     * 検索機能コンテキスト
     */
    private SearchRipManagerContext searchContext;
    
    /**
     * The owning search handler, read for its auth flag and validation and called back to run the
     * search.
     */
    private DefaultSearchHandler handler;
    
    /**
     * コンストラクタ
     * @param rmdef REST設定ファイルで設定した値
     * @param searchContext 検索機能コンテキスト
     * @param handler 検索RESTハンドラ
     */
    public SearchResourceHandler(RestResourceModelDef<?, ?, ?> rmdef, SearchRipManagerContext searchContext, DefaultSearchHandler handler) {
        super(rmdef, searchContext.getRipManagerContext(), handler);
        this.handler = handler;
        this.searchContext = searchContext;
    }
    
    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethod(String apiId, RequestData requestData) {
        // Declared outside try so the catch blocks and finally can use it; it stays null if a
        // failure comes before the query is built.
        RestQuery restQuery = null;
        try {
            List<StorageEntity> storages = null;
            // With the auth check off, storages stays null and generateRestQuery ignores it.
            if (handler.isEnabledAuthCheck()) {
                // ストレージを取得する
                storages = getStorage(requestData);
            }
            
            // RESTクエリを生成する
            restQuery = generateRestQuery(requestData, storages, handler.isEnabledAuthCheck());
            
            // 値チェックをおこなう
            ValidationInfo info = ValidatorUtil.createValidationInfo(restQuery);
            // Validation runs before login, so invalid input is rejected without logging in.
            handler.validate(info);
            
            // ログイン処理を行う
            if (handler.isEnabledAuthCheck()) {
                // Login returns the RestQuery to use from here on, replacing the current one.
                restQuery = RestUtil.login(rip, restQuery);
            }

            return handler.handleCollectionGetMethodSync(restQuery);
        } catch (RmiSameUserException e) {
            // Only a built query carries the storage whose device ID the error result needs;
            // otherwise a plain 500 is returned.
            if (restQuery != null) {
                return SearchErrorUtil.getHttpResult(e, searchContext.getSearchDbCtrl(), restQuery.getStorage().getDevId());
            } else {
                return new HttpResult<IResourceCollection>(500, e);
            }
        } catch (RipException e) {
            // Other RIP exceptions become a 500 result.
            return new HttpResult<IResourceCollection>(500, e);
        } catch (Throwable t) {
            // Anything else is wrapped as an unexpected error so the caller always receives an
            // HttpResult.
            RipException re = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
            return new HttpResult<IResourceCollection>(500, re);
        } finally {
            // Runs on success and on every caught failure, with restQuery possibly still null.
            RestUtil.decrementExecuteCount(restQuery);
        }
    }
    
    /**
     * Finds the storages named by the request's filter expression, throwing 400 when no storage
     * condition is present.
     */
    private List<StorageEntity> getStorage(RequestData requestData) throws RipException {
        // 条件からストレージIDを特定する
        Expression hqlExpression = requestData.getQueryModel().getExpression();

        // EntityMappingを利用するためBinaryExpressionに絞る
        EntityBinaryExpression expression = null;
        if (hqlExpression != null) {
            // Builds an entity expression through the storage device-ID mapper; null means no
            // storage condition could be derived from the filter.
            expression = EntityExpressionGenerator.createExpression(
                    (BinaryExpression) hqlExpression
                    , new SearchStorageEntityDevIdMapper());
            if (expression == null) {
                // Storage IDの指定が無い場合は400エラー
                LogMsg logMsg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
                throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, logMsg);
            }
            
            List<DatabaseEntities> entitiesList = null;
            // The accessor is closed by try-with-resources even when the query fails, and DB
            // errors are rethrown with their message.
            try (EntitiesAccessor ea = rip.getDbCtrl().openEntitiesAccessor()) {
                try {
                    entitiesList = ea
                            .from(StorageEntity.class)
                            .where(expression)
                            .select();
                } catch (DbException e) {
                    LogMsg logMsg = RipMessage.get().SEARCH_COMMON_DB_UNEXPECTED_ERROR(e.getMessage());
                    throw new SearchException(logMsg, e);
                }
            }
            
            List<StorageEntity> storages = new ArrayList<StorageEntity>();
            // Takes the first StorageEntity from each result row and ignores any others in that
            // row.
            for (DatabaseEntities entities : entitiesList) {
                for (DatabaseEntity entity : entities.getEntities()) {
                    if (entity instanceof StorageEntity) {
                        storages.add((StorageEntity)entity);
                        break;
                    }
                }
            }
            return storages;
        } else {
            // Storage IDの指定が無い場合は400エラー
            LogMsg logMsg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
            // A request with no filter expression at all is also rejected with 400.
            throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, logMsg);
        }
    }

    /**
     * Builds the RestQuery and, when the auth check is on, attaches the single matched storage.
     */
    private RestQuery generateRestQuery(RequestData requestData, List<StorageEntity> storages, boolean enabledAuthCheck)
            throws RipException {
        RestQuery restQuery = new RestQuery();
        restQuery.setRequestData(requestData);
        
        if (!enabledAuthCheck) {
            // Without the auth check the query carries only the request data and no storage.
            return restQuery;
        }

        // Zero matches and more than one match both give 400 with the same message; a filter
        // matching two storages is rejected.
        if (CollectionUtils.isEmpty(storages)) {
            // Storage IDの指定が無い or 存在しない場合は400エラー
            LogMsg logMsg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
            throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, logMsg);
        }
        if (storages.size() > 1) {
            // Storage IDが複数の場合は未サポート
            LogMsg logMsg = RipMessage.get().SEARCH_GET_HANDLER_STORAGE_ID_SPECIFIED_ERROR();
            throw new SearchException(HttpServletResponse.SC_BAD_REQUEST, logMsg);
        }
        // Exactly one storage remains at this point, and it becomes the query's target.
        restQuery.setStorage(storages.get(0));
        return restQuery;
    }
}
