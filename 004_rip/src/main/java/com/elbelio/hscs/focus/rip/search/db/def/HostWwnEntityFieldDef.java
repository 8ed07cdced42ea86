package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;

/**
 * Maps each HostWwnEntity field to its column field name for the query layer. A column string must match
 * the entity field name exactly.
 */
public enum HostWwnEntityFieldDef implements IEntityFieldDef {
	/**
	 * UK is this record's own key. HostGroupUk and WwnUk hold the uks of the host group and WWN
	 * records, not their IDs or the WWN text.
	 */
	UK("uk"),
	HostGroupUk("hostGroupUk"),
	WwnUk("wwnUk"),
	StorageDeviceId("storageDeviceId"),
	HostWwnId("hostWwnId"),
	WwnNickname("wwnNickname"),
	;

	private static final Class<? extends DatabaseEntity> entityType = HostWwnEntity.class;
	private String columnFieldName;

	private HostWwnEntityFieldDef(String columnFieldName) {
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
