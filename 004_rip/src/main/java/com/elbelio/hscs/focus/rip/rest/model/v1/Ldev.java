/*
 * Holds one logical device record as a plain bean that travels in REST bodies, with private
 * fields, getters and setters, and one helper that appends ports. Annotations on the class and on
 * some fields attach validation rules and conversion hints that framework classes read; none of
 * the accessors apply those rules themselves. Every field starts as null, so an unset value and an
 * absent value look the same to callers. Setters store exactly what they receive, including null,
 * without checking or copying it, so arrays and lists are shared with the caller.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToEnum;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ModelNestObject;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionLong;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.enums.QuorumStorageTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * As a JAXB root element with no explicit name, its element name comes from the class name. The
 * class-level validation annotation points the validator at an XML rule file that sits alongside
 * the per-field rules declared below.
 */
@XmlRootElement
@ValidateCondition(xml = "validation-ldev-put-post.xml")
public class Ldev extends BodyRootModelBase {

	/**
	 * One of three fields that carry a conversion hint, here the ToInt converter. The validation
	 * annotation declares a minimum of 0 and a maximum of 65279 under the key ldevId.
	 */
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value = "ldevId", min = 0, max = 65279)
	private Integer ldevId;
	private Integer physicalLdevId;
	private Integer virtualLdevId;
	private String virtualSerialNumber;
	private Integer clprId;
	private String emulationType;
	/**
	 * Read as a whole-string match, the pattern accepts digits followed by one unit letter K, M, G
	 * or T in either case, such as 100G or 512m, or the word all in any case, such as ALL. A value
	 * like 1.5G does not fit, because only digits may come before the unit letter.
	 */
	@ValidateConditionString(value = "byteFormatCapacity", regexp = "([0-9]+(T|t|G|g|M|m|K|k)$)|([aA][lL][lL])")
	private String byteFormatCapacity;
	/**
	 * Carries the ToLong conversion hint and a long validation rule with no bounds given, unlike
	 * ldevId and poolId.
	 */
	@MapCvt(value = ToLong.class, type = 1)
	@ValidateConditionLong("blockCapacity")
	private Long blockCapacity;
	private Integer numOfPorts;
	/**
	 * Filled either wholesale through setPorts or one entry at a time through addPort; stays null
	 * until one of them runs.
	 */
	private List<Ports> ports;
	private Integer composingPoolId;
	/**
	 * Returned by reference from getAttributes, so a caller that edits the array changes this
	 * record.
	 */
	private String[] attributes;
	private String raidLevel;
	private String raidType;
	private Integer numOfParityGroups;

	/**
	 * Requires digits, exactly one hyphen, then digits, so 1-1 or 12-3 fits while 1-1-1, 1- or -1
	 * do not.
	 */
	@ValidateConditionString(value = "parityGroupId", regexp = "^[0-9]+[-]{1}[0-9]+$" )
	private String parityGroupId;
	/**
	 * Uses the same digits-hyphen-digits pattern as parityGroupId above.
	 */
	@ValidateConditionString(value = "externalParityGroupId", regexp = "^[0-9]+[-]{1}[0-9]+$" )
	private String externalParityGroupId;

	/**
	 * Unlike the single parityGroupId field, the elements of this array carry no pattern
	 * annotation.
	 */
	private String[] parityGroupIds;
	private String driveType;
	private String driveByteFormatCapacity;
	private Long driveBlockCapacity;
	/**
	 * Declared as Object[], so the element type is not fixed by this class and callers must cast
	 * each entry.
	 */
	private Object[] portIds;
	/**
	 * The first character class lacks the hyphen that the second one lists. The pattern allows one
	 * leading character plus up to 31 more, for 32 in all, which agrees with the declared length
	 * bounds of 1 and 32.
	 */
	@ValidateConditionString(value = "label", regexp = "^[\\w.@_:,\\\\][\\w-.@_:,\\\\]{0,31}", minLength = 1, maxLength = 32, defaultCheck = true)
	private String label;
	private String status;
	private String operationType;
	private Integer preparingOperationProgressRate;
	private Integer mpBladeId;
	private String ssid;
	/**
	 * Declares bounds of -1 and 127, so -1 is the lowest value the rule lists and is not rejected
	 * by the minimum.
	 */
	@ValidateConditionInt(value = "poolId", min = -1, max = 127)
	private Integer poolId;
	private Long numOfUsedBlock;
	private Boolean isRelocationEnabled;
	private String tierLevel;
	private Long usedCapacityPerTierLevel1;
	private Long usedCapacityPerTierLevel2;
	private Long usedCapacityPerTierLevel3;
	/**
	 * Accepts a single letter l, m or h in either case; a longer word such as high does not fit
	 * under a whole-string match.
	 */
	@ValidateConditionString(value = "tierLevelForNewPageAllocation", regexp = "(l|L|m|M|h|H)")
	private String tierLevelForNewPageAllocation;
	private Integer tier1AllocationRateMin;
	private Integer tier1AllocationRateMax;
	private Integer tier3AllocationRateMin;
	private Integer tier3AllocationRateMax;
	private Long fullAllocationCapacity;
	private Boolean isFullAllocationEnabled;
	private Integer resourceGroupId;
	private Integer snapshotPoolId;
	private String externalVendorId;
	private String externalProductId;
	private String externalVolumeId;
	private String externalVolumeIdString;
	private Integer numOfExternalPorts;
	private List<ExternalPorts> externalPorts;
	/**
	 * The only field marked as a nested object, so its own annotations can be handled apart from
	 * the flat fields of this class.
	 */
	@ModelNestObject
	private TieringPolicyLdev tieringPolicy;
	private String dataReductionStatus;
	private Integer dataReductionProgressRate;
	private String dataReductionMode;
	private Integer quorumDiskId;
	private String quorumStorageSerialNumber;
	/**
	 * Carries the ToEnum conversion hint, with QuorumStorageTypeId given as the target type.
	 */
	@MapCvt(value = ToEnum.class, type = 1, genericType = QuorumStorageTypeId.class)
	private QuorumStorageTypeId quorumStorageTypeId;
	private String physicalSerialNumber;
	private Long usedCapacityForSnapshot;

	public String getByteFormatCapacity() {
		return byteFormatCapacity;
	}

	public void setByteFormatCapacity(String byteFormatCapacity) {
		this.byteFormatCapacity = byteFormatCapacity;
	}

	public List<ExternalPorts> getExternalPorts() {
		return externalPorts;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Object[] getPortIds() {
		return portIds;
	}

	public void setPortIds(Object[] portIds) {
		this.portIds = portIds;
	}

	public String getDriveByteFormatCapacity() {
		return driveByteFormatCapacity;
	}

	public void setDriveByteFormatCapacity(String driveByteFormatCapacity) {
		this.driveByteFormatCapacity = driveByteFormatCapacity;
	}

	public void setExternalPorts(List<ExternalPorts> externalPorts) {
		this.externalPorts = externalPorts;
	}

	public Integer getPreparingOperationProgressRate() {
		return preparingOperationProgressRate;
	}

	public void setPreparingOperationProgressRate(Integer preparingOperationProgressRate) {
		this.preparingOperationProgressRate = preparingOperationProgressRate;
	}

	public Integer getLdevId() {
		return ldevId;
	}

	/**
	 * Stores any Integer, including null or a value outside the declared 0 to 65279 bounds; the
	 * check lives only in the field annotation.
	 */
	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public Boolean getIsRelocationEnabled() {
		return isRelocationEnabled;
	}

	public void setIsRelocationEnabled(Boolean isRelocationEnabled) {
		this.isRelocationEnabled = isRelocationEnabled;
	}

	public Long getBlockCapacity() {
		return blockCapacity;
	}

	/**
	 * Performs no unit check, and nothing here keeps this value consistent with
	 * byteFormatCapacity; the two are stored independently.
	 */
	public void setBlockCapacity(Long blockCapacity) {
		this.blockCapacity = blockCapacity;
	}

	public Integer getPoolId() {
		return poolId;
	}

	public Integer getComposingPoolId() {
		return composingPoolId;
	}

	public String getExternalParityGroupId() {
		return externalParityGroupId;
	}

	public void setExternalParityGroupId(String externalParityGroupId) {
		this.externalParityGroupId = externalParityGroupId;
	}

	public void setComposingPoolId(Integer composingPoolId) {
		this.composingPoolId = composingPoolId;
	}

	/**
	 * Does not enforce the -1 to 127 bounds declared on the field.
	 */
	public void setPoolId(Integer poolId) {
		this.poolId = poolId;
	}

	public String getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}

	public Integer getNumOfPorts() {
		return numOfPorts;
	}

	public void setNumOfPorts(Integer numOfPorts) {
		this.numOfPorts = numOfPorts;
	}

	/**
	 * Hands out the same array that setAttributes stored, so later edits by either side affect
	 * both.
	 */
	public String[] getAttributes() {
		return attributes;
	}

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

	public Integer getNumOfParityGroups() {
		return numOfParityGroups;
	}

	public String[] getParityGroupIds() {
		return parityGroupIds;
	}

	public void setNumOfParityGroups(Integer numOfParityGroups) {
		this.numOfParityGroups = numOfParityGroups;
	}

	public Integer getPhysicalLdevId() {
		return physicalLdevId;
	}

	public void setPhysicalLdevId(Integer physicalLdevId) {
		this.physicalLdevId = physicalLdevId;
	}

	public Integer getVirtualLdevId() {
		return virtualLdevId;
	}

	public void setVirtualLdevId(Integer virtualLdevId) {
		this.virtualLdevId = virtualLdevId;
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

	public String getPhysicalSerialNumber() {
		return physicalSerialNumber;
	}

	public String getVirtualSerialNumber() {
		return virtualSerialNumber;
	}

	public void setVirtualSerialNumber(String virtualSerialNumber) {
		this.virtualSerialNumber = virtualSerialNumber;
	}

	public void setPhysicalSerialNumber(String physicalSerialNumber) {
		this.physicalSerialNumber = physicalSerialNumber;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Does not apply the label pattern or length bounds; a null or 40-character label is stored as
	 * given.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public Integer getMpBladeId() {
		return mpBladeId;
	}

	public void setMpBladeId(Integer mpBladeId) {
		this.mpBladeId = mpBladeId;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public Integer getResourceGroupId() {
		return this.resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	public Integer getSnapshotPoolId() {
		return this.snapshotPoolId;
	}

	public void setSnapshotPoolId(Integer snapshotPoolId) {
		this.snapshotPoolId = snapshotPoolId;
	}

	public String getExternalVendorId() {
		return externalVendorId;
	}

	public void setExternalVendorId(String externalVendorId) {
		this.externalVendorId = externalVendorId;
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

	public Integer getNumOfExternalPorts() {
		return numOfExternalPorts;
	}

	public void setNumOfExternalPorts(Integer numOfExternalPorts) {
		this.numOfExternalPorts = numOfExternalPorts;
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

	public Long getNumOfUsedBlock() {
		return numOfUsedBlock;
	}

	public void setNumOfUsedBlock(Long numOfUsedBlock) {
		this.numOfUsedBlock = numOfUsedBlock;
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

	public Integer getTier1AllocationRateMin() {
		return tier1AllocationRateMin;
	}

	public void setTier1AllocationRateMin(Integer tier1AllocationRateMin) {
		this.tier1AllocationRateMin = tier1AllocationRateMin;
	}

	public Integer getTier1AllocationRateMax() {
		return tier1AllocationRateMax;
	}

	public void setTier1AllocationRateMax(Integer tier1AllocationRateMax) {
		this.tier1AllocationRateMax = tier1AllocationRateMax;
	}

	public Integer getTier3AllocationRateMin() {
		return tier3AllocationRateMin;
	}

	public void setTier3AllocationRateMin(Integer tier3AllocationRateMin) {
		this.tier3AllocationRateMin = tier3AllocationRateMin;
	}

	public Integer getTier3AllocationRateMax() {
		return tier3AllocationRateMax;
	}

	public void setTier3AllocationRateMax(Integer tier3AllocationRateMax) {
		this.tier3AllocationRateMax = tier3AllocationRateMax;
	}

	public Long getFullAllocationCapacity() {
		return fullAllocationCapacity;
	}

	public void setFullAllocationCapacity(Long fullAllocationCapacity) {
		this.fullAllocationCapacity = fullAllocationCapacity;
	}

	public Long getUsedCapacityForSnapshot() {
		return usedCapacityForSnapshot;
	}

	public void setUsedCapacityForSnapshot(Long usedCapacityForSnapshot) {
		this.usedCapacityForSnapshot = usedCapacityForSnapshot;
	}

	public Long getDriveBlockCapacity() {
		return driveBlockCapacity;
	}

	public void setDriveBlockCapacity(Long driveBlockCapacity) {
		this.driveBlockCapacity = driveBlockCapacity;
	}

	public String getExternalVolumeIdString() {
		return externalVolumeIdString;
	}

	public void setExternalVolumeIdString(String externalVolumeIdString) {
		this.externalVolumeIdString = externalVolumeIdString;
	}

	/**
	 * Returns null when no value was set or converted.
	 */
	public QuorumStorageTypeId getQuorumStorageTypeId() {
		return this.quorumStorageTypeId;
	}

	public void setQuorumStorageTypeId(QuorumStorageTypeId quorumStorageTypeId) {
		this.quorumStorageTypeId = quorumStorageTypeId;
	}

	public List<Ports> getPorts() {
		return ports;
	}

	/**
	 * Keeps the caller's list reference, so a later addPort appends to that same list; if the
	 * caller passed a list that rejects additions, addPort fails on it.
	 */
	public void setPorts(List<Ports> ports) {
		this.ports = ports;
	}

	/**
	 * Creates the list on first use when none was set. For example, on a fresh record two calls
	 * leave a two-element list, and duplicates and null entries are kept because ArrayList allows
	 * them.
	 */
	public void addPort(Ports port) {
		if(ports == null)
			this.ports = new ArrayList<Ports>();

		// Reads the field after the null check, so it sees either the list just created or the one
		// set earlier.
		ports.add(port);
	}

	/**
	 * Stores the array as given; the count in numOfParityGroups is not updated to match.
	 */
	public void setParityGroupIds(String[] parityGroupIds) {
		this.parityGroupIds = parityGroupIds;
	}

	public TieringPolicyLdev getTieringPolicy() {
		return tieringPolicy;
	}

	/**
	 * Replaces the nested policy object outright rather than merging its fields.
	 */
	public void setTieringPolicy(TieringPolicyLdev tieringPolicy) {
		this.tieringPolicy = tieringPolicy;
	}

	public Boolean getIsFullAllocationEnabled() {
		return isFullAllocationEnabled;
	}

	public void setIsFullAllocationEnabled(Boolean isFullAllocationEnabled) {
		this.isFullAllocationEnabled = isFullAllocationEnabled;
	}

	public String getTierLevelForNewPageAllocation() {
		return tierLevelForNewPageAllocation;
	}

	/**
	 * Stores the letter as given, without the case or pattern check declared on the field.
	 */
	public void setTierLevelForNewPageAllocation(String tierLevelForNewPageAllocation) {
		this.tierLevelForNewPageAllocation = tierLevelForNewPageAllocation;
	}

	public String getDataReductionStatus() {
		return this.dataReductionStatus;
	}
	/**
	 * Stored as free text, with no validation annotation on the field.
	 */
	public void setDataReductionStatus(String dataReductionStatus) {
		this.dataReductionStatus = dataReductionStatus;
	}

	public Integer getDataReductionProgressRate() {
		return this.dataReductionProgressRate;
	}
	/**
	 * A plain Integer with no declared bounds, so nothing here limits it to any range.
	 */
	public void setDataReductionProgressRate(Integer dataReductionProgressRate) {
		this.dataReductionProgressRate = dataReductionProgressRate;
	}

	public String getDataReductionMode() {
		return this.dataReductionMode;
	}
	/**
	 * Stored as free text without any check on its value.
	 */
	public void setDataReductionMode(String dataReductionMode) {
		this.dataReductionMode = dataReductionMode;
	}


}
