/*
 * Holds one LDEV as read from the storage query output, one field per output key. The mapping is
 * declared only by annotations: CliMapKey gives the key text, and MapCvt, where present, gives the
 * converter for the value. ToInt is used on every Integer field, ToLong on every Long field and
 * ToStringArray on the one String[] field, and each String field has no converter. The accessors
 * below only read and write the fields, with no checks or conversion. Every field is an object
 * type with no initializer, so any field not set stays null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.cvt.ToStringArray;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * The LDEV query output ("LDEV : ..." lines, one key a line): one LDEV.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliLdev extends ModelBase implements ICliModel {

	/**
	 * Key text and field name differ throughout this class (CL fills clprId), so the annotation
	 * value, not the field name, ties a field to its key. A field may be renamed freely, but the
	 * key string has to stay as the output spells it. When changing a field's declared type,
	 * change its MapCvt converter to match.
	 */
	@CliMapKey("CL")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer clprId;

	/**
	 * With no MapCvt, the serial number keeps the raw output text as a String.
	 */
	@CliMapKey("Serial#")
	private String serialNumber;

	/**
	 * This is one of the Long fields converted with ToLong, like blockCapacity and the three tier
	 * usage fields below.
	 */
	@CliMapKey("DRIVE_Capa")
	@MapCvt(value = ToLong.class, type = 1)
	private Long driveCapacity;

	/**
	 * Three pool ids come from keys that differ only in their first letter: B_POOLID fills poolId,
	 * F_POOLID fills snapshotPoolId and C_POOLID fills composingPoolId. Mixing these keys up would
	 * silently swap the pool ids.
	 */
	@CliMapKey("B_POOLID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer poolId;

	@CliMapKey("DRIVE_TYPE")
	private String driveType;

	/**
	 * The key RAID_GROUPs fills the field named parityGroupId, and its text is kept as it is.
	 */
	@CliMapKey("RAID_GROUPs")
	private String parityGroupId;

	/**
	 * The LDEV id is kept here as an unconverted String, while LdevEntity holds ldevId as an
	 * Integer, so moving the value across needs a parse.
	 */
	@CliMapKey("LDEV")
	private String ldevId;

	@CliMapKey("NUM_GROUP")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfParityGroups;

	/**
	 * This is the only key in the class that sets whiteSpace = 1; all the other keys use the
	 * annotation's default.
	 */
	@CliMapKey(value = "LDEV_NAMING", whiteSpace = 1)
	private String label;

	@CliMapKey("MP#")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer mpBladeId;

	/**
	 * The port list stays one unsplit String, while its count comes separately from NUM_PORT as an
	 * Integer.
	 */
	@CliMapKey("PORTs")
	private String ports;

	@CliMapKey("NUM_PORT")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfPorts;

	@CliMapKey("E_PORTs")
	private String externalPorts;

	@CliMapKey("PHY_LDEV")
	private String physicalLdevId;

	@CliMapKey("PHY_Serial#")
	private String physicalSerialNumber;

	/**
	 * This is the only field converted with ToStringArray and the only one using type = 2, and its
	 * result is held as a String[].
	 */
	@CliMapKey("VOL_ATTR")
	@MapCvt(value = ToStringArray.class, type = 2)
	private String[] attributes;

	@CliMapKey("RAID_LEVEL")
	private String raidLevel;

	@CliMapKey("RAID_TYPE")
	private String raidType;

	@CliMapKey("RSGID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer resourceGroupId;

	@CliMapKey("F_POOLID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer snapshotPoolId;

	@CliMapKey("SSID")
	private String ssid;

	/**
	 * The key STS fills status, and the raw text is kept.
	 */
	@CliMapKey("STS")
	private String status;

	/**
	 * The virtual LDEV id is a String here, but LdevEntity declares virtualLdevId as Integer.
	 */
	@CliMapKey("VIR_LDEV")
	private String virtualLdevId;

	@CliMapKey("C_POOLID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer composingPoolId;

	/**
	 * The key text gives the unit as blocks (BLK), and ToLong turns the value into a Long.
	 */
	@CliMapKey("VOL_Capacity(BLK)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long blockCapacity;

	/**
	 * The key VOL_TYPE fills the field named emulationType.
	 */
	@CliMapKey("VOL_TYPE")
	private String emulationType;

	@CliMapKey("OPE_TYPE")
	private String operationType;

	@CliMapKey("OPE_RATE")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer operationProgressRate;

	@CliMapKey("E_VendorID")
	private String externalVenderId;

	@CliMapKey("E_ProductID")
	private String externalProductId;

	@CliMapKey("E_VOLID")
	private String externalVolumeId;

	/**
	 * E_VOLID_C fills a second string field next to externalVolumeId from E_VOLID, and neither
	 * field is converted.
	 */
	@CliMapKey("E_VOLID_C")
	private String externalVolumeIdString;

	@CliMapKey("QRDID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer quorumDiskId;

	/**
	 * The quorum storage type stays a plain String here, whereas LdevEntity declares
	 * quorumStorageTypeId as the QuorumStorageTypeId enum.
	 */
	@CliMapKey("QRP_ID")
	private String quorumStorageTypeId;

	@CliMapKey("QRP_Serial#")
	private String quorumStorageSerialNumber;

	/**
	 * The key gives the unit as blocks (BLK), and the value is read as a Long.
	 */
	@CliMapKey("Used_Block(BLK)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long usedBlock;

	/**
	 * Unlike numOfPorts, this count has no converter and is declared String, so it holds the
	 * output text as it is.
	 */
	@CliMapKey("NUM_E_PORT")
	private String numOfExternalPorts;

	/**
	 * The key gives the snapshot usage in MB, converted to a Long.
	 */
	@CliMapKey("Snap_Used_Pool(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long usedCapacityForSnapshot;

	@CliMapKey("TIER_Relocation")
	private String isTierRelocationStatus;

	/**
	 * TIER1, TIER2 and TIER3 usage each come from their own key, given in MB, and each is
	 * converted to a Long.
	 */
	@CliMapKey("TIER1_Used(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long usedCapacityPerTierLevel1;

	@CliMapKey("TIER2_Used(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long usedCapacityPerTierLevel2;

	@CliMapKey("TIER3_Used(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long usedCapacityPerTierLevel3;

	@CliMapKey("TIER_New_Page_Alloc")
	private String tierLevelForNewPageAllocation;

	/**
	 * The key gives this value in MB, but it is kept as unconverted text here, while LdevEntity
	 * declares fullAllocationCapacity as a Long.
	 */
	@CliMapKey("FLA(MB)")
	private String fullAllocationCapacity;

	@CliMapKey("TIER_Alloc_Level")
	private String tierLevel;

	/**
	 * The tier 1 and tier 3 allocation rates are kept as raw strings.
	 */
	@CliMapKey("TIER1_Alloc_Rate")
	private String tier1AllocationRateMinMax;

	@CliMapKey("TIER3_Alloc_Rate")
	private String tier3AllocationRateMinMax;

	/**
	 * The key CMP fills dataReductionStatus, and CMP_RATE and CMP_MODE below fill its progress
	 * rate and mode.
	 */
	@CliMapKey("CMP")
	private String dataReductionStatus;

	@CliMapKey("CMP_RATE")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer dataReductionProgressRate;

	@CliMapKey("CMP_MODE")
	private String dataReductionMode;

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Long getDriveCapacity() {
		return driveCapacity;
	}

	public void setDriveCapacity(Long driveCapacity) {
		this.driveCapacity = driveCapacity;
	}

	public Integer getPoolId() {
		return poolId;
	}

	public void setPoolId(Integer poolId) {
		this.poolId = poolId;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}

	public String getLdevId() {
		return ldevId;
	}

	public void setLdevId(String ldevId) {
		this.ldevId = ldevId;
	}

	public Integer getNumOfParityGroups() {
		return numOfParityGroups;
	}

	public void setNumOfParityGroups(Integer numOfParityGroups) {
		this.numOfParityGroups = numOfParityGroups;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getMpBladeId() {
		return mpBladeId;
	}

	public void setMpBladeId(Integer mpBladeId) {
		this.mpBladeId = mpBladeId;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}

	public Integer getNumOfPorts() {
		return numOfPorts;
	}

	public void setNumOfPorts(Integer numOfPorts) {
		this.numOfPorts = numOfPorts;
	}

	public String getExternalPorts() {
		return externalPorts;
	}

	public void setExternalPorts(String externalPorts) {
		this.externalPorts = externalPorts;
	}

	public String getPhysicalLdevId() {
		return physicalLdevId;
	}

	public void setPhysicalLdevId(String physicalLdevId) {
		this.physicalLdevId = physicalLdevId;
	}

	public String getPhysicalSerialNumber() {
		return physicalSerialNumber;
	}

	public void setPhysicalSerialNumber(String physicalSerialNumber) {
		this.physicalSerialNumber = physicalSerialNumber;
	}

	/**
	 * Returns the stored array itself, so a change the caller makes to its elements shows in this
	 * object.
	 */
	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * Keeps the caller's array as it is, with no copy made.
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

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	public Integer getSnapshotPoolId() {
		return snapshotPoolId;
	}

	public void setSnapshotPoolId(Integer snapshotPoolId) {
		this.snapshotPoolId = snapshotPoolId;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVirtualLdevId() {
		return virtualLdevId;
	}

	public void setVirtualLdevId(String virtualLdevId) {
		this.virtualLdevId = virtualLdevId;
	}

	public Integer getComposingPoolId() {
		return composingPoolId;
	}

	public void setComposingPoolId(Integer composingPoolId) {
		this.composingPoolId = composingPoolId;
	}

	public Long getBlockCapacity() {
		return blockCapacity;
	}

	public void setBlockCapacity(Long blockCapacity) {
		this.blockCapacity = blockCapacity;
	}

	public String getEmulationType() {
		return emulationType;
	}

	public void setEmulationType(String emulationType) {
		this.emulationType = emulationType;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public Integer getOperationProgressRate() {
		return operationProgressRate;
	}

	public void setOperationProgressRate(Integer operationProgressRate) {
		this.operationProgressRate = operationProgressRate;
	}

	public String getExternalVenderId() {
		return externalVenderId;
	}

	public void setExternalVenderId(String externalVenderId) {
		this.externalVenderId = externalVenderId;
	}

	public String getExternalProductId() {
		return externalProductId;
	}

	public void setExternalProductId(String externalProductId) {
		this.externalProductId = externalProductId;
	}

	public String getExternalVolumeId() {
		return externalVolumeId;
	}

	public void setExternalVolumeId(String externalVolumeId) {
		this.externalVolumeId = externalVolumeId;
	}

	public String getExternalVolumeIdString() {
		return externalVolumeIdString;
	}

	public void setExternalVolumeIdString(String externalVolumeIdString) {
		this.externalVolumeIdString = externalVolumeIdString;
	}

	public Integer getQuorumDiskId() {
		return quorumDiskId;
	}

	public void setQuorumDiskId(Integer quorumDiskId) {
		this.quorumDiskId = quorumDiskId;
	}

	public String getQuorumStorageTypeId() {
		return quorumStorageTypeId;
	}

	public void setQuorumStorageTypeId(String quorumStorageTypeId) {
		this.quorumStorageTypeId = quorumStorageTypeId;
	}

	public String getQuorumStorageSerialNumber() {
		return quorumStorageSerialNumber;
	}

	public void setQuorumStorageSerialNumber(String quorumStorageSerialNumber) {
		this.quorumStorageSerialNumber = quorumStorageSerialNumber;
	}

	public Long getUsedBlock() {
		return usedBlock;
	}

	public void setUsedBlock(Long usedBlock) {
		this.usedBlock = usedBlock;
	}

	public String getNumOfExternalPorts() {
		return numOfExternalPorts;
	}

	public void setNumOfExternalPorts(String numOfExternalPorts) {
		this.numOfExternalPorts = numOfExternalPorts;
	}

	public Long getUsedCapacityForSnapshot() {
		return usedCapacityForSnapshot;
	}

	public void setUsedCapacityForSnapshot(Long usedCapacityForSnapshot) {
		this.usedCapacityForSnapshot = usedCapacityForSnapshot;
	}

	public String getIsTierRelocationStatus() {
		return isTierRelocationStatus;
	}

	public void setIsTierRelocationStatus(String isTierRelocationStatus) {
		this.isTierRelocationStatus = isTierRelocationStatus;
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

	public String getFullAllocationCapacity() {
		return fullAllocationCapacity;
	}

	public void setFullAllocationCapacity(String fullAllocationCapacity) {
		this.fullAllocationCapacity = fullAllocationCapacity;
	}

	public String getTierLevel() {
		return tierLevel;
	}

	public void setTierLevel(String tierLevel) {
		this.tierLevel = tierLevel;
	}

	public String getTier1AllocationRateMinMax() {
		return tier1AllocationRateMinMax;
	}

	public void setTier1AllocationRateMinMax(String tier1AllocationRateMinMax) {
		this.tier1AllocationRateMinMax = tier1AllocationRateMinMax;
	}

	public String getTier3AllocationRateMinMax() {
		return tier3AllocationRateMinMax;
	}

	public void setTier3AllocationRateMinMax(String tier3AllocationRateMinMax) {
		this.tier3AllocationRateMinMax = tier3AllocationRateMinMax;
	}

	public String getDataReductionStatus() {
		return dataReductionStatus;
	}

	public void setDataReductionStatus(String dataReductionStatus) {
		this.dataReductionStatus = dataReductionStatus;
	}

	public Integer getDataReductionProgressRate() {
		return dataReductionProgressRate;
	}

	public void setDataReductionProgressRate(Integer dataReductionProgressRate) {
		this.dataReductionProgressRate = dataReductionProgressRate;
	}

	public String getDataReductionMode() {
		return dataReductionMode;
	}

	public void setDataReductionMode(String dataReductionMode) {
		this.dataReductionMode = dataReductionMode;
	}
}
