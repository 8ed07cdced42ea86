/*
 * Carries the filter values of a drive query on top of QueryModelBase. Only parityGroupId is bound
 * to a request key and checked by pattern. driveSpeed and totalCapacity are marked for conversion
 * through ToInt and ToLong, and the two other strings carry no annotation.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

public class DriveQueryModel extends QueryModelBase{
	
    /**
     * The value is two digit runs joined by one hyphen, such as 1-3; 1-3-2 and 1- do not fit.
     */
    @RestRequestMapKey("parityGroupId")
    @ValidateConditionString(
        value="parityGroupId",
        regexp = "^[0-9]+[-]{1}[0-9]+$")
    private String parityGroupId;

    /**
     * No validator is declared on this field.
     */
    private String usageType;

    private String driveTypeName;

    /**
     * Marked for ToInt conversion, so the field holds an Integer rather than the raw text.
     */
    @MapCvt(value = ToInt.class ,type = 1)
    private Integer driveSpeed;

    /**
     * Uses ToLong and a Long field, so capacities above the int limit of 2147483647 can be held.
     */
    @MapCvt(value = ToLong.class ,type = 1)
    private Long totalCapacity;

    public String getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}

	public String getUsageType() {
        return usageType;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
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

    public Long getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(Long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }
}
