package com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder;

import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;

/**
 * One key of the order of the rows of a query.
 */
public class OrderByCondition {

	private final IEntityFieldDef field;
	/**
	 * True sorts descending, false ascending; EntitiesAccessor writes " desc" or " asc" from it.
	 */
	private final boolean isDesc;

	/**
	 * @param field field to sort by
	 * @param isDesc whether the order is descending
	 */
	public OrderByCondition(IEntityFieldDef field, boolean isDesc) {
		this.field = field;
		this.isDesc = isDesc;
	}

	public IEntityFieldDef getField() {
		return field;
	}

	public boolean isDesc() {
		return isDesc;
	}
}
