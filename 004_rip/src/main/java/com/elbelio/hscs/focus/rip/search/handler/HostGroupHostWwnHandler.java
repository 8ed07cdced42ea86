/*
 * Answers the host-group-host-wwns view by reading HostWwnEntity records one page at a time.
 * search builds a one-off SearchLogic: execute fetches the page, getTotalCount counts every match
 * under the same where clause, and SearchLogic runs both against the search context before the
 * handler wraps the result in a 200 response. The host group uk is given as the default order
 * column.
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
import com.elbelio.hscs.focus.rip.search.db.def.HostWwnEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.HostGroupSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostWwn;

import java.util.List;

/**
 * The host-group-host-wwns view: searches the host WWNs of the search database by host group.
 */
public class HostGroupHostWwnHandler extends DefaultSearchHandler {

    /**
     * @param searchContext search context
     */
    public HostGroupHostWwnHandler(SearchRipManagerContext searchContext) {
        // Registers the handler under HostGroupHostWwns, whose model SearchHostWwn is shared with
        // the host-wwn-paths view.
        super(SearchResourceDef.Views.HostGroupHostWwns, searchContext);
    }

    @Override
    protected HttpResult<? extends IResourceCollection> search(final SearchQuery query) throws RipException {
        SearchLogic<SearchHostWwn> searchLogic = new SearchLogic<SearchHostWwn>(query, SearchHostWwn.class) {
            @Override
            protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
                // HostGroupSearch.restrictToTargetStorages gets the query's where conditions and
                // the storage device id column and returns the where clause; the rows are then
                // ordered and limited by the count and offset held in SearchLogic.
                return ea.from(HostWwnEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), HostWwnEntityFieldDef.StorageDeviceId)).orderBy(getOrderBys())
                        .limit(count, offset).select(getProjectionCondition());
            }

            @Override
            protected int getTotalCount(EntitiesAccessor ea) throws RipException {
                // Same where clause as execute without order or limit, so the total counts all
                // matching records; both clauses must stay alike or the total and the page
                // disagree.
                return ea.from(HostWwnEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), HostWwnEntityFieldDef.StorageDeviceId)).count();
            }

            @Override
            protected IEntityFieldDef getDefaultOrderByColumn() {
                // Host group uk, where host-wwn-paths uses the record's own uk on the same entity;
                // apart from the view name this is all that sets the two handlers apart.
                return HostWwnEntityFieldDef.HostGroupUk;
            }
        };
        // Runs on the searchContext from DefaultSearchHandler; without a RipException the answer
        // is always 200.
        SearchResult<SearchHostWwn> searchResult = searchLogic.execute(searchContext);
        return new HttpResult<SearchResourceCollection<SearchHostWwn>>(200,
                new SearchResourceCollection<SearchHostWwn>(searchResult));
    }
}
