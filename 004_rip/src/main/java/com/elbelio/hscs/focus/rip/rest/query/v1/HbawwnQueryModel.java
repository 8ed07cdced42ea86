/*
 * Carries the port and host group filters of a WWN HBA query; each field is bound to its request
 * key and checked by a pattern or by bounds.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * Adds the rules in validation-hbaWwn-get-post.xml to those the fields declare.
 */
@ValidateCondition(xml = "validation-hbaWwn-get-post.xml")
public class HbawwnQueryModel extends QueryModelBase {

    /**
     * Uses the same port pattern as the other query models, so CL1-A fits and CL1A does not.
     */
    @RestRequestMapKey("portId")
    @ValidateConditionString(
        value="portId",
        regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId = null;

    /**
     * Has no explicit initializer, but as an object field it still starts null. Values above 254
     * fall outside the declared bounds.
     */
    @RestRequestMapKey("hostGroupNumber")
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(
        value = "hostGroupNumber",
        min = 0,
        max = 254)
    private Integer hostGroupNumber;

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public Integer getHostGroupNumber() {
        return this.hostGroupNumber;
    }

    public void setHostGroupNumber(Integer hostGroupNumber) {
        this.hostGroupNumber = hostGroupNumber;
    }
}
