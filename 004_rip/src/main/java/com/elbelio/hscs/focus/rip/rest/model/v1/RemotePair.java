package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.Locale;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Remote (Mirror) Copy Pair Model
 *
 */
@XmlRootElement
public class RemotePair extends BodyRootModelBase {

  /**
   * Pair status that a job waits for.
   */
  public enum STATUS {
    /**
     * ordinal() and compareTo follow this order, so adding a constant at the end keeps the
     * existing ordinals, and reordering changes them.
     */
    SMPL, COPY, PAIR, PSUS, PSUE, SSUS, SSWS;

    /**
     * @return the status name in lower case, as pairevtwait takes it
     */
    public String toLowerCase() {
      // Locale.ENGLISH keeps the result independent of the default locale: under a Turkish locale,
      // PAIR would otherwise become "paır" with a dotless i. Example: PSUS gives "psus".
      return name().toLowerCase(Locale.ENGLISH);
    }
  }

  /** Object ID */
  private String remoteMirrorCopyPairId;

  /** Copy Group Name */
  private String copyGroupName;

  /** Copy Pair Name */
  private String copyPairName;

  /** Replication Type */
  private String replicationType;

  /** Replication Type (internal number) */
  private Integer replicationTypeInteger;

  /** P-VOL Storage Device ID */
  private String pvolStorageDeviceId;

  /** S-VOL Storage Device ID */
  private String svolStorageDeviceId;

  /** P-VOL LDEV ID */
  private Integer pvolLdevId;

  /** S-VOL LDEV ID */
  private Integer svolLdevId;

  /** P-VOL Status */
  private String pvolStatus;

  /** S-VOL Status */
  private String svolStatus;

  /** P-VOL Journal ID */
  private Integer pvolJournalId;

  /** S-VOL Journal ID */
  private Integer svolJournalId;

  /** Quorum Disk ID */
  private Integer quorumDiskId;

  /** P-VOL I/O Mode */
  private String pvolIOMode;

  /** S-VOL I/O Mode */
  private String svolIOMode;

  /** Copy Progress Rate */
  private Integer copyProgressRate;

  /** Fence Level */
  private String fenceLevel;

  /** Consistency Group ID */
  private Integer consistencyGroupId;

  /** Consistency Group */
  private Boolean isConsistencyGroup;

  /** MU Number */
  private Integer muNumber;

  /** Path Group ID */
  private Integer pathGroupId;

  /** Copy Pace */
  private Integer copyPace;

  /** Auto Split */
  private Boolean autoSplit;

  /** Quick Mode */
  private Boolean quickMode;

  /** Force Suspend */
  private Boolean forceSuspend;

  /** New Group Creation */
  private Boolean isNewGroupCreation;

  /** Data Reduction Force Copy */
  private Boolean isDataReductionForceCopy;

  /** Initial Copy */
  private Boolean doInitialCopy;

  /** Delta Resync Suspend */
  private Boolean doDeltaResyncSuspend;

  /** Bitmap Difference Management */
  private String bitmapDifferenceManagement;

  /** Keep Using S-VOL (delete) */
  private Boolean isSvolToKeepUsing;

  /** S-VOL Access Mode (split) */
  private String svolAccessMode;

  /** S-VOL Operation Mode (split) */
  private String svolOperationMode;

  /** P-VOL Write Protect (split) */
  private Boolean doPvolWriteProtect;

  /** Data Suspend (split) */
  private Boolean doDataSuspend;

  /** Failback (resync) */
  private Boolean doFailback;

  /** Failback MU Number (resync) */
  private Integer failbackMuNumber;

  /** Swap S-VOL (resync) */
  private Boolean doSwapSvol;

  /** Swap P-VOL (resync) */
  private Boolean doSwapPvol;

  /** Local Storage Device ID */
  private String localStorageDeviceId;

  /** Remote Storage Device ID */
  private String remoteStorageDeviceId;

  /** Local Device Group Name */
  private String localDeviceGroupName;

  /** Remote Device Group Name */
  private String remoteDeviceGroupName;

  /** P-VOL Device Group Name */
  private String pvolDeviceGroupName;

  /** S-VOL Device Group Name */
  private String svolDeviceGroupName;

  /** P-VOL Storage Device ID (instance) */
  private String pvolDeviceId;

  /** S-VOL Storage Device ID (instance) */
  private String svolDeviceId;

  /** L/R */
  private String localOrRemote;

  /** Port# */
  private String portNumber;

  /** TID */
  private String tid;

  /** LU */
  private String lu;

  /** M */
  private String m;

