/*
 * Carries what a request of this server changed to each IUpperPackageClassListener through
 * perform(UpperPackageClassListenerParam). It is a plain bean: every field is null until its
 * setter is called, and no setter checks its value.
 */
package com.elbelio.hscs.focus.rip.dmn.upper.function;

import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;

import java.util.HashMap;
import java.util.List;

/**
 * What a request of this server changed: the method, the storage, the type of the target
 * objects, the objects, and the changed values.
 */
public class UpperPackageClassListenerParam {

	private AllowMethod method;
	private StorageEntity storage;
	private String tagertObjectType;
	/**
	 * Set as given: the setter keeps the caller's list itself, so changes the caller makes to it
	 * later show through the getter.
	 */
	private List<ObjectResource> objectResourceList;
	/**
	 * Keys and values are untyped Objects, so a reader must know what the filling code put in.
	 */
	private HashMap<Object, Object> changedData;

	public AllowMethod getMethod() {
		return method;
	}

	public void setMethod(AllowMethod method) {
		this.method = method;
	}

	public StorageEntity getStorage() {
		return storage;
	}

	public void setStorage(StorageEntity storage) {
		this.storage = storage;
	}

	public String getTagertObjectType() {
		return tagertObjectType;
	}

	public void setTagertObjectType(String tagertObjectType) {
		this.tagertObjectType = tagertObjectType;
	}

	public List<ObjectResource> getObjectResourceList() {
		return objectResourceList;
	}

	public void setObjectResourceList(List<ObjectResource> objectResourceList) {
		this.objectResourceList = objectResourceList;
	}

	public HashMap<Object, Object> getChangedData() {
		return changedData;
	}

	public void setChangedData(HashMap<Object, Object> changedData) {
		this.changedData = changedData;
	}
}
