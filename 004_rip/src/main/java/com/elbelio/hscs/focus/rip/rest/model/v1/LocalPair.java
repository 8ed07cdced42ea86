package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.Locale;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Local (Clone) Copy Pair Model
 *
 */
@XmlRootElement
public class LocalPair extends BodyRootModelBase {

  /**
   * Pair status that a job waits for.
   */
  public enum STATUS {
    /**
     * Each constant's name is the text that toLowerCase returns, so renaming one changes the
     * status string that jobs wait on.
     */
    SMPL, COPY, PAIR, PSUS, PSUE;

    /**
     * @return the status name in lower case, as pairevtwait takes it
     */
    public String toLowerCase() {
      // Locale.ENGLISH keeps the result the same on every host. Under a Turkish default locale,
      // PAIR would lower-case to "paır" with a dotless i instead of "pair". For example, PSUS
      // gives "psus".
      return name().toLowerCase(Locale.ENGLISH);
    }
  }

  /**
   * Pair modify mode.
   */
  public enum ModifyMode {
    /**
     * Only these three spellings exist. ModifyMode.valueOf with any other text, including lower
     * case, throws IllegalArgumentException.
     */
    SPLIT, RESYNC, RESTORE
  }

  /** Object ID */
  private String localCloneCopypairId;

  /** Copy Group Name */
  private String copyGroupName;

  /** Copy Pair Name */
  private String copyPairName;

  /** Replication Type */
  private String replicationType;

  /** Replication Type (internal number) */
  private Integer replicationTypeInteger;

  /** P-VOL LDEV ID */
  private Integer pvolLdevId;

  /** S-VOL LDEV ID */
  private Integer svolLdevId;

  /** P-VOL Status */
  private String pvolStatus;

  /** S-VOL Status */
  private String svolStatus;

  /** P-VOL MU Number */
  private Integer pvolMuNumber;

  /** Copy Progress Rate */
  private Integer copyProgressRate;

  /** Copy Mode */
  private String copyMode;

  /** P-VOL Device Group Name */
  private String pvolDeviceGroupName;

  /** S-VOL Device Group Name */
  private String svolDeviceGroupName;

  /** Local Device Group Name */
  private String localDeviceGroupName;

  /** Remote Device Group Name */
  private String remoteDeviceGroupName;

  /** Local Storage Device ID */
  private String localStorageDeviceId;

  /** Remote Storage Device ID */
  private String remoteStorageDeviceId;

  /** P-VOL Storage Device ID */
  private String pvolDeviceId;

  /** S-VOL Storage Device ID */
  private String svolDeviceId;

  /** P-VOL Serial Number */
  private Integer pvolSeqNumber;

  /** S-VOL Serial Number */
  private Integer svolSeqNumber;

  /** New Group Creation */
  private Boolean isNewGroupCreation;

  /** Consistency Group */
  private Boolean isConsistencyGroup;

  /** Consistency Group ID */
  private Integer consistencyGroupId;

  /** Auto Split */
  private Boolean autoSplit;

  /** Quick Mode */
  private Boolean quickMode;

  /** Copy Pace */
  private Integer copyPace;

  /** Force Suspend */
  private Boolean forceSuspend;

  /** Force Split */
  private Boolean forceSplit;

  /** Data Reduction Force Copy */
  private Boolean isDataReductionForceCopy;

  /**
   * @return localCloneCopypairId
   */
  public String getLocalCloneCopypairId() {
    // As in the other root models, each public getter and setter pair here is a JAXB property, so
    // renaming a method renames the element it binds.
    return localCloneCopypairId;
  }

