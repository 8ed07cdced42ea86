/*
 * Holds the four parts of a remote path object ID. Each field carries an ObjectIdMapKey order from
 * 1 to 4, which ranks local port, remote serial number, remote storage type and remote port in
 * that sequence. Each field also has a ValidateConditionString pattern, and the accessors only
 * read and write the fields.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/*
 * REST-IP PJ
 * check key of remote path
 */
public class RemotePathIscsiObjectIdModel extends ObjectIdModelBase{
    
    /**
     * The prefix is CL in any letter case, followed by one letter or digit, a hyphen and one
     * letter, so CL1-A fits and CL10-A does not.
     */
    @ValidateConditionString(value = "localPortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")//check key of localPortId
    @ObjectIdMapKey(order=1)
    private String localPortId;
    
    /**
     * Digits only, so 412345 fits and 41-2345 does not.
     */
    @ValidateConditionString(value = "remoteSerialNumber", regexp = "^[0-9]+$")//check key of remoteSerialNumber
    @ObjectIdMapKey(order=2)
    private String remoteSerialNumber;
    
    /**
     * Only the listed two-character codes fit, in either case, such as R8 or m7; R9 is not among
     * them.
     */
    @ValidateConditionString(value = "remoteStorageTypeId", regexp = "m8|M8|r8|R8|r7|R7|m7|M7|r5|R5|r6|R6")//check key of remoteStorageTypeId
    @ObjectIdMapKey(order=3)
    private String remoteStorageTypeId;
    
    /**
     * Uses the same port pattern as localPortId, so both ends of the path are held to one form.
     */
    @ValidateConditionString(value = "remotePortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")//check key of remotePortId
    @ObjectIdMapKey(order=4)
    private String remotePortId;

    public String getLocalPortId() {
        return localPortId;
    }

    public void setLocalPortId(String localPortId) {
        this.localPortId = localPortId;
    }

    public String getRemoteSerialNumber() {
        return remoteSerialNumber;
    }

    public void setRemoteSerialNumber(String remoteSerialNumber) {
        this.remoteSerialNumber = remoteSerialNumber;
    }

    public String getRemoteStorageTypeId() {
        return remoteStorageTypeId;
    }

    public void setRemoteStorageTypeId(String remoteStroageTypeId) {
        this.remoteStorageTypeId = remoteStroageTypeId;
    }

    public String getRemotePortId() {
        return remotePortId;
    }

    public void setRemotePortId(String remotePortId) {
        this.remotePortId = remotePortId;
    }
}
