package com.elbelio.hscs.focus.rip.fw.rest.model.filter;

/**
 * Direction of a sort.
 */
public enum SortDirection {
	/**
	 * SortCondition.parse compares against DESC.name(), so renaming DESC changes the accepted
	 * text.
	 */
	ASC,
	DESC,
}
