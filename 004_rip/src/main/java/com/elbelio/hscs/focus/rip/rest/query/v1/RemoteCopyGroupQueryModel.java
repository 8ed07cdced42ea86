/*
 * Holds the remote storage device ID filter of a remote copy group query, bound to its request
 * key.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * 
 * RemoteCopyGroupQueryModel
 *
 */
public class RemoteCopyGroupQueryModel extends QueryModelBase {
    
    /**
     * Digits only, with minimum and maximum length both 12, so the value must be exactly twelve
     * digits. 123456789012 fits, and an eleven-digit value does not.
     */
    @ValidateConditionString(
            value = "remoteStorageDeviceId",
            regexp = "^[0-9]+$",
            minLength = 12,
            maxLength = 12,
            defaultCheck = false)
    @RestRequestMapKey("remoteStorageDeviceId")
    private String remoteStorageDeviceId;
    
    public String getRemoteStorageDeviceId() {
        return remoteStorageDeviceId;
    }
    
    public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
        this.remoteStorageDeviceId = remoteStorageDeviceId;
    }
    
}
