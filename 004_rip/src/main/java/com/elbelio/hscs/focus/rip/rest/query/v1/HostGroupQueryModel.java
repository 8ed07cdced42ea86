/*
 * Holds the portId and isUndefined filters of host group queries, each bound to its request key
 * and pattern. Further rules come from validation-HostGroup-get-create-put.xml.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * ReST-IP PJ 
 */
@ValidateCondition(xml = "validation-HostGroup-get-create-put.xml")
public class HostGroupQueryModel extends QueryModelBase {
    
    /**
     * The prefix is CL in any case, then one letter or digit, a hyphen and one letter, as in
     * CL2-B.
     */
    @RestRequestMapKey("portId")
    @ValidateConditionString(value="portId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId = null;
    
    /**
     * Held as a string. true or false in any letter case fits, such as TRUE or False, while yes
     * does not.
     */
    @RestRequestMapKey("isUndefined")
    @ValidateConditionString(value="isUndefined", regexp = "^[tT][rR][uU][eE]|[fF][aA][lL][sS][eE]$")
    private String isUndefined = null;

    public String getIsUndefined() {
        return this.isUndefined;
    }

    public void setIsUndefined(String isUndefined) {
        this.isUndefined = isUndefined;
    }
    
    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }
}
