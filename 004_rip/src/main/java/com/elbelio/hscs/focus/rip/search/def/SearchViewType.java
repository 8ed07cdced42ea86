package com.elbelio.hscs.focus.rip.search.def;

/**
 * The views of the search API: the name that a request URL may give (alias) and the name that
 * the view's handler is registered under (actual name).
 */
public enum SearchViewType {
	/**
	 * In every view here the alias and the actual name are the same. Changing one alone makes the
	 * URL name differ from the name the view's handler is registered under.
	 */
	Ldevs("ldevs", "ldevs"),
	HostGroups("host-groups", "host-groups"),
	Ports("ports", "ports"),
	HostWwnPaths("host-wwn-paths", "host-wwn-paths"),
	HostGroupHostIscsis("host-group-host-iscsis", "host-group-host-iscsis"),
	HostGroupHostWwns("host-group-host-wwns", "host-group-host-wwns"),
	LunPaths("lun-paths", "lun-paths"),
	HostIscsiPaths("host-iscsi-paths", "host-iscsi-paths"),
	RefreshStatuses("refresh-statuses", "refresh-statuses"),
	;

	private final String alias;
	private final String actualName;

	SearchViewType(String alias, String actualName) {
		this.alias = alias;
		this.actualName = actualName;
	}

	public String getAlias() {
		return alias;
	}

	public String getActualName() {
		return actualName;
	}
}
