/*
 * Carries the parity group query filters. Unlike most query models here, no field is bound by
 * RestRequestMapKey. clprId and driveSpeed are marked for ToInt conversion, and only clprId has
 * bounds.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;

public class ParityGroupQueryModel extends QueryModelBase{

    /**
     * The bounds are 0 and 31, so a CLPR ID of 32 falls outside.
     */
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value="clprId", 
        min=0, 
        max=31)
    private Integer clprId;

    /**
     * No validator is declared, so the field takes whatever string is set.
     */
    private String driveTypeName;

    /**
     * Converted through ToInt, but no bound check is declared, so no range is enforced here.
     */
    @MapCvt(value = ToInt.class ,type = 1)    
    private Integer driveSpeed;

    /** Extra information to read with the parity groups ("FMC": the flash module details) */
    private String detailInfoType;
    
    public Integer getClprId() {
        return clprId;
    }

    public void setClprId(Integer clprId) {
        this.clprId = clprId;
    }

    public String getDriveTypeName() {
        return driveTypeName;
    }

    public void setDriveTypeName(String driveTypeName) {
        this.driveTypeName = driveTypeName;
    }

    public Integer getDriveSpeed() {
        return driveSpeed;
    }

    public void setDriveSpeed(Integer driveSpeed) {
        this.driveSpeed = driveSpeed;
    }

    public String getDetailInfoType() {
        return detailInfoType;
    }

    public void setDetailInfoType(String detailInfoType) {
        this.detailInfoType = detailInfoType;
    }
}
