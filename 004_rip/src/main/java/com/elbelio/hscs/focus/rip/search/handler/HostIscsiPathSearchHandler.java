/*
 * Answers the host-iscsi-paths view from HostIscsiEntity records. search builds a one-off
 * SearchLogic whose execute returns one page and whose getTotalCount counts all matches under the
 * same where clause; SearchLogic runs them against the search context and the handler returns the
 * result with status 200. The record's own uk is given as the default order column.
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
import com.elbelio.hscs.focus.rip.search.db.def.HostIscsiEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.HostGroupSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostIscsi;

import java.util.List;

/**
 * The host-iscsi-paths view: searches the iSCSI names registered to iSCSI targets.
 */
public class HostIscsiPathSearchHandler extends DefaultSearchHandler {

    /**
     * @param searchContext search context
     */
    public HostIscsiPathSearchHandler(SearchRipManagerContext searchContext) {
        // Registers the handler under HostIscsiPaths, which shares the SearchHostIscsi model with
        // the host-group-host-iscsis view.
        super(SearchResourceDef.Views.HostIscsiPaths, searchContext);
    }

    @Override
    protected HttpResult<? extends IResourceCollection> search(final SearchQuery query) throws RipException {
        SearchLogic<SearchHostIscsi> searchLogic = new SearchLogic<SearchHostIscsi>(query, SearchHostIscsi.class) {
            @Override
            protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
                // The where clause is whatever HostGroupSearch.restrictToTargetStorages builds
                // from the query's where conditions and the storage device id column; ordering and
                // the count and offset held in SearchLogic then cut out the page.
                return ea.from(HostIscsiEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), HostIscsiEntityFieldDef.StorageDeviceId)).orderBy(getOrderBys())
                        .limit(count, offset).select(getProjectionCondition());
            }

            @Override
            protected int getTotalCount(EntitiesAccessor ea) throws RipException {
                // Same where clause as execute with no order or limit, so the total covers all
                // pages; keep the two clauses alike or the total and the rows disagree.
                return ea.from(HostIscsiEntity.class).where(HostGroupSearch.restrictToTargetStorages(query,
                        getWhereConditions(), HostIscsiEntityFieldDef.StorageDeviceId)).count();
            }

            @Override
            protected IEntityFieldDef getDefaultOrderByColumn() {
                // The record's own uk, where host-group-host-iscsis orders the same entity by host
                // group uk; besides the view name this is the only difference between them.
                return HostIscsiEntityFieldDef.UK;
            }
        };
        // execute uses the searchContext inherited from DefaultSearchHandler; without a
        // RipException the status is always 200.
        SearchResult<SearchHostIscsi> searchResult = searchLogic.execute(searchContext);
        return new HttpResult<SearchResourceCollection<SearchHostIscsi>>(200,
                new SearchResourceCollection<SearchHostIscsi>(searchResult));
    }
}
