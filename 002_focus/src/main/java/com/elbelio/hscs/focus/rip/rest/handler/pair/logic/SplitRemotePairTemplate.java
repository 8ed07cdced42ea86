package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**remote pair splitテンプレートパラメータクラス
 * 
 * [CLASS_NAME]
 * {@linkplain SplitRemotePairTemplate}
 *
 * [DESCRIPTION]
 * The parameters of the split action on a remote pair or copy group: the S-VOL access mode
 * (r or rw), the S-VOL operation mode (SSWS or PSUS), P-VOL write protection and data suspend.
 * <p>
 */
@XmlRootElement
@ValidateCondition(xml = "validation-remoteMirrorCopypair-action.xml")
public class SplitRemotePairTemplate extends ModifyPairTemplate {

    /**
     * replicationType
     */
    @ValidateConditionString(value = "replicationType", defaultCheck = true, minLength = 1)
    private String replicationType = null;

    /**
     * svolAccessMode
     */
    @ValidateConditionString(value = "svolAccessMode", regexp = { "(?i)r", "(?i)rw" })
    private String svolAccessMode = null;

    /**
     * svolOperationMode
     */
    @ValidateConditionString(value = "svolOperationMode", regexp = { "(?i)ssws", "(?i)psus" })
    private String svolOperationMode = null;

    /**
     * doPvolWriteProtect default false
     */
    private Boolean doPvolWriteProtect = false;

    /**
     * doDataSuspend default false
     */
    private Boolean doDataSuspend = false;

    /**
     * Validation only requires at least one character here. RemoteCopyValidator also rejects a
     * type that has no remote replication type integer.
     */
    public String getReplicationType() {
        return replicationType;
    }

    public void setReplicationType(String replicationType) {
        this.replicationType = replicationType;
    }

    /**
     * The patterns are case-insensitive, so "R" and "RW" pass as well. Code reading this value has
     * to compare it ignoring case.
     */
    public String getSvolAccessMode() {
        return svolAccessMode;
    }

    public void setSvolAccessMode(String svolAccessMode) {
        this.svolAccessMode = svolAccessMode;
    }

    /**
     * The patterns are case-insensitive, so "Ssws" or "PSUS" pass too. Compare ignoring case.
     */
    public String getSvolOperationMode() {
        return svolOperationMode;
    }

    public void setSvolOperationMode(String svolOperationMode) {
        this.svolOperationMode = svolOperationMode;
    }

    public Boolean getDoPvolWriteProtect() {
        return doPvolWriteProtect;
    }

    /**
     * Passing null replaces the false default, so this getter may return null.
     */
    public void setDoPvolWriteProtect(Boolean doPvolWriteProtect) {
        this.doPvolWriteProtect = doPvolWriteProtect;
    }

    public Boolean getDoDataSuspend() {
        return doDataSuspend;
    }

    /**
     * Passing null replaces the false default, so getDoDataSuspend may return null.
     */
    public void setDoDataSuspend(Boolean doDataSuspend) {
        this.doDataSuspend = doDataSuspend;
    }
}
