package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionLong;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * CLPR Model
 *
 */
@XmlRootElement
@ValidateCondition(xml = "validation-clpr-post-put.xml")
public class Clpr extends BodyRootModelBase {

  // 基本属性

  /** CLPR ID (from 0 to 31) */
  @RestRequestMapKey("clprId")
  @ValidateConditionInt(value = "clprId", min = 0, max = 31)
  private Integer clprId;

  /** CLPR Name */
  @ValidateConditionString(value="clprName",
      regexp="^[0-9a-zA-Z]+$",minLength=1,maxLength=16)
  private String clprName;

  /** Capacity */
  @ValidateConditionLong(value = "cacheMemoryCapacity", min = 4096, max = 2070528)
  private Long cacheMemoryCapacity;

  /** Used Capacity */
  private Long cacheMemoryUsedCapacity;

  /** Write Pending Data Capacity */
  private Long writePendingDataCapacity;

  /** Side Files Capacity */
  private Long sideFilesCapacity;

  /** Cache Usage Rate */
  private Integer cacheUsageRate;

  /** Write Pending Data Rate */
  private Integer writePendingDataRate;

  /** Side Files Usage Rate */
  private Integer sideFilesUsageRate;

  /** Resident Cache Size */
  @ValidateConditionLong(value = "residentCacheSize", min = 0, max = 2062336)
  private Long residentCacheSize;

  /** Number of ResidentExtents */
  @ValidateConditionInt(value = "numberOfResidentExtents", min = 0, max = 16384)
  private Integer numberOfResidentExtents;


  /**
   * @return clprId
   */
  public Integer getClprId() {
    // clprId is validated to 0 through 31 inclusive, giving 32 possible CLPRs.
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
   * @return clprName
   */
  public String getClprName() {
    // clprName must be 1 to 16 ASCII letters or digits; no symbols or spaces are accepted.
    return clprName;
  }

  /**
   * @param clprName
   *          セットする clprName
   */
  public void setClprName(String clprName) {
    this.clprName = clprName;
  }


  /**
   * @return cacheMemoryCapacity
   */
  public Long getCacheMemoryCapacity() {
    // cacheMemoryCapacity is validated to 4096 through 2070528 inclusive; values outside that
    // range fail validation.
    return cacheMemoryCapacity;
  }

  /**
   * @param cacheMemoryCapacity
   *          セットする cacheMemoryCapacity
   */
  public void setCacheMemoryCapacity(Long cacheMemoryCapacity) {
    this.cacheMemoryCapacity = cacheMemoryCapacity;
  }


  /**
   * @return cacheMemoryUsedCapacity
   */
  public Long getCacheMemoryUsedCapacity() {
    // Used capacity, write pending, side file and rate fields carry no validation annotation and
    // take whatever value is set.
    return cacheMemoryUsedCapacity;
  }

  /**
   * @param cacheMemoryUsedCapacity
   *          セットする cacheMemoryUsedCapacity
   */
  public void setCacheMemoryUsedCapacity(Long cacheMemoryUsedCapacity) {
    this.cacheMemoryUsedCapacity = cacheMemoryUsedCapacity;
  }


  /**
   * @return writePendingDataCapacity
   */
  public Long getWritePendingDataCapacity() {
    return writePendingDataCapacity;
  }

  /**
   * @param writePendingDataCapacity
   *          セットする writePendingDataCapacity
   */
  public void setWritePendingDataCapacity(Long writePendingDataCapacity) {
    this.writePendingDataCapacity = writePendingDataCapacity;
  }


  /**
   * @return sideFilesCapacity
   */
  public Long getSideFilesCapacity() {
    return sideFilesCapacity;
  }

  /**
   * @param sideFilesCapacity
   *          セットする sideFilesCapacity
   */
  public void setSideFilesCapacity(Long sideFilesCapacity) {
    this.sideFilesCapacity = sideFilesCapacity;
  }


  /**
   * @return cacheUsageRate
   */
  public Integer getCacheUsageRate() {
    return cacheUsageRate;
  }

  /**
   * @param cacheUsageRate
   *          セットする cacheUsageRate
   */
  public void setCacheUsageRate(Integer cacheUsageRate) {
    this.cacheUsageRate = cacheUsageRate;
  }


  /**
   * @return writePendingDataRate
   */
  public Integer getWritePendingDataRate() {
    return writePendingDataRate;
  }

  /**
   * @param writePendingDataRate
   *          セットする writePendingDataRate
   */
  public void setWritePendingDataRate(Integer writePendingDataRate) {
    this.writePendingDataRate = writePendingDataRate;
  }


  /**
   * @return sideFilesUsageRate
   */
  public Integer getSideFilesUsageRate() {
    return sideFilesUsageRate;
  }

  /**
   * @param sideFilesUsageRate
   *          セットする sideFilesUsageRate
   */
  public void setSideFilesUsageRate(Integer sideFilesUsageRate) {
    this.sideFilesUsageRate = sideFilesUsageRate;
  }


  /**
   * @return residentCacheSize
   */
  public Long getResidentCacheSize() {
    // residentCacheSize is validated to 0 through 2062336 inclusive. That upper bound is 8192
    // below the cache capacity maximum, so zero is allowed here even though capacity starts at
    // 4096.
    return residentCacheSize;
  }

  /**
   * @param residentCacheSize
   *          セットする residentCacheSize
   */
  public void setResidentCacheSize(Long residentCacheSize) {
    this.residentCacheSize = residentCacheSize;
  }


  /**
   * @return numberOfResidentExtents
   */
  public Integer getNumberOfResidentExtents() {
    // numberOfResidentExtents is validated to 0 through 16384 inclusive.
    return numberOfResidentExtents;
  }

  /**
   * @param numberOfResidentExtents
   *          セットする numberOfResidentExtents
   */
  public void setNumberOfResidentExtents(Integer numberOfResidentExtents) {
    this.numberOfResidentExtents = numberOfResidentExtents;
  }
}
