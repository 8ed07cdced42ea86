package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parity Group Model
 *
 */
@XmlRootElement
public class ParityGroup extends BodyRootModelBase {

  /** Parity Group ID */
  private String parityGroupId;

  /** Number of LDEVs */
  private Integer numOfLdevs;

  /** Used Capacity Rate */
  private Integer usedCapacityRate;

  /** Available Volume Capacity */
  private Long availableVolumeCapacity;

  /** RAID Level */
  private String raidLevel;

  /** RAID Type */
  private String raidType;

  /** CLPR ID */
  private Integer clprId;

  /** Drive Type */
  private String driveType;

  /** Drive Type Name */
  private String driveTypeName;

  /** Drive Speed */
  private Integer driveSpeed;

  /** Total Capacity */
  private Long totalCapacity;

  /** Total Physical Capacity */
  private Long totalPhysicalCapacity;

  /** Accelerated Compression */
  private Boolean isAcceleratedCompressionEnabled;

  /** Copy Back Mode */
  private Boolean isCopyBackModeEnabled;

  /** Encryption */
  private Boolean isEncryptionEnabled;

  /** Expanded Space Used */
  private Boolean isExpandedSpaceUsed;

  /** Spaces */
  private List<Spaces> spaces;

  /** Concatenated Parity Group IDs (request) */
  private String[] concatenatedParityGroupIds;

  /** Drive Location IDs (request) */
  private String[] driveLocationIds;

  /**
   * @return parityGroupId
   */
  public String getParityGroupId() {
    // Each public getter and setter pair is a JAXB property under the default access, so renaming
    // a method renames the bound element.
    return parityGroupId;
  }

  /**
   * @param parityGroupId
   *          セットする parityGroupId
   */
  public void setParityGroupId(String parityGroupId) {
    this.parityGroupId = parityGroupId;
  }

  /**
   * @return numOfLdevs
   */
  public Integer getNumOfLdevs() {
    return numOfLdevs;
  }

  /**
   * @param numOfLdevs
   *          セットする numOfLdevs
   */
  public void setNumOfLdevs(Integer numOfLdevs) {
    this.numOfLdevs = numOfLdevs;
  }

  /**
   * @return usedCapacityRate
   */
  public Integer getUsedCapacityRate() {
    // Stored as given. Setting the capacity fields never recomputes this rate, and no range is
    // checked here.
    return usedCapacityRate;
  }

  /**
   * @param usedCapacityRate
   *          セットする usedCapacityRate
   */
  public void setUsedCapacityRate(Integer usedCapacityRate) {
    this.usedCapacityRate = usedCapacityRate;
  }

  /**
   * @return availableVolumeCapacity
   */
  public Long getAvailableVolumeCapacity() {
    // Capacities are Long, so values above Integer.MAX_VALUE fit. For example, 3,000,000,000 would
    // overflow an int but is stored intact here.
    return availableVolumeCapacity;
  }

  /**
   * @param availableVolumeCapacity
   *          セットする availableVolumeCapacity
   */
  public void setAvailableVolumeCapacity(Long availableVolumeCapacity) {
    this.availableVolumeCapacity = availableVolumeCapacity;
  }

  /**
   * @return raidLevel
   */
  public String getRaidLevel() {
    return raidLevel;
  }

  /**
   * @param raidLevel
   *          セットする raidLevel
   */
  public void setRaidLevel(String raidLevel) {
    this.raidLevel = raidLevel;
  }

  /**
   * @return raidType
   */
  public String getRaidType() {
    return raidType;
  }

  /**
   * @param raidType
   *          セットする raidType
   */
  public void setRaidType(String raidType) {
    this.raidType = raidType;
  }

  /**
   * @return clprId
   */
  public Integer getClprId() {
    // clprId is an Integer, so null means not given. Unboxing it throws NullPointerException.
    return clprId;
  }

  /**
   * @param clprId
   *          セットする clprId
   */
  public void setClprId(Integer clprId) {
    this.clprId = clprId;
  }

  /**
   * @return driveType
   */
  public String getDriveType() {
    return driveType;
  }

  /**
   * @param driveType
   *          セットする driveType
   */
  public void setDriveType(String driveType) {
    this.driveType = driveType;
  }

  /**
   * @return driveTypeName
   */
  public String getDriveTypeName() {
    return driveTypeName;
  }

  /**
   * @param driveTypeName
   *          セットする driveTypeName
   */
  public void setDriveTypeName(String driveTypeName) {
    this.driveTypeName = driveTypeName;
  }

