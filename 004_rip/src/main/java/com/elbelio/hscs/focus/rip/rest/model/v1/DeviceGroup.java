package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Device Group Model
 *
 */
@XmlRootElement
public class DeviceGroup extends BodyRootModelBase {

  /** Device Group Name */
  private String deviceGroupName;

  /** Copy Pair Name (LDEV name in the device group) */
  private String copyPairName;

  /** LDEV ID */
  private Integer ldevId;

  /** Serial Number */
  private Integer serialNum;

  /**
   * @return deviceGroupName
   */
  public String getDeviceGroupName() {
    // The name is stored as given; nothing here trims it or checks its length.
    return deviceGroupName;
  }

  /**
   * @param deviceGroupName
   *          セットする deviceGroupName
   */
  public void setDeviceGroupName(String deviceGroupName) {
    this.deviceGroupName = deviceGroupName;
  }

  /**
   * @return copyPairName
   */
  public String getCopyPairName() {
    return copyPairName;
  }

  /**
   * @param copyPairName
   *          セットする copyPairName
   */
  public void setCopyPairName(String copyPairName) {
    this.copyPairName = copyPairName;
  }

  /**
   * @return ldevId
   */
  public Integer getLdevId() {
    return ldevId;
  }

  /**
   * @param ldevId
   *          セットする ldevId
   */
  public void setLdevId(Integer ldevId) {
    // ldevId is an Integer here, but ExternalParityGroupSpaces keeps ldevId as a String, so moving
    // a value between the two needs a conversion.
    this.ldevId = ldevId;
  }

  /**
   * @return serialNum
   */
  public Integer getSerialNum() {
    return serialNum;
  }

  /**
   * @param serialNum
   *          セットする serialNum
   */
  public void setSerialNum(Integer serialNum) {
    // serialNum is boxed, so null means not set rather than serial 0.
    this.serialNum = serialNum;
  }
}
