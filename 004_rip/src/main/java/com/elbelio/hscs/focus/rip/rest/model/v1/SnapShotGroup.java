package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class SnapShotGroup.
 */
@XmlRootElement
@ValidateCondition(xml = "validation-SnapShot-create.xml")
public class SnapShotGroup extends BodyRootModelBase {

    /** The snapshot group name. */
    @ValidateConditionString(value = "snapshotGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 32, defaultCheck = true)
    private String snapshotGroupName = null;

    /** The primary or secondary. */
    private String primaryOrSecondary = null;

    /** The status. */
    private String status = null;

    /** The pvol ldev id. */
    @ValidateConditionInt(value = "pvolLdevId", min=0, max=0xFEFF)
    private Integer pvolLdevId = null;

    /** The mu number. */
    @ValidateConditionInt(value = "muNumber", min=0, max=1023)
    private Integer muNumber = null;

    /** The svol ldev id. */
    @ValidateConditionInt(value = "svolLdevId", min=0, max=0xFEFF)
    private Integer svolLdevId = null;

    /** The snapshot pool id. */
    @ValidateConditionInt(value = "snapshotPoolId", min=0, max=127)
    private Integer snapshotPoolId = null;

    /** The concordance rate. */
    private Integer concordanceRate = null;

    /** The progress rate. */
    private Integer progressRate = null;

    /** The mode. */
    private String mode = null;

    /** The split time. */
    private String splitTime = null;

    /** The is consistency group. */
    private Boolean isConsistencyGroup = null;

    /** The is written in svol. */
    private Boolean isWrittenInSvol = null;

    /** The is clone. */
    private Boolean isClone = null;

    /** The can cascade. */
    private Boolean canCascade = null;

    /** The auto split. */
    private Boolean autoSplit = null;

    /** The snapshot group id. */
    private String snapshotGroupId = null;

    /** The snapshot id. */
    private String snapshotId = null;

    /** The clones automation. */
    private Boolean clonesAutomation = null;

    /** The copy speed. */
    @ValidateConditionString(value = "copySpeed", regexp = "([sS][lL][oO][wW][eE][rR]$)|([mM][eE][dD][iI][uU][mM]$)|([fF][aA][sS][tT][eE][rR]$)")
    private String copySpeed = null;

    /** The is data reduction force copy. */
    private Boolean isDataReductionForceCopy = null;

    /**
     * Gets the snapshot group name.
     *
     * @return the snapshot group name
     */
    public String getSnapshotGroupName() {
        // The setter stores the name as given; the pattern on the field allows 1 to 32 characters,
        // starting with a letter, digit or one of . @ \ _ : , / and then also allowing the range
        // ",-/".
        return snapshotGroupName;
    }

    /**
     * Sets the snapshot group name.
     *
     * @param snapshotGroupName
     *            the new snapshot group name
     */
    public void setSnapshotGroupName(String snapshotGroupName) {
        this.snapshotGroupName = snapshotGroupName;
    }

    /**
     * Gets the primary or secondary.
     *
     * @return the primary or secondary
     */
    public String getPrimaryOrSecondary() {
        return primaryOrSecondary;
    }

    /**
     * Sets the primary or secondary.
     *
     * @param primaryOrSecondary
     *            the new primary or secondary
     */
    public void setPrimaryOrSecondary(String primaryOrSecondary) {
        this.primaryOrSecondary = primaryOrSecondary;
    }

    /**
     * Gets the status.
     *
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status
     *            the new status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gets the pvol ldev id.
     *
     * @return the pvol ldev id
     */
    public Integer getPvolLdevId() {
        // Both LDEV id fields are limited to 0 through 0xFEFF, which is 65279, by their
        // annotations; the getters and setters themselves check nothing.
        return pvolLdevId;
    }

    /**
     * Sets the pvol ldev id.
     *
     * @param pvolLdevId
     *            the new pvol ldev id
     */
    public void setPvolLdevId(Integer pvolLdevId) {
        this.pvolLdevId = pvolLdevId;
    }

    /**
     * Gets the mu number.
     *
     * @return the mu number
     */
    public Integer getMuNumber() {
        // The annotation limits this to 0 through 1023; null is kept as null here.
        return muNumber;
    }

    /**
     * Sets the mu number.
     *
     * @param muNumber
     *            the new mu number
     */
    public void setMuNumber(Integer muNumber) {
        this.muNumber = muNumber;
    }

    /**
     * Gets the svol ldev id.
     *
     * @return the svol ldev id
     */
    public Integer getSvolLdevId() {
        return svolLdevId;
    }

    /**
     * Sets the svol ldev id.
     *
     * @param svolLdevId
     *            the new svol ldev id
     */
    public void setSvolLdevId(Integer svolLdevId) {
        this.svolLdevId = svolLdevId;
    }

    /**
     * Gets the snapshot pool id.
     *
     * @return the snapshot pool id
     */
    public Integer getSnapshotPoolId() {
        // The annotation limits the pool id to 0 through 127.
        return snapshotPoolId;
    }

    /**
     * Sets the snapshot pool id.
     *
     * @param snapshotPoolId
     *            the new snapshot pool id
     */
    public void setSnapshotPoolId(Integer snapshotPoolId) {
        this.snapshotPoolId = snapshotPoolId;
    }

    /**
     * Gets the concordance rate.
     *
     * @return the concordance rate
     */
    public Integer getConcordanceRate() {
        // Concordance and progress rates carry no validation annotation, so any Integer or null
        // passes through unchanged.
        return concordanceRate;
    }

    /**
     * Sets the concordance rate.
     *
     * @param concordanceRate
     *            the new concordance rate
     */
    public void setConcordanceRate(Integer concordanceRate) {
        this.concordanceRate = concordanceRate;
    }

    /**
     * Gets the progress rate.
     *
     * @return the progress rate
     */
    public Integer getProgressRate() {
        return progressRate;
    }

    /**
     * Sets the progress rate.
     *
     * @param progressRate
     *            the new progress rate
     */
    public void setProgressRate(Integer progressRate) {
        this.progressRate = progressRate;
    }

    /**
     * Gets the mode.
     *
     * @return the mode
     */
    public String getMode() {
        return mode;
    }

    /**
     * Sets the mode.
     *
     * @param mode
     *            the new mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Gets the split time.
     *
     * @return the split time
     */
    public String getSplitTime() {
        return splitTime;
    }

    /**
     * Sets the split time.
     *
     * @param splitTime
     *            the new split time
     */
    public void setSplitTime(String splitTime) {
        this.splitTime = splitTime;
    }

    /**
     * Gets the checks if is consistency group.
     *
     * @return the checks if is consistency group
     */
    public Boolean getIsConsistencyGroup() {
        return isConsistencyGroup;
    }

    /**
     * Sets the checks if is consistency group.
     *
     * @param isConsistencyGroup
     *            the new checks if is consistency group
     */
    public void setIsConsistencyGroup(Boolean isConsistencyGroup) {
        this.isConsistencyGroup = isConsistencyGroup;
    }

    /**
     * Gets the checks if is written in svol.
     *
     * @return the checks if is written in svol
     */
    public Boolean getIsWrittenInSvol() {
        return isWrittenInSvol;
    }

    /**
     * Sets the checks if is written in svol.
     *
     * @param isWrittenInSvol
     *            the new checks if is written in svol
     */
    public void setIsWrittenInSvol(Boolean isWrittenInSvol) {
        this.isWrittenInSvol = isWrittenInSvol;
    }

    /**
     * Gets the checks if is clone.
     *
     * @return the checks if is clone
     */
    public Boolean getIsClone() {
        return isClone;
    }

    /**
     * Sets the checks if is clone.
     *
     * @param isClone
     *            the new checks if is clone
     */
    public void setIsClone(Boolean isClone) {
        this.isClone = isClone;
    }

    /**
     * Gets the can cascade.
     *
     * @return the can cascade
     */
    public Boolean getCanCascade() {
        return canCascade;
    }

    /**
     * Sets the can cascade.
     *
     * @param canCascade
     *            the new can cascade
     */
    public void setCanCascade(Boolean canCascade) {
        this.canCascade = canCascade;
    }

    /**
     * Gets the auto split.
     *
     * @return the auto split
     */
    public Boolean getAutoSplit() {
        return autoSplit;
    }

    /**
     * Sets the auto split.
     *
     * @param autoSplit
     *            the new auto split
     */
    public void setAutoSplit(Boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    /**
     * Gets the snapshot group id.
     *
     * @return the snapshot group id
     */
    public String getSnapshotGroupId() {
        // The group id and snapshot id are plain strings with no validation annotation on them.
        return snapshotGroupId;
    }

    /**
     * Sets the snapshot group id.
     *
     * @param snapshotGroupId
     *            the new snapshot group id
     */
    public void setSnapshotGroupId(String snapshotGroupId) {
        this.snapshotGroupId = snapshotGroupId;
    }

    /**
     * Gets the snapshot id.
     *
     * @return the snapshot id
     */
    public String getSnapshotId() {
        return snapshotId;
    }

    /**
     * Sets the snapshot id.
     *
     * @param snapshotId
     *            the new snapshot id
     */
    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    /**
     * Gets the clones automation.
     *
     * @return the clones automation
     */
    public Boolean getClonesAutomation() {
        return clonesAutomation;
    }

    /**
     * Sets the clones automation.
     *
     * @param clonesAutomation
     *            the new clones automation
     */
    public void setClonesAutomation(Boolean clonesAutomation) {
        this.clonesAutomation = clonesAutomation;
    }

    /**
     * Gets the copy speed.
     *
     * @return the copy speed
     */
    public String getCopySpeed() {
        // The copy speed pattern accepts slower, medium or faster in any letter case, such as
        // "Faster" or "MEDIUM"; the value is stored without changing its case.
        return copySpeed;
    }

    /**
     * Sets the copy speed.
     *
     * @param copySpeed
     *            the new copy speed
     */
    public void setCopySpeed(String copySpeed) {
        this.copySpeed = copySpeed;
    }

    /**
     * Gets the checks if is data reduction force copy.
     *
     * @return the checks if is data reduction force copy
     */
    public Boolean getIsDataReductionForceCopy() {
        // Every Boolean here is a wrapper, so null stays distinct from false when the object is
        // bound.
        return isDataReductionForceCopy;
    }

    /**
     * Sets the checks if is data reduction force copy.
     *
     * @param isDataReductionForceCopy
     *            the new checks if is data reduction force copy
     */
    public void setIsDataReductionForceCopy(Boolean isDataReductionForceCopy) {
        this.isDataReductionForceCopy = isDataReductionForceCopy;
    }
}
