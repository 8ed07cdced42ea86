/*
 * Request body for deleting one iSCSI remote path, read by DeleteRemotePathIscsiJob to build the
 * rtar delete command and the returned object ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DeleteRemotePathIscsiTemplate extends TemplateBodyModelBase {

	private String localPortId;

	private String remotePortId;

	/**
	 * Sent to RAID Manager only after editing for the series, but placed unchanged into the
	 * returned object ID.
	 */
	private String remoteSerialNumber;

	/**
	 * Converted through SeriesNameType into the model string passed to RAID Manager, and also used
	 * to edit the serial number.
	 */
	private String remoteSeriesName;

	/** Storage type ID of the remote storage system (RAID Manager code, e.g. M8) */
	private String remoteStorageTypeId;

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

	public String getRemoteStorageTypeId() {
		return remoteStorageTypeId;
	}

	public void setRemoteStorageTypeId(String remoteStorageTypeId) {
		this.remoteStorageTypeId = remoteStorageTypeId;
	}

}
