package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.enums.Dat;
import com.elbelio.hscs.focus.rip.rest.enums.PoolActionMode;
import com.elbelio.hscs.focus.rip.rest.enums.PoolStatus;
import com.elbelio.hscs.focus.rip.rest.enums.TierOperationStatus;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Pool Model
 *
 */
@XmlRootElement
public class Pool extends BodyRootModelBase {

  /** Pool ID */
  private Integer poolId;

  /** Pool Name */
  private String poolName;

  /** Pool Status */
  private PoolStatus poolStatus;

  /** Used Capacity Rate */
  private Integer usedCapacityRate;

  /** Snapshot Count */
  private Integer snapshotCount;

  /** Available Volume Capacity */
  private Long availableVolumeCapacity;

  /** Total Pool Capacity */
  private Long totalPoolCapacity;

  /** Number of LDEVs */
  private Integer numOfLdevs;

  /** First LDEV ID */
  private Integer firstLdevId;

  /** Warning Threshold */
  private Integer warningThreshold;

  /** Depletion Threshold */
  private Integer depletionThreshold;

  /** Virtual Volume Capacity Rate */
  private Integer virtualVolumeCapacityRate;

  /** Mainframe */
  private Boolean isMainframe;

  /** Shrinking */
  private Boolean isShrinking;

  /** Pool Mode */
  private String poolMode;

  /** Pool Type */
  private String poolType;

  /** Located Volume Count */
  private Integer locatedVolumeCount;

  /** Total Located Capacity */
  private Long totalLocatedCapacity;

  /** Blocking Mode */
  private String blockingMode;

  /** Total Reserved Capacity */
  private Long totalReservedCapacity;

  /** Reserved Volume Count */
  private Integer reservedVolumeCount;

  /** Pool Action Mode */
  private PoolActionMode poolActionMode;

  /** Tier Operation Status */
  private TierOperationStatus tierOperationStatus;

  /** DAT */
  private Dat dat;

  /** Monitoring Mode */
  private String monitoringMode;

  /** Tiers */
  private List<Tier> tiers;

  /** Tier (request) */
  private Tier tier;

  /** LDEV IDs (request) */
  private Integer[] ldevIds;

  /** Start LDEV ID (request) */
  private Integer startLdevId;

  /** End LDEV ID (request) */
  private Integer endLdevId;

  /** Duplication LDEV IDs */
  private Integer[] duplicationLdevIds;

  /** Duplication Number */
  private Integer duplicationNumber;

  /** Data Reduction Accelerate Compression Capacity */
  private Long dataReductionAccelerateCompCapacity;

  /** Data Reduction Accelerate Compression Rate */
  private Integer dataReductionAccelerateCompRate;

  /** Data Reduction Capacity */
  private Long dataReductionCapacity;

  /** Data Reduction Before Capacity */
  private Long dataReductionBeforeCapacity;

  /** Data Reduction Rate */
  private Integer dataReductionRate;

  /** Duplication Rate */
  private Integer duplicationRate;

  /** Compression Rate */
  private Integer compressionRate;

  /**
   * @return poolId
   */
  public Integer getPoolId() {
    return poolId;
  }

  /**
   * @param poolId
   *          セットする poolId
   */
  public void setPoolId(Integer poolId) {
    this.poolId = poolId;
  }

  /**
   * @return poolName
   */
  public String getPoolName() {
    return poolName;
  }

  /**
   * @param poolName
   *          セットする poolName
   */
  public void setPoolName(String poolName) {
    this.poolName = poolName;
  }

  /**
   * @return poolStatus
   */
  public PoolStatus getPoolStatus() {
    return poolStatus;
  }

  /**
   * @param poolStatus
   *          セットする poolStatus
   */
  public void setPoolStatus(PoolStatus poolStatus) {
    this.poolStatus = poolStatus;
  }

