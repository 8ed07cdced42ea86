/*
 * Holds three device enable flags and a list of encryption entries, one per parity group.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * Request and response of the parity group encryption query.
 */
public class RmiInterfaceGetPgEncriptionInfoEx extends RmiDataModel {

	/**
	 * The flags are plain booleans read through get-prefixed getters, and each is false until its
	 * setter runs.
	 */
	private boolean internalDeviceEnabled;
	private boolean externalDeviceEnabled;
	private boolean allDeviceEnabled;
	private List<RmiInterfacePgEncriptionInfoEx> encPgList;

	public boolean getInternalDeviceEnabled() {
		return internalDeviceEnabled;
	}

	public void setInternalDeviceEnabled(boolean internalDeviceEnabled) {
		this.internalDeviceEnabled = internalDeviceEnabled;
	}

	public boolean getExternalDeviceEnabled() {
		return externalDeviceEnabled;
	}

	public void setExternalDeviceEnabled(boolean externalDeviceEnabled) {
		this.externalDeviceEnabled = externalDeviceEnabled;
	}

	public boolean getAllDeviceEnabled() {
		return allDeviceEnabled;
	}

	public void setAllDeviceEnabled(boolean allDeviceEnabled) {
		this.allDeviceEnabled = allDeviceEnabled;
	}

	/**
	 * The list is kept by reference; the getter returns it unchanged, or null when it was never
	 * set.
	 */
	public List<RmiInterfacePgEncriptionInfoEx> getEncPgList() {
		return encPgList;
	}

	public void setEncPgList(List<RmiInterfacePgEncriptionInfoEx> encPgList) {
		this.encPgList = encPgList;
	}
}
