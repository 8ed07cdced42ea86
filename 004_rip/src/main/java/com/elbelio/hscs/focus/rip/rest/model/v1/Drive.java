package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Drive Model
 *
 */
@XmlRootElement
@ValidateCondition(xml = "validation-drive.xml")
public class Drive extends BodyRootModelBase {

  // 基本属性

  /** Spare Enabled */
  private Boolean isSpareEnabled;

  /** Drive Location ID */
  private String driveLocationId;

  /** Drive Type Name */
  private String driveTypeName;


  /** Drive RPM */
  private Integer driveSpeed;

  /** Capacity */
  private Long totalCapacity;

  /** Drive Type */
  private String driveType;

  /** Usage Type */
  private String usageType;

  /** Status */
  private String status;


  /**
   * Unlike the other fields, parityGroupId has no descriptive comment; it is held as a plain
   * string and read and written through its getter and setter.
   */
  private String parityGroupId;






  /**
   * @return isSpareEnabled
   */
  public Boolean getIsSpareEnabled() {
    // No field in this class has a field-level validation annotation; any checks come from the
    // class-level validation-drive.xml.
    return isSpareEnabled;
  }

  /**
   * @param isSpareEnabled
   *          セットする isSpareEnabled
   */
  public void setIsSpareEnabled(Boolean isSpareEnabled) {
    this.isSpareEnabled = isSpareEnabled;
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
    // driveSpeed is stored as given, with no range check applied in this class.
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
    // totalCapacity is a Long so that large capacities fit; null means the value was not set.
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
   * @return status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status
   *          セットする status
   */
  public void setStatus(String status) {
    this.status = status;
  }



  /**
   * driveLocationId, usageType and parityGroupId are plain strings with no conversion or check
   * here, so null and empty values are kept as set.
   */
  public String getDriveLocationId() {
    return driveLocationId;
  }

  public void setDriveLocationId(String driveLocationId) {
    this.driveLocationId = driveLocationId;
  }

  public String getUsageType() {
    return usageType;
  }

  public void setUsageType(String usageType) {
    this.usageType = usageType;
  }

  public String getParityGroupId() {
    return parityGroupId;
  }

  public void setParityGroupId(String parityGroupId) {
    this.parityGroupId = parityGroupId;
  }


}
