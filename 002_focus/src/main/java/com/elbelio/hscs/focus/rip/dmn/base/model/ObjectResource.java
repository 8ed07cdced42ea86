package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * An object of the REST API that a change is about: its object ID and resource type (such as
 * "storages").
 */
public class ObjectResource {

	/**
	 * Plain holder with no checks. Both fields stay null until set.
	 */
	private String objectId;
	private String resourceType;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
}
