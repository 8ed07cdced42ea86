package com.elbelio.hscs.focus.rip.search.handler.view;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.search.base.handler.DefaultSearchHandler;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.def.SearchResourceDef;

import javax.ws.rs.WebApplicationException;

/**
 * The handler of the views domain itself: it holds the actions of the views
 * (/{version}/views/actions/{action}/invoke), such as refresh. The domain is no view, so it
 * answers no search.
 */
public class ViewHandler extends DefaultSearchHandler {

	/**
	 * @param searchContext search context
	 */
	public ViewHandler(SearchRipManagerContext searchContext) {
		super(SearchResourceDef.Views.Views, searchContext);
		// The action is registered under this handler's resource type, so it is reached below the
		// views domain.
		registerAction(new RefreshInvokeAction(searchContext, getResourceType()));
	}

	@Override
	protected HttpResult<? extends IResourceCollection> search(SearchQuery query) throws RipException {
		// Any search on the domain itself answers 404 whatever the query holds; only the
		// registered actions are served.
		throw new WebApplicationException(404);
	}
}
