package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;

/**
 * Maps each PortEntity field to its column field name for the query layer. A column string must match
 * the entity field name exactly.
 */
public enum PortEntityFieldDef implements IEntityFieldDef {
	/**
	 * One constant for each field of PortEntity. A field added there needs a constant here before
	 * the query layer can use it.
	 */
	UK("uk"),
	StorageDeviceId("storageDeviceId"),
	PortId("portId"),
	PortType("portType"),
	PortAttributes("portAttributes"),
	PortSpeed("portSpeed"),
	LoopId("loopId"),
	FabricMode("fabricMode"),
	PortConnection("portConnection"),
	LunSecuritySetting("lunSecuritySetting"),
	Wwn("wwn"),
	;

	private static final Class<? extends DatabaseEntity> entityType = PortEntity.class;
	private String columnFieldName;

	private PortEntityFieldDef(String columnFieldName) {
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
