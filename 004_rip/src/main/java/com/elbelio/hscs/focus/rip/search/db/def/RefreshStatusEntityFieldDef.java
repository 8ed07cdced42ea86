/*
 * Names the fields of RefreshStatusEntity as enum constants, each holding the column field name
 * string returned by getColumnFieldName. The entity class is shared by all constants through one
 * static field.
 */
package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;

public enum RefreshStatusEntityFieldDef implements IEntityFieldDef {
	UK("uk"),
	StorageDeviceId("storageDeviceId"),
	Status("status"),
	LastSucceededTime("lastSucceededTime"),
	LastStartedTime("lastStartedTime"),
	ErrorMessageId("errorMessageId"),
	ErrorMessage("errorMessage"),
	ErrorCause("errorCause"),
	ErrorSolution("errorSolution"),
	RmErrorCode("rmErrorCode"),
	RmErrorSSB1("rmErrorSSB1"),
	RmErrorSSB2("rmErrorSSB2"),
	RmiErrorCode("rmiErrorCode"),
	RmiErrorData("rmiErrorData"),

	/**
	 * The partial update timestamps are separate from the last succeeded and last started times
	 * above. Each maps to its own column string.
	 */
	PartialUpdateSucceededTime("partialUpdateSucceededTime"),
	PartialUpdateStartedTime("partialUpdateStartedTime"),
	;
	
	/**
	 * Assigned after the constants are built, so the private constructor must not use it.
	 */
	private static final Class<? extends DatabaseEntity> entityType = RefreshStatusEntity.class;
	private String columnFieldName;
	
	private RefreshStatusEntityFieldDef (String columnFieldName) {
		this.columnFieldName = columnFieldName;
	}
	
	@Override
	public Class<? extends DatabaseEntity> getEntityType() {
		return entityType;
	}
	
	/**
	 * Gives the entity class without an instance and returns the same value as getEntityType.
	 */
	public static Class<? extends DatabaseEntity> getType() {
		return entityType;
	}

	@Override
	public String getColumnFieldName() {
		return this.columnFieldName;
	}
}
