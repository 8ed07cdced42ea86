/*
 * Per-request search state: it wraps the RestQuery and adds the target storage list and the
 * storage-keyed authentication map that SearchHandlerUtils fills. Most getters read through to the
 * RestQuery and its request data at call time, so they see later changes such as the query model
 * set by setupHqlParam.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 検索機能のクエリデータで利用するクラスです
 */
public class SearchQuery {
    
    /**
     * Every read-through getter dereferences this without a null check, so it must be set through
     * the constructor.
     */
    private RestQuery restQuery;

    // 処理対象ストレージ
    private List<StorageEntity> targetStorages;
    
    // ユーザ認証情報
    private Map<Long, Authentication> authMap = new HashMap<Long, Authentication>();

    /**
     * コンストラクタ
     * @param restQuery RESTクエリ
     */
    public SearchQuery(RestQuery restQuery) {
        this.restQuery = restQuery;
    }
    /**
     * 処理対象ストレージを返却します
     * @return 処理対象ストレージ
     */
    public List<StorageEntity> getTargetStorages() {
        return targetStorages;
    }
    
    /**
     * 処理対象ストレージを設定します
     * @param targetStorages 処理対象ストレージ
     */
    public void setTargetStorages(List<StorageEntity> targetStorages) {
        this.targetStorages = targetStorages;
    }
    
    public RestEnv getRestEnv() {
        return restQuery.getRestEnv();
    }
    
    public RequestData getRequestData() {
        return restQuery.getRequestData();
    }
    
    public QueryContext getContext() {
        return restQuery.getRequestData().getContext();
    }

    public Locale getLocale() {
        // Returns the first of the request's locales narrowed to the configured supported locales.
        return (Locale) restQuery.getRequestData().getContext().getLocale(RestConfigHolder.getConfig().getSupportLocales()).get(0);
    }

    public <T extends QueryModelBase> T getQueryModel() {
        // Generic return, so the caller picks the model type and a wrong choice fails at the
        // caller's assignment.
        return restQuery.getRequestData().getQueryModel();
    }

    public <T extends BodyRootModelBase> T getBodyRootModel() {
        return restQuery.getBodyRootModel();
    }
    
    public Integer getVirtualSerialNumber() {
        return restQuery.getVirtualSerialNumber();
    }
    
    public Map<Long, Authentication> getAuthMap() {
        return authMap;
    }
    
    public void setAuthMap(Map<Long, Authentication> authMap) {
        // Replaces the map rather than merging, so earlier entries are discarded.
        this.authMap = authMap;
    }
}