  /**
   * @return driveSpeed
   */
  public Integer getDriveSpeed() {
    return driveSpeed;
  }

  /**
   * @param driveSpeed
   *          セットする driveSpeed
   */
  public void setDriveSpeed(Integer driveSpeed) {
    this.driveSpeed = driveSpeed;
  }

  /**
   * @return totalCapacity
   */
  public Long getTotalCapacity() {
    // totalCapacity, totalPhysicalCapacity and availableVolumeCapacity are set independently.
    // Nothing here keeps available at or below total.
    return totalCapacity;
  }

  /**
   * @param totalCapacity
   *          セットする totalCapacity
   */
  public void setTotalCapacity(Long totalCapacity) {
    this.totalCapacity = totalCapacity;
  }

  /**
   * @return totalPhysicalCapacity
   */
  public Long getTotalPhysicalCapacity() {
    return totalPhysicalCapacity;
  }

  /**
   * @param totalPhysicalCapacity
   *          セットする totalPhysicalCapacity
   */
  public void setTotalPhysicalCapacity(Long totalPhysicalCapacity) {
    this.totalPhysicalCapacity = totalPhysicalCapacity;
  }

  /**
   * @return isAcceleratedCompressionEnabled
   */
  public Boolean getIsAcceleratedCompressionEnabled() {
    // getIs on each Boolean flag binds the property with the is prefix kept, such as
    // isEncryptionEnabled. Null is distinct from false.
    return isAcceleratedCompressionEnabled;
  }

  /**
   * @param isAcceleratedCompressionEnabled
   *          セットする isAcceleratedCompressionEnabled
   */
  public void setIsAcceleratedCompressionEnabled(Boolean isAcceleratedCompressionEnabled) {
    this.isAcceleratedCompressionEnabled = isAcceleratedCompressionEnabled;
  }

  /**
   * @return isCopyBackModeEnabled
   */
  public Boolean getIsCopyBackModeEnabled() {
    return isCopyBackModeEnabled;
  }

  /**
   * @param isCopyBackModeEnabled
   *          セットする isCopyBackModeEnabled
   */
  public void setIsCopyBackModeEnabled(Boolean isCopyBackModeEnabled) {
    this.isCopyBackModeEnabled = isCopyBackModeEnabled;
  }

  /**
   * @return isEncryptionEnabled
   */
  public Boolean getIsEncryptionEnabled() {
    return isEncryptionEnabled;
  }

  /**
   * @param isEncryptionEnabled
   *          セットする isEncryptionEnabled
   */
  public void setIsEncryptionEnabled(Boolean isEncryptionEnabled) {
    this.isEncryptionEnabled = isEncryptionEnabled;
  }

  /**
   * @return isExpandedSpaceUsed
   */
  public Boolean getIsExpandedSpaceUsed() {
    return isExpandedSpaceUsed;
  }

  /**
   * @param isExpandedSpaceUsed
   *          セットする isExpandedSpaceUsed
   */
  public void setIsExpandedSpaceUsed(Boolean isExpandedSpaceUsed) {
    this.isExpandedSpaceUsed = isExpandedSpaceUsed;
  }

  /**
   * @return spaces
   */
  public List<Spaces> getSpaces() {
    // Returns the stored list itself, not a copy. It is null when no spaces were set, which
    // differs from an empty list.
    return spaces;
  }

  /**
   * @param spaces
   *          セットする spaces
   */
  public void setSpaces(List<Spaces> spaces) {
    // Keeps the caller's list, so later changes to it show through this parity group.
    this.spaces = spaces;
  }

  /**
   * @return concatenatedParityGroupIds
   */
  public String[] getConcatenatedParityGroupIds() {
    // The array is returned by reference, so writing to its elements changes this model.
    return concatenatedParityGroupIds;
  }

  /**
   * @param concatenatedParityGroupIds
   *          セットする concatenatedParityGroupIds
   */
  public void setConcatenatedParityGroupIds(String[] concatenatedParityGroupIds) {
    // Stores the caller's array without copying. Both null and a zero-length array are accepted.
    this.concatenatedParityGroupIds = concatenatedParityGroupIds;
  }

  /**
   * @return driveLocationIds
   */
  public String[] getDriveLocationIds() {
    return driveLocationIds;
  }

  /**
   * @param driveLocationIds
   *          セットする driveLocationIds
   */
  public void setDriveLocationIds(String[] driveLocationIds) {
    // As with the concatenated IDs, the array is kept by reference and may be null or empty.
    this.driveLocationIds = driveLocationIds;
  }
}
