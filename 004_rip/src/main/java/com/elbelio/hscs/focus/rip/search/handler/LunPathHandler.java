/*
 * Serves the lun-paths view by running a SearchLogic over LunEntity rows and returning its
 * SearchResult in a 200 response. The logic sends two queries with the same condition, one for the
 * requested page and one for the total count. Both pass the request's where condition through
 * HostGroupSearch.restrictToTargetStorages on the StorageDeviceId column, so the page and the
 * total cover the same rows. Lun is supplied as the default order column.
 */
package com.elbelio.hscs.focus.rip.search.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.search.base.handler.DefaultSearchHandler;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.base.handler.logic.SearchLogic;
import com.elbelio.hscs.focus.rip.search.base.model.SearchResourceCollection;
import com.elbelio.hscs.focus.rip.search.base.model.SearchResult;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.def.LunEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.HostGroupSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLun;

import java.util.List;

/**
 * The lun-paths view: searches the LU paths of the search database.
 */
public class LunPathHandler extends DefaultSearchHandler {

    /**
     * @param searchContext search context
     */
    public LunPathHandler(SearchRipManagerContext searchContext) {
        // Binds this handler to the LunPaths view and keeps the search context that search later
        // hands to SearchLogic.execute.
        super(SearchResourceDef.Views.LunPaths, searchContext);
    }

    /**
     * query is final because the anonymous SearchLogic below reads it inside execute and
     * getTotalCount.
     */
    @Override
    protected HttpResult<? extends IResourceCollection> search(final SearchQuery query) throws RipException {
        SearchLogic<SearchLun> searchLogic = new SearchLogic<SearchLun>(query, SearchLun.class) {
            @Override
            protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
                // With no target storages on the query, the request's condition passes unchanged;
                // otherwise it is ANDed with StorageDeviceId IN the device ids of those storages.
                // count and offset come from SearchLogic and bound the page.
                return ea.from(LunEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), LunEntityFieldDef.StorageDeviceId)).orderBy(getOrderBys())
                        .limit(count, offset).select(getProjectionCondition());
            }

            @Override
            protected int getTotalCount(EntitiesAccessor ea) throws RipException {
                // Same restricted condition as execute but with no order or limit, so the total
                // counts every matching row, not just the page.
                return ea.from(LunEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), LunEntityFieldDef.StorageDeviceId)).count();
            }

            @Override
            protected IEntityFieldDef getDefaultOrderByColumn() {
                return LunEntityFieldDef.Lun;
            }
        };
        SearchResult<SearchLun> searchResult = searchLogic.execute(searchContext);
        return new HttpResult<SearchResourceCollection<SearchLun>>(200,
                new SearchResourceCollection<SearchLun>(searchResult));
    }
}
