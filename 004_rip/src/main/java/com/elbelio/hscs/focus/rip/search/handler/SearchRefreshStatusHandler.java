/*
 * Serves refresh status searches by running RefreshStatusSearch with a converter that turns
 * entities into SearchRefreshStatus beans, then returns the result as a collection with status
 * 200. Unlike the host group handler, it switches off the base handler's permission check when it
 * is constructed.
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
import com.elbelio.hscs.focus.rip.search.db.util.RefreshStatusEntityConverter;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;
import com.elbelio.hscs.focus.rip.search.handler.logic.RefreshStatusSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;

/**
 * SearchRefreshStatusesハンドラクラス
 *
 */
public class SearchRefreshStatusHandler extends DefaultSearchHandler
{
	/**
	 * コンストラクタ<br/>
	 *
	 * @param searchContext 検索コンテキスト
	 */
	public SearchRefreshStatusHandler(SearchRipManagerContext searchContext)
	{
		// The RefreshStatuses view definition must go to the base handler first, because Java
		// requires the super call to come first; the auth check can only be disabled after super
		// returns.
		super(SearchResourceDef.Views.RefreshStatuses, searchContext);
		
		// 権限チェックロジックを外す
		enabledAuthCheck(false);
	}

	/**
	 * Each request gets a fresh converter, bound to SearchRefreshStatus and the context's search
	 * environment, which is handed to the search logic along with the query; status 200 is
	 * returned whenever execute completes without a RipException.
	 */
	@Override
	protected HttpResult<? extends IResourceCollection> search(SearchQuery query)
			throws RipException
	{
		
		// エンティティ -> bean -> JSONコンバータ生成
		RefreshStatusEntityConverter converter = new RefreshStatusEntityConverter(SearchRefreshStatus.class, searchContext.getSearchEnv());
		
		// 検索ロジック実行 -> (ハンドラ内) -> JSON変換
		RefreshStatusSearch searchLogic = new RefreshStatusSearch(query, converter);
		SearchResult<SearchRefreshStatus> searchResult = searchLogic.execute(searchContext);
		SearchResourceCollection<SearchRefreshStatus> ret = new SearchResourceCollection<SearchRefreshStatus>(searchResult);
		return new HttpResult<SearchResourceCollection<SearchRefreshStatus>>(200, ret);
	}
}
