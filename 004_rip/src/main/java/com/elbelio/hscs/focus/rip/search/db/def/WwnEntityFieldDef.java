package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;

/**
 * Maps each WwnEntity field to its column field name for the query layer. A column string must match
 * the entity field name exactly.
 */
public enum WwnEntityFieldDef implements IEntityFieldDef {
	/**
	 * HostWwnEntity.wwnUk refers to UK here, so a WWN record is shared by every host WWN that
	 * points to it.
	 */
	UK("uk"),
	Wwn("wwn"),
	;

	private static final Class<? extends DatabaseEntity> entityType = WwnEntity.class;
	private String columnFieldName;

	private WwnEntityFieldDef(String columnFieldName) {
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
