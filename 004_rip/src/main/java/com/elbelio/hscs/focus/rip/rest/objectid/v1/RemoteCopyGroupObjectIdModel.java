package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * The Class RemoteCopyGroupObjectIdModel.
 */
public class RemoteCopyGroupObjectIdModel extends ObjectIdModelBase {

    /** The remote storage device id. */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "remoteStorageDeviceId", regexp = "^[0-9]+$", minLength = 12, maxLength = 12)
    private String remoteStorageDeviceId;

    /** The copy group name. */
    @ObjectIdMapKey(order = 2)
    @ValidateConditionString(value = "copyGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyGroupName;

    /** The local device group name. */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "localDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String localDeviceGroupName;

    /** The remote device group name. */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "remoteDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String remoteDeviceGroupName;

    /**
     * Gets the remote storage device id.
     *
     * @return the remote storage device id
     */
    public String getRemoteStorageDeviceId() {
        // The remote storage device id must be exactly 12 digits, for example "123456789012".
        return remoteStorageDeviceId;
    }

    /**
     * Sets the remote storage device id.
     *
     * @param remoteStorageDeviceId
     *            the new remote storage device id
     */
    public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
        this.remoteStorageDeviceId = remoteStorageDeviceId;
    }

    /**
     * Gets the copy group name.
     *
     * @return the copy group name
     */
    public String getCopyGroupName() {
        // Group names here are limited to 31 characters, one fewer than the snapshot group name,
        // and they use the same character pattern.
        return copyGroupName;
    }

    /**
     * Sets the copy group name.
     *
     * @param copyGroupName
     *            the new copy group name
     */
    public void setCopyGroupName(String copyGroupName) {
        this.copyGroupName = copyGroupName;
    }

    /**
     * Gets the local device group name.
     *
     * @return the local device group name
     */
    public String getLocalDeviceGroupName() {
        // This is key 3 of the object id; the local and remote device group names follow the same
        // rules as the copy group name.
        return localDeviceGroupName;
    }

    /**
     * Sets the local device group name.
     *
     * @param localDeviceGroupName
     *            the new local device group name
     */
    public void setLocalDeviceGroupName(String localDeviceGroupName) {
        this.localDeviceGroupName = localDeviceGroupName;
    }

    /**
     * Gets the remote device group name.
     *
     * @return the remote device group name
     */
    public String getRemoteDeviceGroupName() {
        return remoteDeviceGroupName;
    }

    /**
     * Sets the remote device group name.
     *
     * @param remoteDeviceGroupName
     *            the new remote device group name
     */
    public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
        this.remoteDeviceGroupName = remoteDeviceGroupName;
    }
}
