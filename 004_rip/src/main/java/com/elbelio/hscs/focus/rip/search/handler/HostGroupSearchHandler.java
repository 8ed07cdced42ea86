/*
 * Serves host group search requests by running HostGroupSearch with the incoming query against the
 * search context and wrapping the result for the REST layer.
 */
package com.elbelio.hscs.focus.rip.search.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.search.base.handler.DefaultSearchHandler;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.base.model.SearchResourceCollection;
import com.elbelio.hscs.focus.rip.search.base.model.SearchResult;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.HostGroupSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostGroup;

/**
 * HostGroups検索ハンドラ。<br/>
 *
 */
public class HostGroupSearchHandler extends DefaultSearchHandler
{
    /**
     * コンストラクタ
     * @param searchContext 検索コンテキスト
     */
    public HostGroupSearchHandler(SearchRipManagerContext searchContext)
    {
        // The HostGroups view definition and the context go to DefaultSearchHandler; search reads
        // searchContext as a field inherited from that base class.
        super(SearchResourceDef.Views.HostGroups, searchContext);
    }

    /**
     * A new HostGroupSearch is built on each call from the query and run against the inherited
     * searchContext; its result is wrapped in a collection and returned with status 200, while a
     * RipException from execute propagates to the caller.
     */
    @Override
    protected HttpResult<? extends IResourceCollection> search(SearchQuery query)
            throws RipException
    {
        HostGroupSearch searchLogic = new HostGroupSearch(query);
        SearchResult<SearchHostGroup> searchResult = searchLogic.execute(searchContext);
        SearchResourceCollection<SearchHostGroup> ret = new SearchResourceCollection<SearchHostGroup>(searchResult);
        return new HttpResult<SearchResourceCollection<SearchHostGroup>>(200, ret);
    }
}
