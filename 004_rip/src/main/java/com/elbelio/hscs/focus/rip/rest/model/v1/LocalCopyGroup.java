package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Local (Clone) Copy Group Model
 *
 */
@XmlRootElement
public class LocalCopyGroup extends BodyRootModelBase {

  /** Object ID */
  private String localCloneCopygroupId;

  /** Copy Group Name */
  private String copyGroupName;

  /** P-VOL Device Group Name */
  private String pvolDeviceGroupName;

  /** S-VOL Device Group Name */
  private String svolDeviceGroupName;

  /** Device Group Name */
  private String deviceGroupName;

  /** Journal ID */
  private String journalId;

  /** MU Number */
  private Integer muNumber;

  /** Force Delete (request) */
  private Boolean forceDelete;

  /** Copy Pairs */
  private List<LocalPair> copyPairs;

  /**
   * @return localCloneCopygroupId
   */
  public String getLocalCloneCopygroupId() {
    // Each public getter and setter pair is a JAXB property under the default access, so renaming
    // either method renames the bound element.
    return localCloneCopygroupId;
  }

  /**
   * @param localCloneCopygroupId
   *          セットする localCloneCopygroupId
   */
  public void setLocalCloneCopygroupId(String localCloneCopygroupId) {
    this.localCloneCopygroupId = localCloneCopygroupId;
  }

  /**
   * @return copyGroupName
   */
  public String getCopyGroupName() {
    return copyGroupName;
  }

  /**
   * @param copyGroupName
   *          セットする copyGroupName
   */
  public void setCopyGroupName(String copyGroupName) {
    this.copyGroupName = copyGroupName;
  }

  /**
   * @return pvolDeviceGroupName
   */
  public String getPvolDeviceGroupName() {
    return pvolDeviceGroupName;
  }

  /**
   * @param pvolDeviceGroupName
   *          セットする pvolDeviceGroupName
   */
  public void setPvolDeviceGroupName(String pvolDeviceGroupName) {
    this.pvolDeviceGroupName = pvolDeviceGroupName;
  }

  /**
   * @return svolDeviceGroupName
   */
  public String getSvolDeviceGroupName() {
    return svolDeviceGroupName;
  }

  /**
   * @param svolDeviceGroupName
   *          セットする svolDeviceGroupName
   */
  public void setSvolDeviceGroupName(String svolDeviceGroupName) {
    this.svolDeviceGroupName = svolDeviceGroupName;
  }

  /**
   * @return deviceGroupName
   */
  public String getDeviceGroupName() {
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
   * @return journalId
   */
  public String getJournalId() {
    return journalId;
  }

  /**
   * @param journalId
   *          セットする journalId
   */
  public void setJournalId(String journalId) {
    this.journalId = journalId;
  }

  /**
   * @return muNumber
   */
  public Integer getMuNumber() {
    // Null until set. Unboxing it to an int throws NullPointerException, so check for null first.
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
   * @return forceDelete
   */
  public Boolean getForceDelete() {
    // Null when the request leaves the flag out, which is not the same as false.
    // Boolean.TRUE.equals(getForceDelete()) treats null as false without unboxing.
    return forceDelete;
  }

  /**
   * @param forceDelete
   *          セットする forceDelete
   */
  public void setForceDelete(Boolean forceDelete) {
    this.forceDelete = forceDelete;
  }

  /**
   * @return copyPairs
   */
  public List<LocalPair> getCopyPairs() {
    // Returns the stored list itself, or null if none was set. An empty list and null are
    // different states.
    return copyPairs;
  }

  /**
   * @param copyPairs
   *          セットする copyPairs
   */
  public void setCopyPairs(List<LocalPair> copyPairs) {
    // Keeps the caller's list without copying, so later changes to that list show through this
    // group.
    this.copyPairs = copyPairs;
  }
}
