/*
 * Request body for creating a remote path group, bound as a JAXB root element.
 * CreateRemotePathGroupJob reads the serial number, series name, group ID and one local/remote
 * port pair from each instance.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CreateRemotePathGroupTemplate extends TemplateBodyModelBase {

    // RemoteStorageId 
    private String remoteSerialNumber;
    // RemoteSeriesName
    private String remoteSeriesName;

    /** Storage type ID of the remote storage system (RAID Manager code, e.g. M8) */
    private String remoteStorageTypeId;
    // RemotePathGroupId
    private int  pathGroupId;
    // RemotePaths_localPortId
    private String localPortId;
    // RemotePaths_remotePortId
    private String remotePortId;

    // ----------------------------
    // - Create Method ------------
    // ----------------------------
    public CreateRemotePathGroupTemplate() {
	// Public no-argument constructor, which JAXB needs to build the object while unmarshalling.
	super();
    }

    // ----------------------------
    // - Accessors ----------------
    // ----------------------------

    public String getRemoteSerialNumber() {
	return remoteSerialNumber;
    }

    public void setRemoteSerialNumber(String remoteSerialNumber) {
	this.remoteSerialNumber = remoteSerialNumber;
    }

    public String getRemoteSeriesName() {
	return remoteSeriesName;
    }

    public void setRemoteSeriesName(String remoteSeriesName) {
	this.remoteSeriesName = remoteSeriesName;
    }

    /**
     * Returns a primitive, so a body without a group ID yields 0 rather than null.
     * CreateRemotePathGroupJob boxes the value to compare it with the group ID read back from
     * storage.
     */
    public int getPathGroupId() {
	return pathGroupId;
    }

    public void setPathGroupId(int pathGroupId) {
	this.pathGroupId = pathGroupId;
    }

    public String getLocalPortId() {
	return localPortId;
    }

    public void setLocalPortId(String localPortId) {
	this.localPortId = localPortId;
    }

    public String getRemotePortId() {
	return remotePortId;
    }

    public void setRemotePortId(String remotePortId) {
	this.remotePortId = remotePortId;
    }

    /**
     * Not read by CreateRemotePathGroupJob, which identifies the remote storage by serial number
     * and series name only.
     */
    public String getRemoteStorageTypeId() {
        return remoteStorageTypeId;
    }

    public void setRemoteStorageTypeId(String remoteStorageTypeId) {
        this.remoteStorageTypeId = remoteStorageTypeId;
    }

}
