package com.elbelio.hscs.focus.rip.search.db.object.ldev;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;

/**
 * Makes the LDEV records of the search database from LDEV models. An LDEV whose emulation type is
 * NOT DEFINED is not defined on the storage; its record is kept with isDefined false.
 */
public class LdevEntityUtil {

	private LdevEntityUtil() {
	}

	/** Emulation type of an LDEV ID that the storage does not define */
	public static final String NOT_DEFINED = "NOT DEFINED";

	/**
	 * @param storage storage of the LDEV
	 * @param ldev LDEV model
	 * @return the record, without uk
	 */
	public static LdevEntity ldevToLdevEntity(StorageEntity storage, Ldev ldev) {
		// Fields are copied one to one. The caller sets uk.
		LdevEntity entity = new LdevEntity();
		entity.setStorageDeviceId(storage.getDevId());
		entity.setLdevId(ldev.getLdevId());
		entity.setClprId(ldev.getClprId());
		entity.setEmulationType(ldev.getEmulationType());
		entity.setByteFormatCapacity(ldev.getByteFormatCapacity());
		entity.setBlockCapacity(ldev.getBlockCapacity());
		entity.setComposingPoolId(ldev.getComposingPoolId());
		entity.setAttributes(ldev.getAttributes());
		entity.setRaidLevel(ldev.getRaidLevel());
		entity.setRaidType(ldev.getRaidType());
		entity.setDriveType(ldev.getDriveType());
		entity.setDriveByteFormatCapacity(ldev.getDriveByteFormatCapacity());
		entity.setDriveBlockCapacity(ldev.getDriveBlockCapacity());
		entity.setLabel(ldev.getLabel());
		entity.setStatus(ldev.getStatus());
		entity.setMpBladeId(ldev.getMpBladeId());
		entity.setQuorumDiskId(ldev.getQuorumDiskId());
		entity.setQuorumStorageSerialNumber(ldev.getQuorumStorageSerialNumber());
		entity.setQuorumStorageTypeId(ldev.getQuorumStorageTypeId());
		entity.setPoolId(ldev.getPoolId());
		entity.setNumOfUsedBlock(ldev.getNumOfUsedBlock());
		entity.setIsRelocationEnabled(ldev.getIsRelocationEnabled());
		entity.setTierLevel(ldev.getTierLevel());
		entity.setUsedCapacityPerTierLevel1(ldev.getUsedCapacityPerTierLevel1());
		entity.setUsedCapacityPerTierLevel2(ldev.getUsedCapacityPerTierLevel2());
		entity.setUsedCapacityPerTierLevel3(ldev.getUsedCapacityPerTierLevel3());
		entity.setTierLevelForNewPageAllocation(ldev.getTierLevelForNewPageAllocation());
		entity.setFullAllocationCapacity(ldev.getFullAllocationCapacity());
		entity.setIsFullAllocationEnabled(ldev.getIsFullAllocationEnabled());
		entity.setUsedCapacityForSnapshot(ldev.getUsedCapacityForSnapshot());
		entity.setSnapshotPoolId(ldev.getSnapshotPoolId());
		entity.setDataReductionStatus(ldev.getDataReductionStatus());
		entity.setDataReductionMode(ldev.getDataReductionMode());
		entity.setResourceGroupId(ldev.getResourceGroupId());
		entity.setVirtualLdevId(ldev.getVirtualLdevId());
		entity.setParityGroupId(ldev.getParityGroupId());
		// A null emulation type counts as defined. Only the exact text NOT_DEFINED gives false.
		entity.setIsDefined(!NOT_DEFINED.equals(ldev.getEmulationType()));
		return entity;
	}

	/**
	 * @param storage storage of the LDEV
	 * @param ldevId LDEV ID that the storage does not define (any more)
	 * @return the record of the undefined LDEV, without uk
	 */
	public static LdevEntity ldevIdToUndefinedLdevEntity(StorageEntity storage, Integer ldevId) {
		// Only the ID and the emulation type are set. Every other field stays as a new Ldev has
		// it.
		Ldev ldev = new Ldev();
		ldev.setLdevId(ldevId);
		ldev.setEmulationType(NOT_DEFINED);
		// Built through ldevToLdevEntity, so undefined and defined records are made the same way
		// and isDefined comes out false.
		return ldevToLdevEntity(storage, ldev);
	}
}
