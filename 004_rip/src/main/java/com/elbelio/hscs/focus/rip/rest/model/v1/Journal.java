package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.enums.JournalStatus;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Journal Model
 *
 */
@XmlRootElement
public class Journal extends BodyRootModelBase {

  /** Journal ID */
  private Integer journalId;

  /** MU Number */
  private Integer muNumber;

  /** Consistency Group ID */
  private Integer consistencyGroupId;

  /** Journal Status */
  private JournalStatus journalStatus;

  /** Number of Active Paths */
  private Integer numOfActivePaths;

  /** Usage Rate */
  private Integer usageRate;

  /** Q-Marker */
  private String qMarker;

  /** Q-Count */
  private Integer qCount;

  /** Capacity (with unit) */
  private String byteFormatCapacity;

  /** Capacity (blocks) */
  private Long blockCapacity;

  /** Number of LDEVs */
  private Integer numOfLdevs;

  /** First LDEV ID */
  private Integer firstLdevId;

  /** LDEV IDs (request) */
  private Integer[] ldevIds;

  /** Start LDEV ID (request) */
  private Integer startLdevId;

  /** End LDEV ID (request) */
  private Integer endLdevId;

  /** Mainframe */
  private Boolean isMainframe;

  /** Cache Mode */
  private Boolean isCacheModeEnabled;

  /** Inflow Control */
  private Boolean isInflowControlEnabled;

  /** Data Overflow Watch (seconds) */
  private Integer dataOverflowWatchInSeconds;

  /** Path Blockade Watch (minutes) */
  private Integer pathBlockadeWatchInMinutes;

  /** Active Path Watch Timer (seconds) */
  private Integer activePathWatchTimerSettingInSeconds;

  /** Copy Speed */
  private Integer copySpeed;

  /** Data Copying */
  private Boolean isDataCopying;

  /** MP Blade ID */
  private Integer mpBladeId;

  /** Mainframe Timer Type */
  private String mfTimerType;

  /** Mirror Unit (request) */
  private MirrorUnit mirrorUnit;

  /** Mirror Units */
  private List<MirrorUnit> mirrorUnits;

  /**
   * @return journalId
   */
  public Integer getJournalId() {
    return journalId;
  }

  /**
   * @param journalId
   *          セットする journalId
   */
  public void setJournalId(Integer journalId) {
    this.journalId = journalId;
  }

  /**
   * @return muNumber
   */
  public Integer getMuNumber() {
    return muNumber;
  }

  /**
   * @param muNumber
   *          セットする muNumber
   */
  public void setMuNumber(Integer muNumber) {
    this.muNumber = muNumber;
  }

  /**
   * @return consistencyGroupId
   */
  public Integer getConsistencyGroupId() {
    return consistencyGroupId;
  }

  /**
   * @param consistencyGroupId
   *          セットする consistencyGroupId
   */
  public void setConsistencyGroupId(Integer consistencyGroupId) {
    this.consistencyGroupId = consistencyGroupId;
  }

  /**
   * @return journalStatus
   */
  public JournalStatus getJournalStatus() {
    return journalStatus;
  }

  /**
   * @param journalStatus
   *          セットする journalStatus
   */
  public void setJournalStatus(JournalStatus journalStatus) {
    this.journalStatus = journalStatus;
  }

  /**
   * @return numOfActivePaths
   */
  public Integer getNumOfActivePaths() {
    return numOfActivePaths;
  }

  /**
   * @param numOfActivePaths
   *          セットする numOfActivePaths
   */
  public void setNumOfActivePaths(Integer numOfActivePaths) {
    this.numOfActivePaths = numOfActivePaths;
  }

  /**
   * @return usageRate
   */
  public Integer getUsageRate() {
    return usageRate;
  }

  /**
   * @param usageRate
   *          セットする usageRate
   */
  public void setUsageRate(Integer usageRate) {
    this.usageRate = usageRate;
  }

  /**
   * @return qMarker
   */
  public String getqMarker() {
    // The getter is named getqMarker, not getQMarker, so bean introspection derives the property
    // qMarker. With getQMarker, the JavaBeans rule keeps two leading capitals and the property
    // would be QMarker.
    return qMarker;
  }

  /**
   * @param qMarker
   *          セットする qMarker
   */
  public void setqMarker(String qMarker) {
    // The setter must keep the same lowercase q as the getter so both map to one property.
    this.qMarker = qMarker;
  }

  /**
   * @return qCount
   */
  public Integer getqCount() {
    // The lowercase q follows the same rule as getqMarker and keeps the property name qCount.
    return qCount;
  }

  /**
   * @param qCount
   *          セットする qCount
   */
  public void setqCount(Integer qCount) {
    // The name must stay paired with getqCount for the property to be read and written as one.
    this.qCount = qCount;
  }

  /**
   * @return byteFormatCapacity
   */
  public String getByteFormatCapacity() {
    // byteFormatCapacity is display text with a unit, and blockCapacity is a separate block count.
    // Setting one never changes the other, so callers must keep them in step.
    return byteFormatCapacity;
  }

  /**
   * @param byteFormatCapacity
   *          セットする byteFormatCapacity
   */
  public void setByteFormatCapacity(String byteFormatCapacity) {
    this.byteFormatCapacity = byteFormatCapacity;
  }

  /**
   * @return blockCapacity
   */
  public Long getBlockCapacity() {
    // blockCapacity is a Long because block counts pass the int limit. For example, 4,294,967,296
    // blocks fits here but would overflow an int.
    return blockCapacity;
  }