  /**
   * @param localCloneCopypairId
   *          セットする localCloneCopypairId
   */
  public void setLocalCloneCopypairId(String localCloneCopypairId) {
    this.localCloneCopypairId = localCloneCopypairId;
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
   * @return copyPairName
   */
  public String getCopyPairName() {
    // Copy pair and group names are stored as given. Null and empty strings are both accepted
    // here.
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
   * @return replicationType
   */
  public String getReplicationType() {
    return replicationType;
  }

  /**
   * @param replicationType
   *          セットする replicationType
   */
  public void setReplicationType(String replicationType) {
    this.replicationType = replicationType;
  }

  /**
   * @return replicationTypeInteger
   */
  public Integer getReplicationTypeInteger() {
    // This is held apart from replicationType. Setting either one leaves the other as it was, so a
    // pair can carry a name and a number that disagree.
    return replicationTypeInteger;
  }

  /**
   * @param replicationTypeInteger
   *          セットする replicationTypeInteger
   */
  public void setReplicationTypeInteger(Integer replicationTypeInteger) {
    this.replicationTypeInteger = replicationTypeInteger;
  }

  /**
   * @return pvolLdevId
   */
  public Integer getPvolLdevId() {
    // LDEV IDs are Integer, so null means not given. Unboxing a null one throws
    // NullPointerException.
    return pvolLdevId;
  }

  /**
   * @param pvolLdevId
   *          セットする pvolLdevId
   */
  public void setPvolLdevId(Integer pvolLdevId) {
    this.pvolLdevId = pvolLdevId;
  }

  /**
   * @return svolLdevId
   */
  public Integer getSvolLdevId() {
    return svolLdevId;
  }

  /**
   * @param svolLdevId
   *          セットする svolLdevId
   */
  public void setSvolLdevId(Integer svolLdevId) {
    this.svolLdevId = svolLdevId;
  }

  /**
   * @return pvolStatus
   */
  public String getPvolStatus() {
    return pvolStatus;
  }

  /**
   * @param pvolStatus
   *          セットする pvolStatus
   */
  public void setPvolStatus(String pvolStatus) {
    this.pvolStatus = pvolStatus;
  }

  /**
   * @return svolStatus
   */
  public String getSvolStatus() {
    return svolStatus;
  }

  /**
   * @param svolStatus
   *          セットする svolStatus
   */
  public void setSvolStatus(String svolStatus) {
    this.svolStatus = svolStatus;
  }

  /**
   * @return pvolMuNumber
   */
  public Integer getPvolMuNumber() {
    return pvolMuNumber;
  }

  /**
   * @param pvolMuNumber
   *          セットする pvolMuNumber
   */
  public void setPvolMuNumber(Integer pvolMuNumber) {
    // This is the MU number of the P-VOL side only. LocalCopyGroup keeps its own muNumber, and
    // nothing here keeps the two in step.
    this.pvolMuNumber = pvolMuNumber;
  }

  /**
   * @return copyProgressRate
   */
  public Integer getCopyProgressRate() {
    // Stored as given with no range check. Null means no rate was set.
    return copyProgressRate;
  }

  /**
   * @param copyProgressRate
   *          セットする copyProgressRate
   */
  public void setCopyProgressRate(Integer copyProgressRate) {
    this.copyProgressRate = copyProgressRate;
  }

  /**
   * @return copyMode
   */
  public String getCopyMode() {
    return copyMode;
  }

  /**
   * @param copyMode
   *          セットする copyMode
   */
  public void setCopyMode(String copyMode) {
    this.copyMode = copyMode;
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
   * @return localDeviceGroupName
   */
  public String getLocalDeviceGroupName() {
    return localDeviceGroupName;
  }

  /**
   * @param localDeviceGroupName
   *          セットする localDeviceGroupName
   */
  public void setLocalDeviceGroupName(String localDeviceGroupName) {
    this.localDeviceGroupName = localDeviceGroupName;
  }

  /**
   * @return remoteDeviceGroupName
   */
  public String getRemoteDeviceGroupName() {
    return remoteDeviceGroupName;
  }

  /**
   * @param remoteDeviceGroupName
   *          セットする remoteDeviceGroupName
   */
  public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
    this.remoteDeviceGroupName = remoteDeviceGroupName;
  }

  /**
   * @return localStorageDeviceId
   */
  public String getLocalStorageDeviceId() {
    return localStorageDeviceId;
  }

  /**
   * @param localStorageDeviceId
   *          セットする localStorageDeviceId
   */
  public void setLocalStorageDeviceId(String localStorageDeviceId) {
    this.localStorageDeviceId = localStorageDeviceId;
  }

  /**
   * @return remoteStorageDeviceId
   */
  public String getRemoteStorageDeviceId() {
    return remoteStorageDeviceId;
  }

  /**
   * @param remoteStorageDeviceId
   *          セットする remoteStorageDeviceId
   */
  public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
    this.remoteStorageDeviceId = remoteStorageDeviceId;
  }

  /**
   * @return pvolDeviceId
   */
  public String getPvolDeviceId() {
    return pvolDeviceId;
  }

  /**
   * @param pvolDeviceId
   *          セットする pvolDeviceId
   */
  public void setPvolDeviceId(String pvolDeviceId) {
    this.pvolDeviceId = pvolDeviceId;
  }

  /**
   * @return svolDeviceId
   */
  public String getSvolDeviceId() {
    return svolDeviceId;
  }

  /**
   * @param svolDeviceId
   *          セットする svolDeviceId
   */
  public void setSvolDeviceId(String svolDeviceId) {
    this.svolDeviceId = svolDeviceId;
  }

  /**
   * @return pvolSeqNumber
   */
  public Integer getPvolSeqNumber() {
    // pvolSeqNumber and svolSeqNumber are Integer while the device IDs beside them are String.
    // Nothing here derives one form from the other.
    return pvolSeqNumber;
  }

  /**
   * @param pvolSeqNumber
   *          セットする pvolSeqNumber
   */
  public void setPvolSeqNumber(Integer pvolSeqNumber) {
    this.pvolSeqNumber = pvolSeqNumber;
  }

  /**
   * @return svolSeqNumber
   */
  public Integer getSvolSeqNumber() {
    return svolSeqNumber;
  }

  /**
   * @param svolSeqNumber
   *          セットする svolSeqNumber
   */
  public void setSvolSeqNumber(Integer svolSeqNumber) {
    this.svolSeqNumber = svolSeqNumber;
  }

  /**
   * @return isNewGroupCreation
   */
  public Boolean getIsNewGroupCreation() {
    // The getIs prefix on a Boolean getter makes the bean property name isNewGroupCreation,
    // keeping the is in the bound name. The same holds for the other isX flags below.
    return isNewGroupCreation;
  }

  /**
   * @param isNewGroupCreation
   *          セットする isNewGroupCreation
   */
  public void setIsNewGroupCreation(Boolean isNewGroupCreation) {
    this.isNewGroupCreation = isNewGroupCreation;
  }

  /**
   * @return isConsistencyGroup
   */
  public Boolean getIsConsistencyGroup() {
    return isConsistencyGroup;
  }

  /**
   * @param isConsistencyGroup
   *          セットする isConsistencyGroup
   */
  public void setIsConsistencyGroup(Boolean isConsistencyGroup) {
    this.isConsistencyGroup = isConsistencyGroup;
  }

  /**
   * @return consistencyGroupId
   */
  public Integer getConsistencyGroupId() {
    // This is held apart from isConsistencyGroup. A group ID may be set while the flag is false or
    // null, and nothing here rejects that.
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
   * @return autoSplit
   */
  public Boolean getAutoSplit() {
    // Null, false and true are three distinct values for every Boolean flag in this model. Code
    // that unboxes one without a null check throws NullPointerException.
    return autoSplit;
  }

  /**
   * @param autoSplit
   *          セットする autoSplit
   */
  public void setAutoSplit(Boolean autoSplit) {
    this.autoSplit = autoSplit;
  }

  /**
   * @return quickMode
   */
  public Boolean getQuickMode() {
    return quickMode;
  }

  /**
   * @param quickMode
   *          セットする quickMode
   */
  public void setQuickMode(Boolean quickMode) {
    this.quickMode = quickMode;
  }

  /**
   * @return copyPace
   */
  public Integer getCopyPace() {
    // copyPace is an Integer here but a String in MirrorUnit, so moving a value between the two
    // needs parsing or formatting.
    return copyPace;
  }

  /**
   * @param copyPace
   *          セットする copyPace
   */
  public void setCopyPace(Integer copyPace) {
    this.copyPace = copyPace;
  }

  /**
   * @return forceSuspend
   */
  public Boolean getForceSuspend() {
    // forceSuspend and forceSplit are separate flags. Setting one does not set the other.
    return forceSuspend;
  }

  /**
   * @param forceSuspend
   *          セットする forceSuspend
   */
  public void setForceSuspend(Boolean forceSuspend) {
    this.forceSuspend = forceSuspend;
  }

  /**
   * @return forceSplit
   */
  public Boolean getForceSplit() {
    return forceSplit;
  }

  /**
   * @param forceSplit
   *          セットする forceSplit
   */
  public void setForceSplit(Boolean forceSplit) {
    this.forceSplit = forceSplit;
  }

  /**
   * @return isDataReductionForceCopy
   */
  public Boolean getIsDataReductionForceCopy() {
    return isDataReductionForceCopy;
  }

  /**
   * @param isDataReductionForceCopy
   *          セットする isDataReductionForceCopy
   */
  public void setIsDataReductionForceCopy(Boolean isDataReductionForceCopy) {
    this.isDataReductionForceCopy = isDataReductionForceCopy;
  }
}
