package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * The Class RemoteCopyPairObjectIdModel.
 */
public class RemoteCopyPairObjectIdModel extends ObjectIdModelBase {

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

    /** The copy pair name. */
    @ObjectIdMapKey(order = 5)
    @ValidateConditionString(value = "copyPairName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyPairName;

    /**
     * Gets the remote storage device id.
     *
     * @return the remote storage device id
     */
    public String getRemoteStorageDeviceId() {
        // The keys use the same order and rules as RemoteCopyGroupObjectIdModel, with the copy
        // pair name added as key 5.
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
        // The copy group name is key 2, between 1 and 31 characters long.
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

    /**
     * Gets the copy pair name.
     *
     * @return the copy pair name
     */
    public String getCopyPairName() {
        // The copy pair name is the last key, 5, and follows the same 31-character limit and
        // pattern as the group names.
        return copyPairName;
    }

    /**
     * Sets the copy pair name.
     *
     * @param copyPairName
     *            the new copy pair name
     */
    public void setCopyPairName(String copyPairName) {
        this.copyPairName = copyPairName;
    }
}
