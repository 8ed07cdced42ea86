package com.elbelio.hscs.focus.rip.search.def;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;
import com.elbelio.hscs.focus.rip.search.handler.view.RefreshTemplate;

/**
 * Binds each action of the search views (its name in /{version}/views/actions/{action}/invoke) to
 * its template model.
 */
public class SearchActionDef {

	/**
	 * Each constant binds an action name, the {action} segment of the request, to its template
	 * model.
	 */
	public static class ViewObjectActions {
		/** Refreshes the search database of a storage */
		public static final RestActionModelDef<RefreshTemplate, QueryModelBase, ObjectIdModelBase> Refesh =
				new RestActionModelDef<>("refresh", RefreshTemplate.class, QueryModelBase.class, ObjectIdModelBase.class);
	}
}
