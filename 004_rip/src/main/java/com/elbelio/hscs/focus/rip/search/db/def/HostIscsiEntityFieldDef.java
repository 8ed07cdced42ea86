package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;

/**
 * Maps each HostIscsiEntity field to its column field name for the query layer. A column string must match
 * the entity field name exactly.
 */
public enum HostIscsiEntityFieldDef implements IEntityFieldDef {
	/**
	 * UK is this record's own key. HostGroupUk holds the uk of the host group record, not a host
	 * group ID.
	 */
	UK("uk"),
	HostGroupUk("hostGroupUk"),
	IscsiName("iscsiName"),
	StorageDeviceId("storageDeviceId"),
	HostIscsiId("hostIscsiId"),
	IscsiNickname("iscsiNickname"),
	;

	private static final Class<? extends DatabaseEntity> entityType = HostIscsiEntity.class;
	private String columnFieldName;

	private HostIscsiEntityFieldDef(String columnFieldName) {
		this.columnFieldName = columnFieldName;
	}

	@Override
	public Class<? extends DatabaseEntity> getEntityType() {
		return entityType;
	}

	/**
	 * Static form of getEntityType, for use without an enum constant.
	 */
	public static Class<? extends DatabaseEntity> getType() {
		return entityType;
	}

	@Override
	public String getColumnFieldName() {
		return this.columnFieldName;
	}
}
