/*
 * Maps each LdevEntity field to an enum constant that holds its column field name string. Every
 * constant reports LdevEntity as its entity type through the shared static field. The column
 * strings match the constant names in lower camel case, from uk through dataReductionMode.
 */
package com.elbelio.hscs.focus.rip.search.db.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;

public enum LdevEntityFieldDef implements IEntityFieldDef {
	UK("uk"),
	StorageDeviceId("storageDeviceId"),
	LdevId("ldevId"),
	ClprId("clprId"),
	EmulationType("emulationType"),
	ByteFormatCapacity("byteFormatCapacity"),
	BlockCapacity("blockCapacity"),
	ComposingPoolId("composingPoolId"),
	Attributes("attributes"),
	RaidLevel("raidLevel"),
	RaidType("raidType"),
	DriveType("driveType"),
	DriveByteFormatCapacity("driveByteFormatCapacity"),
	DriveBlockCapacity("driveBlockCapacity"),
	Label("label"),
	Status("status"),
	MpBladeId("mpBladeId"),
	QuorumDiskId("quorumDiskId"),
	QuorumStorageSerialNumber("quorumStorageSerialNumber"),
	QuorumStorageTypeId("quorumStorageTypeId"),
	PoolId("poolId"),
	NumOfUsedBlock("numOfUsedBlock"),
	IsRelocationEnabled("isRelocationEnabled"),
	
	/**
	 * The tier level fields follow, one per tier up to the third tier level. Each constant stores
	 * only its own name string.
	 */
	TierLevel("tierLevel"),
	UsedCapacityPerTierLevel1("usedCapacityPerTierLevel1"),
	UsedCapacityPerTierLevel2("usedCapacityPerTierLevel2"),
	UsedCapacityPerTierLevel3("usedCapacityPerTierLevel3"),
	
	TierLevelForNewPageAllocation("tierLevelForNewPageAllocation"),
	FullAllocationCapacity("fullAllocationCapacity"),
	IsFullAllocationEnabled("isFullAllocationEnabled"),
	UsedCapacityForSnapshot("usedCapacityForSnapshot"),
	IsDefined("isDefined"),
	SnapshotPoolId("snapshotPoolId"),
	
	DataReductionStatus("dataReductionStatus"),
	DataReductionMode("dataReductionMode"),
	;
	
	/**
	 * Enum constants are constructed before this static field is set, so the constructor must
	 * leave it alone. Reordering constants changes ordinal() and the order of values().
	 */
	private static final Class<? extends DatabaseEntity> entityType = LdevEntity.class;
	private String columnFieldName;
	
	private LdevEntityFieldDef (String columnFieldName) {
		this.columnFieldName = columnFieldName;
	}
	
	@Override
	public Class<? extends DatabaseEntity> getEntityType() {
		return entityType;
	}
	
	/**
	 * The static counterpart of getEntityType returns the same class without needing a constant.
	 */
	public static Class<? extends DatabaseEntity> getType() {
		return entityType;
	}

	@Override
	public String getColumnFieldName() {
		return this.columnFieldName;
	}
}