  /** CM */
  private String cm;

  /** AP */
  private String ap;

  /** EM */
  private String em;

  /** E-Seq# */
  private String externalSeqNumber;

  /** E-LDEV# */
  private String externalLdev;

  /** P/S */
  private String primaryOrSecondary;

  /**
   * @return remoteMirrorCopyPairId
   */
  public String getRemoteMirrorCopyPairId() {
    // Null until set; nothing here checks its format.
    return remoteMirrorCopyPairId;
  }

  /**
   * @param remoteMirrorCopyPairId
   *          セットする remoteMirrorCopyPairId
   */
  public void setRemoteMirrorCopyPairId(String remoteMirrorCopyPairId) {
    this.remoteMirrorCopyPairId = remoteMirrorCopyPairId;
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
    // Stored apart from replicationTypeInteger; setting one never updates the other, so a caller
    // that needs both must set both.
    this.replicationType = replicationType;
  }

  /**
   * @return replicationTypeInteger
   */
  public Integer getReplicationTypeInteger() {
    // Null when only the String form was set.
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
   * @return pvolStorageDeviceId
   */
  public String getPvolStorageDeviceId() {
    // Independent of pvolDeviceId; nothing ties the two values together.
    return pvolStorageDeviceId;
  }

  /**
   * @param pvolStorageDeviceId
   *          セットする pvolStorageDeviceId
   */
  public void setPvolStorageDeviceId(String pvolStorageDeviceId) {
    this.pvolStorageDeviceId = pvolStorageDeviceId;
  }

  /**
   * @return svolStorageDeviceId
   */
  public String getSvolStorageDeviceId() {
    return svolStorageDeviceId;
  }

  /**
   * @param svolStorageDeviceId
   *          セットする svolStorageDeviceId
   */
  public void setSvolStorageDeviceId(String svolStorageDeviceId) {
    this.svolStorageDeviceId = svolStorageDeviceId;
  }

  /**
   * @return pvolLdevId
   */
  public Integer getPvolLdevId() {
    // Null when unset; unboxing it into int throws NullPointerException.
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
    // Plain String, not STATUS: any text is kept, and STATUS.valueOf on it throws
    // IllegalArgumentException for lower case or for a name outside the seven constants.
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
    // Same as pvolStatus: free text, not checked against STATUS.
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
   * @return pvolJournalId
   */
  public Integer getPvolJournalId() {
    return pvolJournalId;
  }

  /**
   * @param pvolJournalId
   *          セットする pvolJournalId
   */
  public void setPvolJournalId(Integer pvolJournalId) {
    this.pvolJournalId = pvolJournalId;
  }

  /**
   * @return svolJournalId
   */
  public Integer getSvolJournalId() {
    return svolJournalId;
  }

  /**
   * @param svolJournalId
   *          セットする svolJournalId
   */
  public void setSvolJournalId(Integer svolJournalId) {
    this.svolJournalId = svolJournalId;
  }

  /**
   * @return quorumDiskId
   */
  public Integer getQuorumDiskId() {
    return quorumDiskId;
  }

  /**
   * @param quorumDiskId
   *          セットする quorumDiskId
   */
  public void setQuorumDiskId(Integer quorumDiskId) {
    this.quorumDiskId = quorumDiskId;
  }

  /**
   * @return pvolIOMode
   */
  public String getPvolIOMode() {
    return pvolIOMode;
  }

  /**
   * @param pvolIOMode
   *          セットする pvolIOMode
   */
  public void setPvolIOMode(String pvolIOMode) {
    this.pvolIOMode = pvolIOMode;
  }

  /**
   * @return svolIOMode
   */
  public String getSvolIOMode() {
    return svolIOMode;
  }

  /**
   * @param svolIOMode
   *          セットする svolIOMode
   */
  public void setSvolIOMode(String svolIOMode) {
    this.svolIOMode = svolIOMode;
  }

  /**
   * @return copyProgressRate
   */
  public Integer getCopyProgressRate() {
    // No range check: the setter stores any Integer, including negatives and null.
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
   * @return fenceLevel
   */
  public String getFenceLevel() {
    return fenceLevel;
  }

  /**
   * @param fenceLevel
   *          セットする fenceLevel
   */
  public void setFenceLevel(String fenceLevel) {
    this.fenceLevel = fenceLevel;
  }

  /**
   * @return consistencyGroupId
   */
  public Integer getConsistencyGroupId() {
    // Independent of isConsistencyGroup; an ID may be set while the flag is null or false.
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
   * @return isConsistencyGroup
   */
  public Boolean getIsConsistencyGroup() {
    // The property name comes from this getter, so renaming getIsConsistencyGroup changes the key
    // that is written and read.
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
   * @return muNumber
   */
  public Integer getMuNumber() {
    // Separate from failbackMuNumber; setting one does not change the other.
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
   * @return pathGroupId
   */
  public Integer getPathGroupId() {
    return pathGroupId;
  }

  /**
   * @param pathGroupId
   *          セットする pathGroupId
   */
  public void setPathGroupId(Integer pathGroupId) {
    this.pathGroupId = pathGroupId;
  }

  /**
   * @return copyPace
   */
  public Integer getCopyPace() {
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
   * @return autoSplit
   */
  public Boolean getAutoSplit() {
    // Null when unset; Boolean.TRUE.equals(getAutoSplit()) treats null as false without throwing.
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
   * @return forceSuspend
   */
  public Boolean getForceSuspend() {
    // Null when unset; unboxing it into boolean throws NullPointerException.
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
   * @return isNewGroupCreation
   */
  public Boolean getIsNewGroupCreation() {
    // The property name comes from this getter, so renaming it changes the key that is written and
    // read.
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

  /**
   * @return doInitialCopy
   */
  public Boolean getDoInitialCopy() {
    return doInitialCopy;
  }

  /**
   * @param doInitialCopy
   *          セットする doInitialCopy
   */
  public void setDoInitialCopy(Boolean doInitialCopy) {
    this.doInitialCopy = doInitialCopy;
  }

  /**
   * @return doDeltaResyncSuspend
   */
  public Boolean getDoDeltaResyncSuspend() {
    return doDeltaResyncSuspend;
  }

  /**
   * @param doDeltaResyncSuspend
   *          セットする doDeltaResyncSuspend
   */
  public void setDoDeltaResyncSuspend(Boolean doDeltaResyncSuspend) {
    this.doDeltaResyncSuspend = doDeltaResyncSuspend;
  }

  /**
   * @return bitmapDifferenceManagement
   */
  public String getBitmapDifferenceManagement() {
    return bitmapDifferenceManagement;
  }

  /**
   * @param bitmapDifferenceManagement
   *          セットする bitmapDifferenceManagement
   */
  public void setBitmapDifferenceManagement(String bitmapDifferenceManagement) {
    this.bitmapDifferenceManagement = bitmapDifferenceManagement;
  }

  /**
   * @return isSvolToKeepUsing
   */
  public Boolean getIsSvolToKeepUsing() {
    // Separate from the same-named field of RemoteCopyGroup; nothing copies one into the other.
    return isSvolToKeepUsing;
  }

  /**
   * @param isSvolToKeepUsing
   *          セットする isSvolToKeepUsing
   */
  public void setIsSvolToKeepUsing(Boolean isSvolToKeepUsing) {
    this.isSvolToKeepUsing = isSvolToKeepUsing;
  }

  /**
   * @return svolAccessMode
   */
  public String getSvolAccessMode() {
    return svolAccessMode;
  }

  /**
   * @param svolAccessMode
   *          セットする svolAccessMode
   */
  public void setSvolAccessMode(String svolAccessMode) {
    this.svolAccessMode = svolAccessMode;
  }

  /**
   * @return svolOperationMode
   */
  public String getSvolOperationMode() {
    return svolOperationMode;
  }

  /**
   * @param svolOperationMode
   *          セットする svolOperationMode
   */
  public void setSvolOperationMode(String svolOperationMode) {
    this.svolOperationMode = svolOperationMode;
  }

  /**
   * @return doPvolWriteProtect
   */
  public Boolean getDoPvolWriteProtect() {
    return doPvolWriteProtect;
  }

  /**
   * @param doPvolWriteProtect
   *          セットする doPvolWriteProtect
   */
  public void setDoPvolWriteProtect(Boolean doPvolWriteProtect) {
    this.doPvolWriteProtect = doPvolWriteProtect;
  }

  /**
   * @return doDataSuspend
   */
  public Boolean getDoDataSuspend() {
    return doDataSuspend;
  }

  /**
   * @param doDataSuspend
   *          セットする doDataSuspend
   */
  public void setDoDataSuspend(Boolean doDataSuspend) {
    this.doDataSuspend = doDataSuspend;
  }

  /**
   * @return doFailback
   */
  public Boolean getDoFailback() {
    return doFailback;
  }

  /**
   * @param doFailback
   *          セットする doFailback
   */
  public void setDoFailback(Boolean doFailback) {
    this.doFailback = doFailback;
  }

  /**
   * @return failbackMuNumber
   */
  public Integer getFailbackMuNumber() {
    // Null unless set; it does not fall back to muNumber.
    return failbackMuNumber;
  }

  /**
   * @param failbackMuNumber
   *          セットする failbackMuNumber
   */
  public void setFailbackMuNumber(Integer failbackMuNumber) {
    this.failbackMuNumber = failbackMuNumber;
  }

  /**
   * @return doSwapSvol
   */
  public Boolean getDoSwapSvol() {
    // Nothing here stops doSwapSvol and doSwapPvol from both being true.
    return doSwapSvol;
  }

  /**
   * @param doSwapSvol
   *          セットする doSwapSvol
   */
  public void setDoSwapSvol(Boolean doSwapSvol) {
    this.doSwapSvol = doSwapSvol;
  }

  /**
   * @return doSwapPvol
   */
  public Boolean getDoSwapPvol() {
    return doSwapPvol;
  }

  /**
   * @param doSwapPvol
   *          セットする doSwapPvol
   */
  public void setDoSwapPvol(Boolean doSwapPvol) {
    this.doSwapPvol = doSwapPvol;
  }

  /**
   * @return localStorageDeviceId
   */
  public String getLocalStorageDeviceId() {
    // Independent of pvolStorageDeviceId and svolStorageDeviceId; nothing here relates local or
    // remote to P-VOL or S-VOL.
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
   * @return pvolDeviceId
   */
  public String getPvolDeviceId() {
    // Separate from pvolStorageDeviceId; both may be set, and they are not checked against each
    // other.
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
   * @return localOrRemote
   */
  public String getLocalOrRemote() {
    // Plain String; any value is accepted.
    return localOrRemote;
  }

  /**
   * @param localOrRemote
   *          セットする localOrRemote
   */
  public void setLocalOrRemote(String localOrRemote) {
    this.localOrRemote = localOrRemote;
  }

  /**
   * @return portNumber
   */
  public String getPortNumber() {
    // Kept as text, so it is never parsed as a number here.
    return portNumber;
  }

  /**
   * @param portNumber
   *          セットする portNumber
   */
  public void setPortNumber(String portNumber) {
    this.portNumber = portNumber;
  }

  /**
   * @return tid
   */
  public String getTid() {
    return tid;
  }

  /**
   * @param tid
   *          セットする tid
   */
  public void setTid(String tid) {
    this.tid = tid;
  }

  /**
   * @return lu
   */
  public String getLu() {
    return lu;
  }

  /**
   * @param lu
   *          セットする lu
   */
  public void setLu(String lu) {
    this.lu = lu;
  }

  /**
   * @return m
   */
  public String getM() {
    return m;
  }

  /**
   * @param m
   *          セットする m
   */
  public void setM(String m) {
    this.m = m;
  }

  /**
   * @return cm
   */
  public String getCm() {
    return cm;
  }

  /**
   * @param cm
   *          セットする cm
   */
  public void setCm(String cm) {
    this.cm = cm;
  }

  /**
   * @return ap
   */
  public String getAp() {
    return ap;
  }

  /**
   * @param ap
   *          セットする ap
   */
  public void setAp(String ap) {
    this.ap = ap;
  }

  /**
   * @return em
   */
  public String getEm() {
    return em;
  }

  /**
   * @param em
   *          セットする em
   */
  public void setEm(String em) {
    this.em = em;
  }

  /**
   * @return externalSeqNumber
   */
  public String getExternalSeqNumber() {
    // Kept as text, not a number.
    return externalSeqNumber;
  }

  /**
   * @param externalSeqNumber
   *          セットする externalSeqNumber
   */
  public void setExternalSeqNumber(String externalSeqNumber) {
    this.externalSeqNumber = externalSeqNumber;
  }

  /**
   * @return externalLdev
   */
  public String getExternalLdev() {
    return externalLdev;
  }

  /**
   * @param externalLdev
   *          セットする externalLdev
   */
  public void setExternalLdev(String externalLdev) {
    this.externalLdev = externalLdev;
  }

  /**
   * @return primaryOrSecondary
   */
  public String getPrimaryOrSecondary() {
    // Plain String; any value is accepted, and it is not tied to pvolStatus or svolStatus.
    return primaryOrSecondary;
  }

  /**
   * @param primaryOrSecondary
   *          セットする primaryOrSecondary
   */
  public void setPrimaryOrSecondary(String primaryOrSecondary) {
    this.primaryOrSecondary = primaryOrSecondary;
  }
}
