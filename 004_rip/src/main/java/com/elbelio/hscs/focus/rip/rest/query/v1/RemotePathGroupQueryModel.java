/*
 * Carries the remote path group filters: remote serial number, remote storage type and path group
 * ID, each bound to its request key. The two strings are checked by pattern. The path group ID
 * goes through ToInt and a bound check.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * RemotePathGroupQueryModel
 * import object and resource ID by parameter of URI
 */
public class RemotePathGroupQueryModel extends QueryModelBase{
    /**
     * Digits only, such as 412345; a value with a letter or hyphen does not fit.
     */
    @RestRequestMapKey("remoteSerialNumber")
    @ValidateConditionString(value = "remoteSerialNumber", regexp = "^[0-9]+$")
    private String remoteSerialNumber;
    
    /**
     * One of the listed two-character type codes in either case; R8 and m7 fit, and R9 does not.
     */
    @RestRequestMapKey("remoteStorageTypeId")
    @ValidateConditionString(value = "remoteStorageTypeId", regexp = "m8|M8|r8|R8|r7|R7|m7|M7|r5|R5|r6|R6")
    private String remoteStorageTypeId;
    
    /**
     * The bounds are 0 and 254, so a path group ID of 255 falls outside.
     */
    @RestRequestMapKey("pathGroupId")
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "pathGroupId", min = 0, max = 254)
    private Integer pathGroupId;

    public String getRemoteSerialNumber() {
        return remoteSerialNumber;
    }

    public void setRemoteSerialNumber(String remoteSerialNumber) {
        this.remoteSerialNumber = remoteSerialNumber;
    }

    public String getRemoteStorageTypeId() {
        return remoteStorageTypeId;
    }

    public void setRemoteStorageTypeId(String remoteStorageTypeId) {
        this.remoteStorageTypeId = remoteStorageTypeId;
    }

    public Integer getPathGroupId() {
        return pathGroupId;
    }

    public void setPathGroupId(Integer pathGroupId) {
        this.pathGroupId = pathGroupId;
    }   
}
