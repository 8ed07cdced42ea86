package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;

/**
 * Maps each LunEntity field to its column field name for the query layer. A column string must match
 * the entity field name exactly.
 */
public enum LunEntityFieldDef implements IEntityFieldDef {
	/**
	 * UK is this record's own key. LdevUk and HostGroupUk hold the uks of the LDEV and host group
	 * records, and may be -1.
	 */
	UK("uk"),
	LdevUk("ldevUk"),
	HostGroupUk("hostGroupUk"),
	StorageDeviceId("storageDeviceId"),
	LunId("lunId"),
	Lun("lun"),
	;

	private static final Class<? extends DatabaseEntity> entityType = LunEntity.class;
	private String columnFieldName;

	private LunEntityFieldDef(String columnFieldName) {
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
