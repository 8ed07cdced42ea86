/*
 * Holds one LDEV record of a search result as a plain bean: each property is a private field with
 * a getter and a setter, with no logic, checks or derived values. Every field is a wrapper type or
 * an array, so a property that was never set reads back as null rather than zero or false. It
 * inherits everything else unchanged from BodyRootModelBase.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * An LDEV as the ldevs view returns it.
 */
public class SearchLdev extends BodyRootModelBase {

	/**
	 * Held as text, while the LDEV, CLPR, pool and resource group ids below are Integer.
	 */
	private String storageDeviceId;
	/**
	 * Set on its own and not tied to virtualLdevId; the two can differ or either can be null.
	 */
	private Integer ldevId;
	private Integer clprId;
	private String emulationType;
	/**
	 * Capacity is kept in two forms, text here and a block count in blockCapacity. Nothing keeps
	 * them in step, so setting one leaves the other as it was.
	 */
	private String byteFormatCapacity;
	/**
	 * Long, so a count past Integer.MAX_VALUE (2147483647), such as 4294967296, still fits.
	 */
	private Long blockCapacity;
	private Integer composingPoolId;
	/**
	 * Null when never set, which differs from an empty array meaning no attributes.
	 */
	private String[] attributes;
	private String raidLevel;
	private String raidType;
	private String driveType;
	/**
	 * Same text-plus-count pair as the LDEV capacity above, with the same lack of coupling.
	 */
	private String driveByteFormatCapacity;
	private Long driveBlockCapacity;
	private String label;
	private String status;
	private Integer mpBladeId;
	private Integer quorumDiskId;
	private String quorumStorageSerialNumber;
	private String quorumStorageTypeId;
	private Integer poolId;
	/**
	 * Long for the same reason as blockCapacity: block counts can pass the int range.
	 */
	private Long numOfUsedBlock;
	/**
	 * A Boolean wrapper, so it has three states: true, false and null for unknown.
	 */
	private Boolean isRelocationEnabled;
	private String tierLevel;
	/**
	 * One fixed field per tier level, with no total kept. A caller that sums them must check each
	 * for null, since unboxing a null Long throws NullPointerException.
	 */
	private Long usedCapacityPerTierLevel1;
	private Long usedCapacityPerTierLevel2;
	private Long usedCapacityPerTierLevel3;
	private String tierLevelForNewPageAllocation;
	/**
	 * Stored apart from isFullAllocationEnabled; a capacity may be present while the flag is false
	 * or null.
	 */
	private Long fullAllocationCapacity;
	private Boolean isFullAllocationEnabled;
	private Long usedCapacityForSnapshot;
	private Boolean isDefined;
	private Integer snapshotPoolId;
	private String dataReductionStatus;
	private String dataReductionMode;
	private Integer resourceGroupId;
	private Integer virtualLdevId;
	/**
	 * Held as text, unlike the numeric ids above.
	 */
	private String parityGroupId;

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public Integer getLdevId() {
		return ldevId;
	}

	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}

	public String getEmulationType() {
		return emulationType;
	}

	public void setEmulationType(String emulationType) {
		this.emulationType = emulationType;
	}

	public String getByteFormatCapacity() {
		return byteFormatCapacity;
	}

	public void setByteFormatCapacity(String byteFormatCapacity) {
		this.byteFormatCapacity = byteFormatCapacity;
	}

	public Long getBlockCapacity() {
		return blockCapacity;
	}

	public void setBlockCapacity(Long blockCapacity) {
		this.blockCapacity = blockCapacity;
	}

	public Integer getComposingPoolId() {
		return composingPoolId;
	}

	public void setComposingPoolId(Integer composingPoolId) {
		this.composingPoolId = composingPoolId;
	}

	/**
	 * Returns the very array the setter stored, so changing its elements changes this model.
	 */
	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * Stores the reference it is given without copying it.
	 */
	public void setAttributes(String[] attributes) {
		this.attributes = attributes;
	}

	public String getRaidLevel() {
		return raidLevel;
	}

	public void setRaidLevel(String raidLevel) {
		this.raidLevel = raidLevel;
	}

	public String getRaidType() {
		return raidType;
	}

	public void setRaidType(String raidType) {
		this.raidType = raidType;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getDriveByteFormatCapacity() {
		return driveByteFormatCapacity;
	}

	public void setDriveByteFormatCapacity(String driveByteFormatCapacity) {
		this.driveByteFormatCapacity = driveByteFormatCapacity;
	}

	public Long getDriveBlockCapacity() {
		return driveBlockCapacity;
	}

	public void setDriveBlockCapacity(Long driveBlockCapacity) {
		this.driveBlockCapacity = driveBlockCapacity;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getMpBladeId() {
		return mpBladeId;
	}

	public void setMpBladeId(Integer mpBladeId) {
		this.mpBladeId = mpBladeId;
	}

	public Integer getQuorumDiskId() {
		return quorumDiskId;
	}

	public void setQuorumDiskId(Integer quorumDiskId) {
		this.quorumDiskId = quorumDiskId;
	}

	public String getQuorumStorageSerialNumber() {
		return quorumStorageSerialNumber;
	}

	public void setQuorumStorageSerialNumber(String quorumStorageSerialNumber) {
		this.quorumStorageSerialNumber = quorumStorageSerialNumber;
	}

	public String getQuorumStorageTypeId() {
		return quorumStorageTypeId;
	}

	public void setQuorumStorageTypeId(String quorumStorageTypeId) {
		this.quorumStorageTypeId = quorumStorageTypeId;
	}

	public Integer getPoolId() {
		return poolId;
	}

	public void setPoolId(Integer poolId) {
		this.poolId = poolId;
	}

	public Long getNumOfUsedBlock() {
		return numOfUsedBlock;
	}

	public void setNumOfUsedBlock(Long numOfUsedBlock) {
		this.numOfUsedBlock = numOfUsedBlock;
	}

	/**
	 * Bean introspection derives the property name isRelocationEnabled from this getter's name, so
	 * renaming the getter changes the name that tools see.
	 */
	public Boolean getIsRelocationEnabled() {
		return isRelocationEnabled;
	}

	public void setIsRelocationEnabled(Boolean isRelocationEnabled) {
		this.isRelocationEnabled = isRelocationEnabled;
	}

	public String getTierLevel() {
		return tierLevel;
	}

	public void setTierLevel(String tierLevel) {
		this.tierLevel = tierLevel;
	}

	public Long getUsedCapacityPerTierLevel1() {
		return usedCapacityPerTierLevel1;
	}

	public void setUsedCapacityPerTierLevel1(Long usedCapacityPerTierLevel1) {
		this.usedCapacityPerTierLevel1 = usedCapacityPerTierLevel1;
	}

	public Long getUsedCapacityPerTierLevel2() {
		return usedCapacityPerTierLevel2;
	}

	public void setUsedCapacityPerTierLevel2(Long usedCapacityPerTierLevel2) {
		this.usedCapacityPerTierLevel2 = usedCapacityPerTierLevel2;
	}

	public Long getUsedCapacityPerTierLevel3() {
		return usedCapacityPerTierLevel3;
	}

	public void setUsedCapacityPerTierLevel3(Long usedCapacityPerTierLevel3) {
		this.usedCapacityPerTierLevel3 = usedCapacityPerTierLevel3;
	}

	public String getTierLevelForNewPageAllocation() {
		return tierLevelForNewPageAllocation;
	}

	public void setTierLevelForNewPageAllocation(String tierLevelForNewPageAllocation) {
		this.tierLevelForNewPageAllocation = tierLevelForNewPageAllocation;
	}

	public Long getFullAllocationCapacity() {
		return fullAllocationCapacity;
	}

	public void setFullAllocationCapacity(Long fullAllocationCapacity) {
		this.fullAllocationCapacity = fullAllocationCapacity;
	}

	public Boolean getIsFullAllocationEnabled() {
		return isFullAllocationEnabled;
	}

	public void setIsFullAllocationEnabled(Boolean isFullAllocationEnabled) {
		this.isFullAllocationEnabled = isFullAllocationEnabled;
	}

	public Long getUsedCapacityForSnapshot() {
		return usedCapacityForSnapshot;
	}

	public void setUsedCapacityForSnapshot(Long usedCapacityForSnapshot) {
		this.usedCapacityForSnapshot = usedCapacityForSnapshot;
	}

	public Boolean getIsDefined() {
		return isDefined;
	}

	public void setIsDefined(Boolean isDefined) {
		this.isDefined = isDefined;
	}

	public Integer getSnapshotPoolId() {
		return snapshotPoolId;
	}

	public void setSnapshotPoolId(Integer snapshotPoolId) {
		this.snapshotPoolId = snapshotPoolId;
	}

	public String getDataReductionStatus() {
		return dataReductionStatus;
	}

	public void setDataReductionStatus(String dataReductionStatus) {
		this.dataReductionStatus = dataReductionStatus;
	}

	public String getDataReductionMode() {
		return dataReductionMode;
	}

	public void setDataReductionMode(String dataReductionMode) {
		this.dataReductionMode = dataReductionMode;
	}

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	public Integer getVirtualLdevId() {
		return virtualLdevId;
	}

	public void setVirtualLdevId(Integer virtualLdevId) {
		this.virtualLdevId = virtualLdevId;
	}

	public String getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}
}
