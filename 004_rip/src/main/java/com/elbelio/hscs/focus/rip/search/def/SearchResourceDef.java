/*
 * Holds one constant resource definition per search view, each built from the view's registered
 * name, its model class, QueryModelBase for the request query and ObjectIdModelBase for the object
 * id. The view handlers hand these constants to their base class when they are constructed, so a
 * view's name and model are decided here and nowhere else. The constants are static and final and
 * are created once, when Views is first loaded.
 */
package com.elbelio.hscs.focus.rip.search.def;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostGroup;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostIscsi;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostWwn;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLdev;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLun;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchPort;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;

/**
 * Binds each search view (its view name) to its model, as RestResourceDef does for the REST
 * resources. A view is queried only through the query of the request (QueryModelBase).
 */
public class SearchResourceDef {

	/**
	 * Names come from SearchViewType.getActualName() and not from the alias, so changing a view's
	 * actual name there changes the name its definition here carries.
	 */
	public static class Views {
		/**
		 * Every definition repeats QueryModelBase and ObjectIdModelBase; between the views only
		 * the name and the model class differ.
		 */
		public static final RestResourceModelDef<SearchLdev, QueryModelBase, ObjectIdModelBase> Ldevs =
				new RestResourceModelDef<>(SearchViewType.Ldevs.getActualName(), SearchLdev.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		public static final RestResourceModelDef<SearchHostGroup, QueryModelBase, ObjectIdModelBase> HostGroups =
				new RestResourceModelDef<>(SearchViewType.HostGroups.getActualName(), SearchHostGroup.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		public static final RestResourceModelDef<SearchPort, QueryModelBase, ObjectIdModelBase> Ports =
				new RestResourceModelDef<>(SearchViewType.Ports.getActualName(), SearchPort.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		/**
		 * HostWwnPaths and HostGroupHostWwns share the SearchHostWwn model, so the two views
		 * return records of the same shape and differ only in their name and in the handler built
		 * on them.
		 */
		public static final RestResourceModelDef<SearchHostWwn, QueryModelBase, ObjectIdModelBase> HostWwnPaths =
				new RestResourceModelDef<>(SearchViewType.HostWwnPaths.getActualName(), SearchHostWwn.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		/**
		 * HostGroupHostIscsis shares SearchHostIscsi with HostIscsiPaths in the same way.
		 */
		public static final RestResourceModelDef<SearchHostIscsi, QueryModelBase, ObjectIdModelBase> HostGroupHostIscsis =
				new RestResourceModelDef<>(SearchViewType.HostGroupHostIscsis.getActualName(), SearchHostIscsi.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		public static final RestResourceModelDef<SearchHostWwn, QueryModelBase, ObjectIdModelBase> HostGroupHostWwns =
				new RestResourceModelDef<>(SearchViewType.HostGroupHostWwns.getActualName(), SearchHostWwn.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		public static final RestResourceModelDef<SearchLun, QueryModelBase, ObjectIdModelBase> LunPaths =
				new RestResourceModelDef<>(SearchViewType.LunPaths.getActualName(), SearchLun.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		public static final RestResourceModelDef<SearchHostIscsi, QueryModelBase, ObjectIdModelBase> HostIscsiPaths =
				new RestResourceModelDef<>(SearchViewType.HostIscsiPaths.getActualName(), SearchHostIscsi.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		/**
		 * RefreshStatuses goes through the same query-only definition as the resource views, so
		 * refresh state is searched like any other record.
		 */
		public static final RestResourceModelDef<SearchRefreshStatus, QueryModelBase, ObjectIdModelBase> RefreshStatuses =
				new RestResourceModelDef<>(SearchViewType.RefreshStatuses.getActualName(), SearchRefreshStatus.class,
						QueryModelBase.class, ObjectIdModelBase.class);

		/** The views domain itself, which holds the view actions */
		public static final RestResourceModelDef<BodyRootModelBase, QueryModelBase, ObjectIdModelBase> Views =
				new RestResourceModelDef<>(SearchDomainType.Views.getActualName(), BodyRootModelBase.class,
						QueryModelBase.class, ObjectIdModelBase.class);
	}
}
