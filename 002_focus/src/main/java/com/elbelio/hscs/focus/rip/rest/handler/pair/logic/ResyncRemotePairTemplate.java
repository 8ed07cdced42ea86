package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**pair Resyncテンプレートパラメータクラス
 * 
 * [CLASS_NAME]
 * {@linkplain ResyncRemotePairTemplate}
 *
 * [DESCRIPTION]
 * pair Resyncテンプレートパラメータクラス
 * <p>
 */
@XmlRootElement
@ValidateCondition(xml = "validation-remoteMirrorCopypair-action.xml")
public class ResyncRemotePairTemplate extends ModifyPairTemplate {

    /**
     * replicationType
     */
    @ValidateConditionString(value = "replicationType", defaultCheck = true, minLength = 1)
    private String replicationType = null;

    /**
     * replicationTypeInteger
     */
    @ValidateConditionInt(value = "replicationTypeInteger", min = 1, max = 3)
    private Integer replicationTypeInteger = null;

    /**
     * doFailback default false
     */
    private Boolean doFailback = false;

    /**
     * failbackMuNumber
     */
    @ValidateConditionInt(value = "failbackMuNumber", min = 0, max = 3)
    private Integer failbackMuNumber = null;

    /**
     * doSwapSvol
     */
    private Boolean doSwapSvol = false;

    /**
     * doSwapPvol
     */
    private Boolean doSwapPvol = false;

    /**
     * fenceLevel
     */
    @ValidateConditionString(value = "fenceLevel", minLength = 4, maxLength = 6, regexp = {
        "(?i)data", "(?i)status", "(?i)never" })
    private String fenceLevel = null;

    /**
     * 
     * isConsistencyGroup
     */
    private Boolean isConsistencyGroup = false;

    /**
     * 
     * consistencyGroupId
     */
    @ValidateConditionInt(value = "consistencyGroupId", min = 0, max = 255)
    private Integer consistencyGroupId = null;

    /**
    * copyPace
    */
    @ValidateConditionInt(value = "copyPace", min = 1, max = 15)
    private Integer copyPace = null;

    /**
     * get replicationType
     * 
     * @return replicationType
     */
    public String getReplicationType() {
        return replicationType;
    }

    /**
     * set replicationType
     * 
     * @param replicationType
     *            replicationType
     */
    public void setReplicationType(String replicationType) {
        this.replicationType = replicationType;
    }

    /**
     * get replicationTypeInteger
     * 
     * @return replicationTypeInteger
     */
    public Integer getReplicationTypeInteger() {
        return replicationTypeInteger;
    }

    /**
     * set replicationTypeInteger
     * 
     * @param replicationTypeInteger
     *            replicationTypeInteger
     */
    public void setReplicationTypeInteger(Integer replicationTypeInteger) {
        this.replicationTypeInteger = replicationTypeInteger;
    }

    /**
     * get doFailback default false
     * 
     * @return doFailback default false
     */
    public Boolean getDoFailback() {
        return doFailback;
    }

    /**
     * set doFailback default false
     * 
     * @param doFailback
     *            doFailback default false
     */
    public void setDoFailback(Boolean doFailback) {
        this.doFailback = doFailback;
    }

    /**
     * get failbackMuNumber
     * 
     * @return failbackMuNumber
     */
    public Integer getFailbackMuNumber() {
        return failbackMuNumber;
    }

    /**
     * set failbackMuNumber
     * 
     * @param failbackMuNumber
     *            failbackMuNumber
     */
    public void setFailbackMuNumber(Integer failbackMuNumber) {
        this.failbackMuNumber = failbackMuNumber;
    }

    /**
     * get doSwapSvol
     * 
     * @return doSwapSvol
     */
    public Boolean getDoSwapSvol() {
        return doSwapSvol;
    }

    /**
     * set doSwapSvol
     * 
     * @param doSwapSvol
     *            doSwapSvol
     */
    public void setDoSwapSvol(Boolean doSwapSvol) {
        this.doSwapSvol = doSwapSvol;
    }

    /**
     * get doSwapPvol
     * 
     * @return doSwapPvol
     */
    public Boolean getDoSwapPvol() {
        return doSwapPvol;
    }

    /**
     * set doSwapPvol
     * 
     * @param doSwapPvol
     *            doSwapPvol
     */
    public void setDoSwapPvol(Boolean doSwapPvol) {
        this.doSwapPvol = doSwapPvol;
    }

    /**
     * get fenceLevel
     * 
     * @return fenceLevel
     */
    public String getFenceLevel() {
        return fenceLevel;
    }

    /**
     * set fenceLevel
     * 
     * @param fenceLevel
     *            fenceLevel
     */
    public void setFenceLevel(String fenceLevel) {
        this.fenceLevel = fenceLevel;
    }

    /**
     * get isConsistencyGroup
     * 
     * @return isConsistencyGroup
     */
    public Boolean getIsConsistencyGroup() {
        return isConsistencyGroup;
    }

    /**
     * set isConsistencyGroup
     * 
     * @param isConsistencyGroup
     *            isConsistencyGroup
     */
    public void setIsConsistencyGroup(Boolean isConsistencyGroup) {
        this.isConsistencyGroup = isConsistencyGroup;
    }

    /**
     * get consistencyGroupId
     * 
     * @return consistencyGroupId
     */
    public Integer getConsistencyGroupId() {
        return consistencyGroupId;
    }

    /**
     * set consistencyGroupId
     * 
     * @param consistencyGroupId
     *            consistencyGroupId
     */
    public void setConsistencyGroupId(Integer consistencyGroupId) {
        this.consistencyGroupId = consistencyGroupId;
    }

    /**
     * get copyPace
     * 
     * @return copyPace
     */
    public Integer getCopyPace() {
        return copyPace;
    }

    /**
     * set copyPace
     * 
     * @param copyPace
     *            copyPace
     */
    public void setCopyPace(Integer copyPace) {
        this.copyPace = copyPace;
    }

}
