/*
 * Pairs a program product ID with its install status, as two int fields that are both 0 until set.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Install status of the license key of a program product.
 */
public class RmiInterfaceKeyLicenseStatus extends RmiDataModel {

	/**
	 * The field name starts with capitals, so the accessors read getPPId and setPPId.
	 */
	private int PPId;
	private int installStatus;

	public int getPPId() {
		return PPId;
	}

	public void setPPId(int PPId) {
		this.PPId = PPId;
	}

	public int getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(int installStatus) {
		this.installStatus = installStatus;
	}
}
