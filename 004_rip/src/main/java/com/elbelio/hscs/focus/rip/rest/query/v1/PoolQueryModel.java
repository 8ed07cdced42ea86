/*
 * Holds a single poolType filter, bound to its request key and checked by pattern.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

public class PoolQueryModel extends QueryModelBase {

    /**
     * Accepts DP, HTI, THP_ST or FS in any letter case, such as dp or Thp_St.
     */
    @RestRequestMapKey("poolType")
    @ValidateConditionString(
        value="poolType", 
        regexp = "([dD][pP])|([hH][tT][iI])|[Tt][Hh][Pp][_][Ss][Tt]|[Ff][Ss]")
    private String poolType;

    public String getPoolType() {
        return poolType;
    }

    public void setPoolType(String poolType) {
        this.poolType = poolType;
    }
}
