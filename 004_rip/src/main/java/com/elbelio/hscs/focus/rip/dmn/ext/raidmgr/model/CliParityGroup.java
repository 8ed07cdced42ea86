package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;

/**
 * Holds one row of the parity group output of raidcom get parity_grp (with or without
 * -parity_grp_id) or of raidcfg -a query -rgrp -pkey opt; each field is filled from the column
 * named in its CliMapKey, and fields with MapCvt are converted from the column text to a number.
 * Columns missing from a given report leave their fields null.
 */
public class CliParityGroup extends ModelBase implements ICliModel {

	/**
	 * One class serves both raidcom get parity_grp and raidcfg -a query -rgrp. A null can mean the
	 * column was not in that report, so do not read it as zero.
	 */
	@CliMapKey("GROUP")
	private String parityGroupId;

	/**
	 * Wrapper types let absent columns stay null. Unboxing a null Integer or Long into int or long
	 * throws NullPointerException.
	 */
	@CliMapKey("Num_LDEV")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfLdevs;

	/**
	 * Keys such as U(%), AV_CAP(GB) and TOTAL_CAP(GB) carry their unit in parentheses and must
	 * match the header character for character.
	 */
	@CliMapKey("U(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer usedCapacityRate;

	/**
	 * Capacities are in GB and held as Long, which leaves room beyond Integer.MAX_VALUE
	 * (2147483647).
	 */
	@CliMapKey("AV_CAP(GB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long availableVolumeCapacity;

	@CliMapKey("R_LVL")
	private String raidLevel;

	@CliMapKey("R_TYPE")
	private String raidType;

	@CliMapKey("CL")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer clprId;

	@CliMapKey("DRIVE_TYPE")
	private String driveType;

	/**
	 * E_SPACE is kept as raw text, not a boolean, despite the is prefix in the field name.
	 */
	@CliMapKey("E_SPACE")
	private String isExpandedSpaceUsed;

	@CliMapKey("P_NO")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer partitionNumber;

	/**
	 * Unlike the other converted columns here, this MapCvt has no type = 1, and the getter
	 * documents "-" (free space) as null. Keep this form when editing the annotation.
	 */
	@CliMapKey("LDEV#")
	@MapCvt(value = ToInt.class)
	private Integer ldevId;

	@CliMapKey("STS")
	private String status;

	/**
	 * LOC_LBA and SIZE_LBA have no MapCvt, so they stay text and are not parsed as numbers here.
	 */
	@CliMapKey("LOC_LBA")
	private String lbaLocation;

	@CliMapKey("SIZE_LBA")
	private String lbaSize;

	@CliMapKey("TOTAL_CAP(GB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long totalCapacity;

	@CliMapKey("ACCEL_COMP")
	private String acceleratedCompression;

	/**
	 * @return the parityGroupId (column GROUP)
	 */
	public String getParityGroupId() {
		return parityGroupId;
	}
	/**
	 * @param parityGroupId the parityGroupId to set
	 */
	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}
	/**
	 * @return the numOfLdevs (column Num_LDEV)
	 */
	public Integer getNumOfLdevs() {
		return numOfLdevs;
	}
	/**
	 * @param numOfLdevs the numOfLdevs to set
	 */
	public void setNumOfLdevs(Integer numOfLdevs) {
		this.numOfLdevs = numOfLdevs;
	}
	/**
	 * @return the usedCapacityRate (column U(%))
	 */
	public Integer getUsedCapacityRate() {
		return usedCapacityRate;
	}
	/**
	 * @param usedCapacityRate the usedCapacityRate to set
	 */
	public void setUsedCapacityRate(Integer usedCapacityRate) {
		this.usedCapacityRate = usedCapacityRate;
	}
	/**
	 * @return the availableVolumeCapacity (column AV_CAP(GB))
	 */
	public Long getAvailableVolumeCapacity() {
		return availableVolumeCapacity;
	}
	/**
	 * @param availableVolumeCapacity the availableVolumeCapacity to set
	 */
	public void setAvailableVolumeCapacity(Long availableVolumeCapacity) {
		this.availableVolumeCapacity = availableVolumeCapacity;
	}
	/**
	 * @return the raidLevel (column R_LVL)
	 */
	public String getRaidLevel() {
		return raidLevel;
	}
	/**
	 * @param raidLevel the raidLevel to set
	 */
	public void setRaidLevel(String raidLevel) {
		this.raidLevel = raidLevel;
	}
	/**
	 * @return the raidType (column R_TYPE)
	 */
	public String getRaidType() {
		return raidType;
	}
	/**
	 * @param raidType the raidType to set
	 */
	public void setRaidType(String raidType) {
		this.raidType = raidType;
	}
	/**
	 * @return the clprId (column CL)
	 */
	public Integer getClprId() {
		return clprId;
	}
	/**
	 * @param clprId the clprId to set
	 */
	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}
	/**
	 * @return the driveType (column DRIVE_TYPE)
	 */
	public String getDriveType() {
		return driveType;
	}
	/**
	 * @param driveType the driveType to set
	 */
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}
	/**
	 * @return the isExpandedSpaceUsed (column E_SPACE)
	 */
	public String getIsExpandedSpaceUsed() {
		return isExpandedSpaceUsed;
	}
	/**
	 * @param isExpandedSpaceUsed the isExpandedSpaceUsed to set
	 */
	public void setIsExpandedSpaceUsed(String isExpandedSpaceUsed) {
		this.isExpandedSpaceUsed = isExpandedSpaceUsed;
	}
	/**
	 * @return the partitionNumber (column P_NO)
	 */
	public Integer getPartitionNumber() {
		return partitionNumber;
	}
	/**
	 * @param partitionNumber the partitionNumber to set
	 */
	public void setPartitionNumber(Integer partitionNumber) {
		this.partitionNumber = partitionNumber;
	}
	/**
	 * @return the ldevId (column LDEV#; null for free space, "-")
	 */
	public Integer getLdevId() {
		return ldevId;
	}
	/**
	 * @param ldevId the ldevId to set
	 */
	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}
	/**
	 * @return the status (column STS)
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the lbaLocation (column LOC_LBA)
	 */
	public String getLbaLocation() {
		return lbaLocation;
	}
	/**
	 * @param lbaLocation the lbaLocation to set
	 */
	public void setLbaLocation(String lbaLocation) {
		this.lbaLocation = lbaLocation;
	}
	/**
	 * @return the lbaSize (column SIZE_LBA)
	 */
	public String getLbaSize() {
		return lbaSize;
	}
	/**
	 * @param lbaSize the lbaSize to set
	 */
	public void setLbaSize(String lbaSize) {
		this.lbaSize = lbaSize;
	}
	/**
	 * @return the totalCapacity (column TOTAL_CAP(GB))
	 */
	public Long getTotalCapacity() {
		return totalCapacity;
	}
	/**
	 * @param totalCapacity the totalCapacity to set
	 */
	public void setTotalCapacity(Long totalCapacity) {
		this.totalCapacity = totalCapacity;
	}
	/**
	 * @return the acceleratedCompression (column ACCEL_COMP)
	 */
	public String getAcceleratedCompression() {
		return acceleratedCompression;
	}
	/**
	 * @param acceleratedCompression the acceleratedCompression to set
	 */
	public void setAcceleratedCompression(String acceleratedCompression) {
		this.acceleratedCompression = acceleratedCompression;
	}
}