  /**
   * @param blockCapacity
   *          セットする blockCapacity
   */
  public void setBlockCapacity(Long blockCapacity) {
    this.blockCapacity = blockCapacity;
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
   * @return ldevIds
   */
  public Integer[] getLdevIds() {
    // The array is returned as is, so changing an element changes this journal.
    return ldevIds;
  }

  /**
   * @param ldevIds
   *          セットする ldevIds
   */
  public void setLdevIds(Integer[] ldevIds) {
    // Stores the caller's array itself rather than a copy.
    this.ldevIds = ldevIds;
  }

  /**
   * @return startLdevId
   */
  public Integer getStartLdevId() {
    // The start and end ids are independent members. No order between them and no link to ldevIds
    // is enforced here.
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
   * @return isMainframe
   */
  public Boolean getIsMainframe() {
    // All Boolean members are boxed, so null means not given rather than false.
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
   * @return isCacheModeEnabled
   */
  public Boolean getIsCacheModeEnabled() {
    return isCacheModeEnabled;
  }

  /**
   * @param isCacheModeEnabled
   *          セットする isCacheModeEnabled
   */
  public void setIsCacheModeEnabled(Boolean isCacheModeEnabled) {
    this.isCacheModeEnabled = isCacheModeEnabled;
  }

  /**
   * @return isInflowControlEnabled
   */
  public Boolean getIsInflowControlEnabled() {
    return isInflowControlEnabled;
  }

  /**
   * @param isInflowControlEnabled
   *          セットする isInflowControlEnabled
   */
  public void setIsInflowControlEnabled(Boolean isInflowControlEnabled) {
    this.isInflowControlEnabled = isInflowControlEnabled;
  }

  /**
   * @return dataOverflowWatchInSeconds
   */
  public Integer getDataOverflowWatchInSeconds() {
    // This watch is in seconds, but pathBlockadeWatchInMinutes is in minutes. For two minutes,
    // that member takes 2, while this one would take 120.
    return dataOverflowWatchInSeconds;
  }

  /**
   * @param dataOverflowWatchInSeconds
   *          セットする dataOverflowWatchInSeconds
   */
  public void setDataOverflowWatchInSeconds(Integer dataOverflowWatchInSeconds) {
    this.dataOverflowWatchInSeconds = dataOverflowWatchInSeconds;
  }

  /**
   * @return pathBlockadeWatchInMinutes
   */
  public Integer getPathBlockadeWatchInMinutes() {
    // This value is in minutes, unlike the two watch members given in seconds.
    return pathBlockadeWatchInMinutes;
  }

  /**
   * @param pathBlockadeWatchInMinutes
   *          セットする pathBlockadeWatchInMinutes
   */
  public void setPathBlockadeWatchInMinutes(Integer pathBlockadeWatchInMinutes) {
    this.pathBlockadeWatchInMinutes = pathBlockadeWatchInMinutes;
  }

  /**
   * @return activePathWatchTimerSettingInSeconds
   */
  public Integer getActivePathWatchTimerSettingInSeconds() {
    // This timer is in seconds, like dataOverflowWatchInSeconds.
    return activePathWatchTimerSettingInSeconds;
  }

  /**
   * @param activePathWatchTimerSettingInSeconds
   *          セットする activePathWatchTimerSettingInSeconds
   */
  public void setActivePathWatchTimerSettingInSeconds(Integer activePathWatchTimerSettingInSeconds) {
    this.activePathWatchTimerSettingInSeconds = activePathWatchTimerSettingInSeconds;
  }

  /**
   * @return copySpeed
   */
  public Integer getCopySpeed() {
    // No range check is made here, so any speed that is set passes through.
    return copySpeed;
  }

  /**
   * @param copySpeed
   *          セットする copySpeed
   */
  public void setCopySpeed(Integer copySpeed) {
    this.copySpeed = copySpeed;
  }

  /**
   * @return isDataCopying
   */
  public Boolean getIsDataCopying() {
    return isDataCopying;
  }

  /**
   * @param isDataCopying
   *          セットする isDataCopying
   */
  public void setIsDataCopying(Boolean isDataCopying) {
    this.isDataCopying = isDataCopying;
  }

  /**
   * @return mpBladeId
   */
  public Integer getMpBladeId() {
    return mpBladeId;
  }

  /**
   * @param mpBladeId
   *          セットする mpBladeId
   */
  public void setMpBladeId(Integer mpBladeId) {
    this.mpBladeId = mpBladeId;
  }

  /**
   * @return mfTimerType
   */
  public String getMfTimerType() {
    // mfTimerType is free text and is not checked against any list here.
    return mfTimerType;
  }

  /**
   * @param mfTimerType
   *          セットする mfTimerType
   */
  public void setMfTimerType(String mfTimerType) {
    this.mfTimerType = mfTimerType;
  }

  /**
   * @return mirrorUnit
   */
  public MirrorUnit getMirrorUnit() {
    // mirrorUnit (one, in a request) and mirrorUnits (many) are separate members; setting one
    // leaves the other unchanged.
    return mirrorUnit;
  }

  /**
   * @param mirrorUnit
   *          セットする mirrorUnit
   */
  public void setMirrorUnit(MirrorUnit mirrorUnit) {
    this.mirrorUnit = mirrorUnit;
  }

  /**
   * @return mirrorUnits
   */
  public List<MirrorUnit> getMirrorUnits() {
    return mirrorUnits;
  }

  /**
   * @param mirrorUnits
   *          セットする mirrorUnits
   */
  public void setMirrorUnits(List<MirrorUnit> mirrorUnits) {
    // The list is stored by reference, so a caller that adds to it later changes this journal's
    // mirror units.
    this.mirrorUnits = mirrorUnits;
  }
}
