/*
 * Collects the LDEV query filters from the request. Numeric filters go through ToInt and bound
 * checks, and textual ones through patterns. Every field starts null, so a filter that is never
 * set stays null. count is also exposed to QueryModelBase through the overridden getCount.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

public class LdevQueryModel extends QueryModelBase{
		
    /**
     * The first LDEV ID to return, with bounds 0 and 65279, so 65280 falls outside.
     */
    @RestRequestMapKey("headLdevId")
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value = "headLdevId",
        min = 0,
        max = 65279)
    private Integer headLdevId = null;

    /**
     * The journal ID, with bounds 0 and 255, so 256 falls outside.
     */
    @RestRequestMapKey("journalId")
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value = "journalId",
        min = 0,
        max = 255)
    private Integer journalId = null;
    
    /**
     * Takes the same bounds, 0 and 65279, as headLdevId.
     */
    @RestRequestMapKey("headVirtualLdevId")
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value = "headVirtualLdevId",
        min = 0,
        max = 65279)
    private Integer headVirtualLdevId = null;

    /**
     * The bounds start at 1, so a count of 0 is out of range, and 1001 is above the top of 1000.
     */
    @RestRequestMapKey("count")
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value = "count",
        min = 1,
        max = 1000)
    private Integer count = null;

    /**
     * Letters only, in any case; a value containing a digit or an underscore does not fit.
     */
    @RestRequestMapKey("ldevOption")
    @ValidateConditionString(
        value = "ldevOption",
        regexp = "^[a-zA-Z]+$")
    private String ldevOption = null;

    /**
     * The pool ID, with bounds 0 and 127, so 128 falls outside.
     */
    @RestRequestMapKey("poolId")
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value = "poolId",
        min = 0,
        max = 127)
    private Integer poolId = null;

    /**
     * The resource group ID, with bounds 0 and 1023, so 1024 falls outside.
     */
    @RestRequestMapKey("resourceGroupId")
    @MapCvt(value = ToInt.class ,type = 1)
    @ValidateConditionInt(
        value = "resourceGroupId",
        min = 0,
        max = 1023)
    private Integer resourceGroupId = null;
    
    /**
     * Digits only and held as a string, so leading zeros such as those in 0012 are kept as given.
     */
    @RestRequestMapKey("virtualSerialNumber")
    @ValidateConditionString(
        value = "virtualSerialNumber" ,
        regexp = "^[0-9]+$")
    private String virtualSerialNumber = null;

    /**
     * Two digit runs joined by one hyphen, such as 1-1.
     */
    @RestRequestMapKey("parityGroupId")
    @ValidateConditionString(
        value = "parityGroupId" ,
        regexp = "^[0-9]+[-]{1}[0-9]+$")
    private String parityGroupId = null;

    public Integer getHeadLdevId() {
        return headLdevId;
    }

    public void setHeadLdevId(Integer headLdevId) {
        this.headLdevId = headLdevId;
    }

    /**
     * Overrides the base getter, so code that reads the count through QueryModelBase gets this
     * request value. That value is null when count was not set.
     */
    @Override
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getLdevOption() {
        return ldevOption;
    }

    public void setLdevOption(String ldevOption) {
        this.ldevOption = ldevOption;
    }

    public Integer getPoolId() {
        return poolId;
    }

    public void setPoolId(Integer poolId) {
        this.poolId = poolId;
    }

    public Integer getResourceGroupId() {
        return resourceGroupId;
    }

    public void setResourceGroupId(Integer resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
    }

    public Integer getHeadVirtualLdevId() {
        return headVirtualLdevId;
    }

    public void setHeadVirtualLdevId(Integer headVirtualLdevId) {
        this.headVirtualLdevId = headVirtualLdevId;
    }

    public String getVirtualSerialNumber() {
        return virtualSerialNumber;
    }

    public void setVirtualSerialNumber(String virtualSerialNumber) {
        this.virtualSerialNumber = virtualSerialNumber;
    }

    public Integer getJournalId() {
        return journalId;
    }

    public void setJournalId(Integer journalId) {
        this.journalId = journalId;
    }

    public String getParityGroupId() {
        return parityGroupId;
    }

    public void setParityGroupId(String parityGroupId) {
        this.parityGroupId = parityGroupId;
    }
}
