/*
 * Carries the system name, contact and location that the device reports over SNMP, each as a
 * string behind a getter and setter with no checks, so any of them may be null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * The MIB-II system group values that the device reports over SNMP.
 */
public class JsonSystemGroupInformation extends JsonDataModel {

	/**
	 * Null until set.
	 */
	private String storageSystemName;

	private String contact;

	private String location;

	public String getStorageSystemName() {
		return storageSystemName;
	}

	public void setStorageSystemName(String storageSystemName) {
		this.storageSystemName = storageSystemName;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
