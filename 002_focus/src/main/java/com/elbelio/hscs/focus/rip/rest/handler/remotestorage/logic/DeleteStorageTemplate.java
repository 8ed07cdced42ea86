/*
 * Holds the parameters of the remote storage delete job: the target device ID, the mutual-deletion
 * flag and also the request's RestQuery. No field has a default, so each stays null until set.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the remote storage delete job: the remote storage and whether it is deleted on both
 * sides.
 */
@XmlRootElement
public class DeleteStorageTemplate extends TemplateBodyModelBase {
	private RestQuery query;
	private String remoteStorageDeviceId;
	/**
	 * Boxed Boolean, so it can be null as well as true or false, and unboxing a null value throws
	 * NullPointerException.
	 */
	private Boolean isMutualDeletion;

	public RestQuery getQuery() {
		return query;
	}

	public void setQuery(RestQuery query) {
		this.query = query;
	}

	public String getRemoteStorageDeviceId() {
		return remoteStorageDeviceId;
	}

	public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
		this.remoteStorageDeviceId = remoteStorageDeviceId;
	}

	/**
	 * Returns the stored value unchanged, including null; no default of false is applied.
	 */
	public Boolean isMutualDeletion() {
		return isMutualDeletion;
	}

	public void setIsMutualDeletion(Boolean isMutualDeletion) {
		this.isMutualDeletion = isMutualDeletion;
	}
}
