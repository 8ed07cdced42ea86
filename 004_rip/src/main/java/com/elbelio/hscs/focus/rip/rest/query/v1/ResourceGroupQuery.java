/*
 * Holds the lock status filter of a resource group query as an enum value rather than raw text.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToEnum;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;

/*
 * REST-IP PJ
 * Assign object and resource ID through parameter of 'resource group' URL.
 */
public class ResourceGroupQuery extends QueryModelBase {

    /**
     * ToEnum is given ResourceGroup.LockStatus as its target type, so the request text is turned
     * into that enum. Text that names no constant of LockStatus cannot become one.
     */
    @RestRequestMapKey("lockStatus")
    @MapCvt(value = ToEnum.class, type = 1, 
            genericType = com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup.LockStatus.class)
    private ResourceGroup.LockStatus lockStatus;

    public ResourceGroup.LockStatus getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(ResourceGroup.LockStatus lockStatus) {
        this.lockStatus = lockStatus;
    }
}
