/*
 * Holds the system group strings of the SNMP settings as a plain bean. Each value is stored
 * exactly as given, and nothing here checks its length or characters.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * The MIB-II system group values of the storage system.
 */
public class SystemGroupInformation {

	/**
	 * Each of the three fields stays null until its setter runs.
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
