/*
 * Holds the LUN query filters: the port, the host group number and a flag for basic LUN
 * information. Each filter is bound to a request key and checked by a pattern or by bounds. The
 * rule file named on the class adds further checks.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

@ValidateCondition(xml = "validation-lun-get-post.xml")
public class LunQueryModel extends QueryModelBase {

    /**
     * Matches port IDs in the CL1-A style; the CL prefix is accepted in any letter case.
     */
    @RestRequestMapKey("portId")
    @ValidateConditionString(
        value="portId",
        regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId = null;

    /**
     * The value is converted through ToInt and then checked against the bounds 0 and 254, so a
     * host group number of 300 falls outside.
     */
    @RestRequestMapKey("hostGroupNumber")
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(
        value = "hostGroupNumber",
        min = 0,
        max = 254)
    private Integer hostGroupNumber = null;

    /**
     * Held as a string. true or false in any letter case fits, so True passes and 1 does not.
     */
    @RestRequestMapKey("isBasicLunInformation")
    @ValidateConditionString(value="isBasicLunInformation", regexp = "^[tT][rR][uU][eE]|[fF][aA][lL][sS][eE]$")
    private String isBasicLunInformation = null;

    public Integer getHostGroupNumber() {
        return this.hostGroupNumber;
    }

    public void setHostGroupNumber(Integer hostGroupNumber) {
        this.hostGroupNumber = hostGroupNumber;
    }

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getIsBasicLunInformation() {
        return this.isBasicLunInformation;
    }

    public void setIsBasicLunInformation(String isBasicLunInformation) {
        this.isBasicLunInformation = isBasicLunInformation;
    }
}