  /**
   * @return usedCapacityRate
   */
  public Integer getUsedCapacityRate() {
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
   * @return snapshotCount
   */
  public Integer getSnapshotCount() {
    return snapshotCount;
  }

  /**
   * @param snapshotCount
   *          セットする snapshotCount
   */
  public void setSnapshotCount(Integer snapshotCount) {
    this.snapshotCount = snapshotCount;
  }

  /**
   * @return availableVolumeCapacity
   */
  public Long getAvailableVolumeCapacity() {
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
   * @return totalPoolCapacity
   */
  public Long getTotalPoolCapacity() {
    return totalPoolCapacity;
  }

  /**
   * @param totalPoolCapacity
   *          セットする totalPoolCapacity
   */
  public void setTotalPoolCapacity(Long totalPoolCapacity) {
    this.totalPoolCapacity = totalPoolCapacity;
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
   * @return firstLdevId
   */
  public Integer getFirstLdevId() {
    return firstLdevId;
  }

  /**
   * @param firstLdevId
   *          セットする firstLdevId
   */
  public void setFirstLdevId(Integer firstLdevId) {
    this.firstLdevId = firstLdevId;
  }

  /**
   * @return warningThreshold
   */
  public Integer getWarningThreshold() {
    return warningThreshold;
  }

  /**
   * @param warningThreshold
   *          セットする warningThreshold
   */
  public void setWarningThreshold(Integer warningThreshold) {
    this.warningThreshold = warningThreshold;
  }

  /**
   * @return depletionThreshold
   */
  public Integer getDepletionThreshold() {
    return depletionThreshold;
  }

  /**
   * @param depletionThreshold
   *          セットする depletionThreshold
   */
  public void setDepletionThreshold(Integer depletionThreshold) {
    this.depletionThreshold = depletionThreshold;
  }

  /**
   * @return virtualVolumeCapacityRate
   */
  public Integer getVirtualVolumeCapacityRate() {
    return virtualVolumeCapacityRate;
  }

  /**
   * @param virtualVolumeCapacityRate
   *          セットする virtualVolumeCapacityRate
   */
  public void setVirtualVolumeCapacityRate(Integer virtualVolumeCapacityRate) {
    this.virtualVolumeCapacityRate = virtualVolumeCapacityRate;
  }

  /**
   * @return isMainframe
   */
  public Boolean getIsMainframe() {
    return isMainframe;
  }

  /**
   * @param isMainframe
   *          セットする isMainframe
   */
  public void setIsMainframe(Boolean isMainframe) {
    this.isMainframe = isMainframe;
  }

  /**
   * @return isShrinking
   */
  public Boolean getIsShrinking() {
    return isShrinking;
  }

  /**
   * @param isShrinking
   *          セットする isShrinking
   */
  public void setIsShrinking(Boolean isShrinking) {
    this.isShrinking = isShrinking;
  }

  /**
   * @return poolMode
   */
  public String getPoolMode() {
    return poolMode;
  }

  /**
   * @param poolMode
   *          セットする poolMode
   */
  public void setPoolMode(String poolMode) {
    this.poolMode = poolMode;
  }

  /**
   * @return poolType
   */
  public String getPoolType() {
    return poolType;
  }

  /**
   * @param poolType
   *          セットする poolType
   */
  public void setPoolType(String poolType) {
    this.poolType = poolType;
  }

  /**
   * @return locatedVolumeCount
   */
  public Integer getLocatedVolumeCount() {
    return locatedVolumeCount;
  }

  /**
   * @param locatedVolumeCount
   *          セットする locatedVolumeCount
   */
  public void setLocatedVolumeCount(Integer locatedVolumeCount) {
    this.locatedVolumeCount = locatedVolumeCount;
  }

  /**
   * @return totalLocatedCapacity
   */
  public Long getTotalLocatedCapacity() {
    return totalLocatedCapacity;
  }

  /**
   * @param totalLocatedCapacity
   *          セットする totalLocatedCapacity
   */
  public void setTotalLocatedCapacity(Long totalLocatedCapacity) {
    this.totalLocatedCapacity = totalLocatedCapacity;
  }

  /**
   * @return blockingMode
   */
  public String getBlockingMode() {
    return blockingMode;
  }

  /**
   * @param blockingMode
   *          セットする blockingMode
   */
  public void setBlockingMode(String blockingMode) {
    this.blockingMode = blockingMode;
  }

  /**
   * @return totalReservedCapacity
   */
  public Long getTotalReservedCapacity() {
    return totalReservedCapacity;
  }

  /**
   * @param totalReservedCapacity
   *          セットする totalReservedCapacity
   */
  public void setTotalReservedCapacity(Long totalReservedCapacity) {
    this.totalReservedCapacity = totalReservedCapacity;
  }

  /**
   * @return reservedVolumeCount
   */
  public Integer getReservedVolumeCount() {
    return reservedVolumeCount;
  }

  /**
   * @param reservedVolumeCount
   *          セットする reservedVolumeCount
   */
  public void setReservedVolumeCount(Integer reservedVolumeCount) {
    this.reservedVolumeCount = reservedVolumeCount;
  }

  /**
   * @return poolActionMode
   */
  public PoolActionMode getPoolActionMode() {
    return poolActionMode;
  }

  /**
   * @param poolActionMode
   *          セットする poolActionMode
   */
  public void setPoolActionMode(PoolActionMode poolActionMode) {
    this.poolActionMode = poolActionMode;
  }

  /**
   * @return tierOperationStatus
   */
  public TierOperationStatus getTierOperationStatus() {
    return tierOperationStatus;
  }

  /**
   * @param tierOperationStatus
   *          セットする tierOperationStatus
   */
  public void setTierOperationStatus(TierOperationStatus tierOperationStatus) {
    this.tierOperationStatus = tierOperationStatus;
  }

  /**
   * @return dat
   */
  public Dat getDat() {
    return dat;
  }

  /**
   * @param dat
   *          セットする dat
   */
  public void setDat(Dat dat) {
    this.dat = dat;
  }

  /**
   * @return monitoringMode
   */
  public String getMonitoringMode() {
    return monitoringMode;
  }

  /**
   * @param monitoringMode
   *          セットする monitoringMode
   */
  public void setMonitoringMode(String monitoringMode) {
    this.monitoringMode = monitoringMode;
  }

  /**
   * @return tiers
   */
  public List<Tier> getTiers() {
    return tiers;
  }

  /**
   * @param tiers
   *          セットする tiers
   */
  public void setTiers(List<Tier> tiers) {
    this.tiers = tiers;
  }

  /**
   * @return tier
   */
  public Tier getTier() {
    return tier;
  }

  /**
   * @param tier
   *          セットする tier
   */
  public void setTier(Tier tier) {
    this.tier = tier;
  }

  /**
   * @return ldevIds
   */
  public Integer[] getLdevIds() {
    return ldevIds;
  }

  /**
   * @param ldevIds
   *          セットする ldevIds
   */
  public void setLdevIds(Integer[] ldevIds) {
    this.ldevIds = ldevIds;
  }

  /**
   * @return startLdevId
   */
  public Integer getStartLdevId() {
    return startLdevId;
  }

  /**
   * @param startLdevId
   *          セットする startLdevId
   */
  public void setStartLdevId(Integer startLdevId) {
    this.startLdevId = startLdevId;
  }

  /**
   * @return endLdevId
   */
  public Integer getEndLdevId() {
    return endLdevId;
  }

  /**
   * @param endLdevId
   *          セットする endLdevId
   */
  public void setEndLdevId(Integer endLdevId) {
    this.endLdevId = endLdevId;
  }

  /**
   * @return duplicationLdevIds
   */
  public Integer[] getDuplicationLdevIds() {
    return duplicationLdevIds;
  }

  /**
   * @param duplicationLdevIds
   *          セットする duplicationLdevIds
   */
  public void setDuplicationLdevIds(Integer[] duplicationLdevIds) {
    this.duplicationLdevIds = duplicationLdevIds;
  }

  /**
   * @return duplicationNumber
   */
  public Integer getDuplicationNumber() {
    return duplicationNumber;
  }

  /**
   * @param duplicationNumber
   *          セットする duplicationNumber
   */
  public void setDuplicationNumber(Integer duplicationNumber) {
    this.duplicationNumber = duplicationNumber;
  }

  /**
   * @return dataReductionAccelerateCompCapacity
   */
  public Long getDataReductionAccelerateCompCapacity() {
    return dataReductionAccelerateCompCapacity;
  }

  /**
   * @param dataReductionAccelerateCompCapacity
   *          セットする dataReductionAccelerateCompCapacity
   */
  public void setDataReductionAccelerateCompCapacity(Long dataReductionAccelerateCompCapacity) {
    this.dataReductionAccelerateCompCapacity = dataReductionAccelerateCompCapacity;
  }

  /**
   * @return dataReductionAccelerateCompRate
   */
  public Integer getDataReductionAccelerateCompRate() {
    return dataReductionAccelerateCompRate;
  }

  /**
   * @param dataReductionAccelerateCompRate
   *          セットする dataReductionAccelerateCompRate
   */
  public void setDataReductionAccelerateCompRate(Integer dataReductionAccelerateCompRate) {
    this.dataReductionAccelerateCompRate = dataReductionAccelerateCompRate;
  }

  /**
   * @return dataReductionCapacity
   */
  public Long getDataReductionCapacity() {
    return dataReductionCapacity;
  }

  /**
   * @param dataReductionCapacity
   *          セットする dataReductionCapacity
   */
  public void setDataReductionCapacity(Long dataReductionCapacity) {
    this.dataReductionCapacity = dataReductionCapacity;
  }

  /**
   * @return dataReductionBeforeCapacity
   */
  public Long getDataReductionBeforeCapacity() {
    return dataReductionBeforeCapacity;
  }

  /**
   * @param dataReductionBeforeCapacity
   *          セットする dataReductionBeforeCapacity
   */
  public void setDataReductionBeforeCapacity(Long dataReductionBeforeCapacity) {
    this.dataReductionBeforeCapacity = dataReductionBeforeCapacity;
  }

  /**
   * @return dataReductionRate
   */
  public Integer getDataReductionRate() {
    return dataReductionRate;
  }

  /**
   * @param dataReductionRate
   *          セットする dataReductionRate
   */
  public void setDataReductionRate(Integer dataReductionRate) {
    this.dataReductionRate = dataReductionRate;
  }

  /**
   * @return duplicationRate
   */
  public Integer getDuplicationRate() {
    return duplicationRate;
  }

  /**
   * @param duplicationRate
   *          セットする duplicationRate
   */
  public void setDuplicationRate(Integer duplicationRate) {
    this.duplicationRate = duplicationRate;
  }

  /**
   * @return compressionRate
   */
  public Integer getCompressionRate() {
    return compressionRate;
  }

  /**
   * @param compressionRate
   *          セットする compressionRate
   */
  public void setCompressionRate(Integer compressionRate) {
    this.compressionRate = compressionRate;
  }
}
