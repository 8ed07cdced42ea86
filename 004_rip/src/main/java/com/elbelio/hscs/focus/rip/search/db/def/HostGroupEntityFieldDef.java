/*
 * Lists the host group entity's fields as enum constants. Each constant carries the column field
 * name string that IEntityFieldDef callers read, and all of them report HostGroupEntity as their
 * entity type.
 */
package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;

public enum HostGroupEntityFieldDef implements IEntityFieldDef {
	UK("uk"),
	PortUk("portUk"),
	StorageDeviceId("storageDeviceId"),
	HostGroupId("hostGroupId"),
	PortId("portId"),
	HostGroupNumber("hostGroupNumber"),
	HostGroupName("hostGroupName"),
	IscsiName("iscsiName"),
	AuthenticationMode("authenticationMode"),
	IscsiTargetDirection("iscsiTargetDirection"),
	HostMode("hostMode"),
	HostModeOptions("hostModeOptions"),
	;
	
	/**
	 * This field is static, so the constructor must not read it, because enum constants are built
	 * before static fields are initialized.
	 */
	private static final Class<? extends DatabaseEntity> entityType = HostGroupEntity.class;
	private String columnFieldName;
	
	private HostGroupEntityFieldDef (String columnFieldName) {
		this.columnFieldName = columnFieldName;
	}
	
	@Override
	public Class<? extends DatabaseEntity> getEntityType() {
		return entityType;
	}
	
	/**
	 * Returns the same class as getEntityType but needs no constant, so a caller can obtain the
	 * entity type before choosing a field.
	 */
	public static Class<? extends DatabaseEntity> getType() {
		return entityType;
	}

	@Override
	public String getColumnFieldName() {
		return this.columnFieldName;
	}
}
