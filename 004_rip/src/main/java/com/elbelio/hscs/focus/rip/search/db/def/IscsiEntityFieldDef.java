package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.IscsiEntity;

/**
 * Maps each IscsiEntity field to its column field name for the query layer. A column string must match
 * the entity field name exactly.
 */
public enum IscsiEntityFieldDef implements IEntityFieldDef {
	/**
	 * HostIscsiEntity keeps the iSCSI name itself, not this UK, so a lookup from it goes through
	 * IscsiName.
	 */
	UK("uk"),
	IscsiName("iscsiName"),
	;

	private static final Class<? extends DatabaseEntity> entityType = IscsiEntity.class;
	private String columnFieldName;

	private IscsiEntityFieldDef(String columnFieldName) {
		this.columnFieldName = columnFieldName;
	}

	@Override
	public Class<? extends DatabaseEntity> getEntityType() {
		return entityType;
	}

	public static Class<? extends DatabaseEntity> getType() {
		return entityType;
	}

	@Override
	public String getColumnFieldName() {
		return this.columnFieldName;
	}
}
