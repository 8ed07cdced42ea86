/*
 * Static helpers behind the search GET flow: building a SearchQuery from a RestQuery, filling the
 * query model's HQL filter from the request's query context, gathering per-storage authentications
 * for the user and rejecting users without the required role. Each method taking enabledAuthCheck
 * skips its auth work when it is false, leaving the query with null target storages and an empty
 * auth map. generateSearchQuery must run before the check methods, since they iterate the auth map
 * it sets.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.HqlFilterParam;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.SortCondition;
import com.elbelio.hscs.focus.rip.fw.rest.parser.HQLParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.user.SearchUserManagementUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Holds only static methods and no state.
 */
public class SearchHandlerUtils {
    /**
     * 検索用データを生成する
     * @param restQuery RESTクエリ
     * @param enabledAuthCheck 権限チェックを行うかどうか
     * @return 検索用データ
     * @throws RestException RESTでの処理結果
     */
    public static SearchQuery generateSearchQuery(RestQuery restQuery, boolean enabledAuthCheck)
            throws RestException, DbException {
        SearchQuery searchQuery = new SearchQuery(restQuery);
        // Runs before the flag is tested, so the HQL filter is prepared even when the auth check
        // is off.
        setupHqlParam(restQuery.getRequestData());
        
        // 認証チェックを行わない場合は処理を行わない
        if (!enabledAuthCheck) {
            return searchQuery;
        }
        
        List<StorageEntity> storages = new ArrayList<StorageEntity>();
        // The list holds exactly one storage, the one SearchResourceHandler set on the RestQuery
        // after requiring a single match.
        storages.add(restQuery.getStorage());

        searchQuery.setTargetStorages(storages);

        // The map is keyed by the storage's uk, one authentication per storage for the request's
        // user.
        Map<Long, Authentication> authMap = getAuthentications(storages, restQuery.getAuthentication().getUserId());
        searchQuery.setAuthMap(authMap);
        return searchQuery;
    }

    /**
     * Hands the query of the request ($query, $count, $offset, $fields, $order-by, or their HQL::
     * forms) to the query model that the search reads, unless the model already holds one.
     * @param requestData request data
     */
    static void setupHqlParam(RequestData requestData) {
        QueryModelBase model = requestData.getQueryModel();
        // A request without a query model gets a new one, which is attached to the request data at
        // the end.
        if (model == null) {
            model = new QueryModelBase();
        }
        // An existing HQL parameter is kept, so calling this again leaves the first result in
        // place.
        if (model.getHqlParam() != null) {
            return;
        }
        QueryContext context = requestData.getContext();
        HqlFilterParam hqlParam = new HqlFilterParam();
        // The $query string is parsed into an expression tree that the search reads.
        hqlParam.setExpression(HQLParser.parse(context.getQuery()));
        hqlParam.setCount(context.getCount());
        hqlParam.setOffset(context.getOffset());
        hqlParam.setFields(context.getFields());
        String orderBy = context.getOrderBy();
        // Without an order-by value no sort conditions are set at all.
        if (orderBy != null) {
            List<SortCondition> sortConditions = new ArrayList<SortCondition>();
            for (String key : orderBy.split(",")) {
                // Blank entries are skipped but kept entries are passed untrimmed; for "a,,b" two
                // conditions are parsed, and for "a, b" the second is parsed from " b".
                if (!key.trim().isEmpty()) {
                    sortConditions.add(SortCondition.parse(key));
                }
            }
            hqlParam.setSortConditions(sortConditions);
        }
        model.setHqlParam(hqlParam);
        requestData.setQueryModel(model);
    }

    /**
     * ストレージに対応する認証情報を取得する
     * @param storages ストレージ一覧
     * @param userId ユーザID
     * @return ユーザ情報
     * @throws RestException RESTでの処理結果
     */
    public static Map<Long, Authentication> getAuthentications(List<StorageEntity> storages, String userId)
            throws RestException {
        Map<Long, Authentication> results = new HashMap<Long, Authentication>();
        for (StorageEntity storage : storages) {
            // Looks up the REST authentication for this storage's uk and then for the user, and
            // stores its Authentication; storages sharing a uk leave only the last entry.
            Authentication auth = ((RestAuthentication) RestUserController.getInstance().getRestAuthCtrl()
                    .getRestAuth(storage.getUk()).get(userId)).getAuth();
            results.put(storage.getUk(), auth);
        }
        return results;
    }

    /**
     * ユーザの権限を検証する
     * @param searchQuery 検索用データ
     * @param searchContext 検索機能コンテキスト
     * @param enabledAuthCheck 権限チェックを行うかどうか
     * @throws SearchException 検索機能で処理中に発生した例外を表すクラス
     */
    public static void checkUserAuthentication(SearchQuery searchQuery, SearchRipManagerContext searchContext, boolean enabledAuthCheck)
    throws SearchException {
        if (!enabledAuthCheck) {
            return;
        }
        
        // Every storage's authentication must pass; the first failure throws 403, and an empty map
        // passes without any check.
        for (Authentication authentication : searchQuery.getAuthMap().values()) {
            // Runs first, so a storage that cannot check permissions is rejected with the
            // 700-series message before the role check.
            checkExecutableCondition(authentication, searchContext.getSearchEnv());
    
            if (!SearchUserManagementUtils.hasAllResourceGroupPermission(authentication)) {
                LogMsg logMsg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
                throw new SearchException(HttpServletResponse.SC_FORBIDDEN, logMsg);
            }
        }
    }

    /**
     * ユーザが管理者であるか検証する
     * @param query 検索用データ
     * @param mustBeBuiltin ビルトインユーザであることを必須とするかどうか
     * @param searchContext 検索機能コンテキスト
     * @param enabledAuthCheck 権限チェックを行うかどうか
     * @throws SearchException 検索機能で処理中に発生した例外を表すクラス
     */
    public static void isAdminstrator(SearchQuery query, boolean mustBeBuiltin, SearchRipManagerContext searchContext, boolean enabledAuthCheck)
            throws SearchException {
       
        if (!enabledAuthCheck) {
            return;
        }
        
        // Same per-storage loop as checkUserAuthentication, but requires the administrator role,
        // and a built-in user when mustBeBuiltin is true.
        for(Authentication authentication : query.getAuthMap().values()) {
            checkExecutableCondition(authentication, searchContext.getSearchEnv());

            if (!SearchUserManagementUtils.isAdminstrator(authentication, mustBeBuiltin)) {
                LogMsg logMsg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
                throw new SearchException(HttpServletResponse.SC_FORBIDDEN, logMsg);
            }
        }
    }
    /**
     * 権限を確認できず700シリーズも有効でない場合に実行を拒否する
     * @param auth 認証情報
     * @param searchEnv 環境設定
     * @throws SearchException 検索機能で処理中に発生した例外を表すクラス
     */
    public static void checkExecutableCondition(Authentication auth, SearchEnv searchEnv)
            throws SearchException {
        // Rejects only when permissions cannot be checked and the 700 series is also disabled; if
        // either is true the call returns. The message carries the storage's device ID.
        if (StorageUserManagementUtils.canCheckPermission(auth) == false) {
            if (searchEnv.isEnabled700Series() == false) {
                LogMsg logMsg =  RipMessage.get().SEARCH_R700_FORBIDDEN(auth.getStorage().getDevId());
                throw new SearchException(HttpServletResponse.SC_FORBIDDEN, logMsg);
            }
        }

    }
}
