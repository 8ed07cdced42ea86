/*
 * Answers the ldevs view by reading LdevEntity records one page at a time. search builds a one-off
 * SearchLogic whose execute fetches the page and whose getTotalCount counts every match under the
 * same where clause; SearchLogic runs both against the search context, and the handler wraps the
 * result in a 200 response. The LDEV id is given as the default order column.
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
import com.elbelio.hscs.focus.rip.search.db.def.LdevEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.HostGroupSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLdev;

import java.util.List;

/**
 * The ldevs view: searches the LDEVs of the search database.
 */
public class LdevSearchHandler extends DefaultSearchHandler {

    /**
     * @param searchContext search context
     */
    public LdevSearchHandler(SearchRipManagerContext searchContext) {
        // Registers the handler under the Ldevs definition, whose model is SearchLdev.
        super(SearchResourceDef.Views.Ldevs, searchContext);
    }

    @Override
    protected HttpResult<? extends IResourceCollection> search(final SearchQuery query) throws RipException {
        SearchLogic<SearchLdev> searchLogic = new SearchLogic<SearchLdev>(query, SearchLdev.class) {
            @Override
            protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
                // The same HostGroupSearch.restrictToTargetStorages helper as the host group views
                // builds the where clause, here from the query's conditions and the LDEV storage
                // device id column; the rows are then ordered and limited by the count and offset
                // held in SearchLogic.
                return ea.from(LdevEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), LdevEntityFieldDef.StorageDeviceId)).orderBy(getOrderBys())
                        .limit(count, offset).select(getProjectionCondition());
            }

            @Override
            protected int getTotalCount(EntitiesAccessor ea) throws RipException {
                // Same where clause as execute without order or limit, so the total counts all
                // matching LDEVs and not just the page; if the two clauses drift apart, the total
                // and the rows disagree.
                return ea.from(LdevEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), LdevEntityFieldDef.StorageDeviceId)).count();
            }

            @Override
            protected IEntityFieldDef getDefaultOrderByColumn() {
                // LdevId is the default order column for this view.
                return LdevEntityFieldDef.LdevId;
            }
        };
        // execute runs on the searchContext inherited from DefaultSearchHandler; whenever no
        // RipException is thrown the answer is 200.
        SearchResult<SearchLdev> searchResult = searchLogic.execute(searchContext);
        return new HttpResult<SearchResourceCollection<SearchLdev>>(200,
                new SearchResourceCollection<SearchLdev>(searchResult));
    }
}
