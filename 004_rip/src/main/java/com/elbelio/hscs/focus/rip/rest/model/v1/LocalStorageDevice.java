package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Local Storage Device Model
 *
 */
@XmlRootElement
public class LocalStorageDevice extends BodyRootModelBase {

  /** Storage Device ID */
  private String storageDeviceId;

  /** Model */
  private String model;

  /** Serial Number */
  private Integer serialNumber;

  /** SVP IP Address */
  private String svpIp;

  /** Controller 1 IP Address */
  private String ctl1Ip;

  /** Controller 2 IP Address */
  private String ctl2Ip;

  /** Target Controller */
  private String targetCtl;

  /** Uses SVP */
  private Boolean usesSvp;

  /** LAN Connection Protocol */
  private String lanConnectionProtocol;

  /** RMI Port */
  private Integer rmiPort;

  /** MAPP Web Server HTTPS Port */
  private Integer mappWebServerHttpsPort;

  /** Secure Communication */
  private Boolean isSecure;

  /** DKC Micro Version */
  private String dkcMicroVersion;

  /** Communication Modes */
  private List<CommunicationMode> communicationModes;

  /** Change Notification Setting */
  private ChangeNotificationSetting changeNotificationSetting;

  /** Force (delete) */
  private Boolean force;

  /**
   * @return storageDeviceId
   */
  public String getStorageDeviceId() {
    // Each public getter and setter pair is a JAXB property under the default access, so renaming
    // a method renames the bound element.
    return storageDeviceId;
  }

  /**
   * @param storageDeviceId
   *          セットする storageDeviceId
   */
  public void setStorageDeviceId(String storageDeviceId) {
    this.storageDeviceId = storageDeviceId;
  }

  /**
   * @return model
   */
  public String getModel() {
    return model;
  }

  /**
   * @param model
   *          セットする model
   */
  public void setModel(String model) {
    this.model = model;
  }

  /**
   * @return serialNumber
   */
  public Integer getSerialNumber() {
    // serialNumber is an Integer while storageDeviceId is a String. Setting one does not derive
    // the other.
    return serialNumber;
  }

  /**
   * @param serialNumber
   *          セットする serialNumber
   */
  public void setSerialNumber(Integer serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * @return svpIp
   */
  public String getSvpIp() {
    return svpIp;
  }

  /**
   * @param svpIp
   *          セットする svpIp
   */
  public void setSvpIp(String svpIp) {
    this.svpIp = svpIp;
  }

  /**
   * @return ctl1Ip
   */
  public String getCtl1Ip() {
    return ctl1Ip;
  }

  /**
   * @param ctl1Ip
   *          セットする ctl1Ip
   */
  public void setCtl1Ip(String ctl1Ip) {
    // ctl1Ip and ctl2Ip are independent. Nothing here requires either one, or requires them to
    // differ.
    this.ctl1Ip = ctl1Ip;
  }

  /**
   * @return ctl2Ip
   */
  public String getCtl2Ip() {
    return ctl2Ip;
  }

  /**
   * @param ctl2Ip
   *          セットする ctl2Ip
   */
  public void setCtl2Ip(String ctl2Ip) {
    this.ctl2Ip = ctl2Ip;
  }

  /**
   * @return targetCtl
   */
  public String getTargetCtl() {
    return targetCtl;
  }

  /**
   * @param targetCtl
   *          セットする targetCtl
   */
  public void setTargetCtl(String targetCtl) {
    this.targetCtl = targetCtl;
  }

  /**
   * @return usesSvp
   */
  public Boolean getUsesSvp() {
    return usesSvp;
  }

  /**
   * @param usesSvp
   *          セットする usesSvp
   */
  public void setUsesSvp(Boolean usesSvp) {
    this.usesSvp = usesSvp;
  }

  /**
   * @return lanConnectionProtocol
   */
  public String getLanConnectionProtocol() {
    return lanConnectionProtocol;
  }

  /**
   * @param lanConnectionProtocol
   *          セットする lanConnectionProtocol
   */
  public void setLanConnectionProtocol(String lanConnectionProtocol) {
    this.lanConnectionProtocol = lanConnectionProtocol;
  }

  /**
   * @return rmiPort
   */
  public Integer getRmiPort() {
    // Ports are stored with no range check. Any Integer is kept as given, including 0, negatives,
    // values over 65535, or null.
    return rmiPort;
  }

  /**
   * @param rmiPort
   *          セットする rmiPort
   */
  public void setRmiPort(Integer rmiPort) {
    this.rmiPort = rmiPort;
  }

  /**
   * @return mappWebServerHttpsPort
   */
  public Integer getMappWebServerHttpsPort() {
    return mappWebServerHttpsPort;
  }

  /**
   * @param mappWebServerHttpsPort
   *          セットする mappWebServerHttpsPort
   */
  public void setMappWebServerHttpsPort(Integer mappWebServerHttpsPort) {
    this.mappWebServerHttpsPort = mappWebServerHttpsPort;
  }

  /**
   * @return isSecure
   */
  public Boolean getIsSecure() {
    // getIsSecure gives the bound property the name isSecure. Null is distinct from false, and
    // unboxing null throws NullPointerException.
    return isSecure;
  }

  /**
   * @param isSecure
   *          セットする isSecure
   */
  public void setIsSecure(Boolean isSecure) {
    this.isSecure = isSecure;
  }

  /**
   * @return dkcMicroVersion
   */
  public String getDkcMicroVersion() {
    return dkcMicroVersion;
  }

  /**
   * @param dkcMicroVersion
   *          セットする dkcMicroVersion
   */
  public void setDkcMicroVersion(String dkcMicroVersion) {
    this.dkcMicroVersion = dkcMicroVersion;
  }

  /**
   * @return communicationModes
   */
  public List<CommunicationMode> getCommunicationModes() {
    // Returns the stored list itself, not a copy. It is null until set.
    return communicationModes;
  }

  /**
   * @param communicationModes
   *          セットする communicationModes
   */
  public void setCommunicationModes(List<CommunicationMode> communicationModes) {
    // Keeps the caller's list, so changes made to it afterwards also change this device.
    this.communicationModes = communicationModes;
  }

  /**
   * @return changeNotificationSetting
   */
  public ChangeNotificationSetting getChangeNotificationSetting() {
    return changeNotificationSetting;
  }

  /**
   * @param changeNotificationSetting
   *          セットする changeNotificationSetting
   */
  public void setChangeNotificationSetting(ChangeNotificationSetting changeNotificationSetting) {
    // The setting object is shared, not copied. Changes made through the caller's reference show
    // up here.
    this.changeNotificationSetting = changeNotificationSetting;
  }

  /**
   * @return force
   */
  public Boolean getForce() {
    // Null when a delete request leaves the flag out. Boolean.TRUE.equals(getForce()) treats that
    // as false without unboxing.
    return force;
  }

  /**
   * @param force
   *          セットする force
   */
  public void setForce(Boolean force) {
    this.force = force;
  }
}
