/*
 * Serves the ports view: search builds an anonymous SearchLogic over PortEntity rows, runs it with
 * the search context and returns the SearchResult as a 200 collection. The page query and the
 * total-count query share one condition: the request's filter, restricted to the query's target
 * storages through HostGroupSearch.restrictToTargetStorages on PortEntityFieldDef.StorageDeviceId.
 * PortId is the default order column.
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
import com.elbelio.hscs.focus.rip.search.db.def.PortEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.HostGroupSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchPort;

import java.util.List;

/**
 * The ports view: searches the ports of the search database.
 */
public class PortSearchHandler extends DefaultSearchHandler {

    /**
     * @param searchContext search context
     */
    public PortSearchHandler(SearchRipManagerContext searchContext) {
        // Ties the handler to the Ports view and keeps the search context that search passes to
        // SearchLogic.execute.
        super(SearchResourceDef.Views.Ports, searchContext);
    }

    /**
     * query is final so the anonymous subclass below can capture it.
     */
    @Override
    protected HttpResult<? extends IResourceCollection> search(final SearchQuery query) throws RipException {
        SearchLogic<SearchPort> searchLogic = new SearchLogic<SearchPort>(query, SearchPort.class) {
            @Override
            protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
                // Page query: the restricted condition, then the requested order, then
                // limit(count, offset) with count and offset taken from SearchLogic, and the
                // projection last.
                return ea.from(PortEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), PortEntityFieldDef.StorageDeviceId)).orderBy(getOrderBys())
                        .limit(count, offset).select(getProjectionCondition());
            }

            @Override
            protected int getTotalCount(EntitiesAccessor ea) throws RipException {
                // Counts with the identical condition and no limit, so the total reflects every
                // matching port rather than the page size.
                return ea.from(PortEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), PortEntityFieldDef.StorageDeviceId)).count();
            }

            @Override
            protected IEntityFieldDef getDefaultOrderByColumn() {
                return PortEntityFieldDef.PortId;
            }
        };
        // Any RipException from the search leaves this method before a response is built.
        SearchResult<SearchPort> searchResult = searchLogic.execute(searchContext);
        return new HttpResult<SearchResourceCollection<SearchPort>>(200,
                new SearchResourceCollection<SearchPort>(searchResult));
    }
}
