/*
 * Holds the three numbers that locate an LDEV, each as a short; a caller sets all three to form a
 * usable index.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Index of an LDEV: LDKC, CU and LDEV numbers.
 */
public class RmiInterfaceLdevIndex extends RmiDataModel {

	/**
	 * A short limits each number to -32768..32767, and an int cast into it wraps, e.g. 40000
	 * becomes -25536.
	 */
	private short ldkcNumber;
	private short cuId;
	private short ldevId;

	public short getLdkcNumber() {
		return ldkcNumber;
	}

	public void setLdkcNumber(short ldkcNumber) {
		this.ldkcNumber = ldkcNumber;
	}

	public short getCuId() {
		return cuId;
	}

	public void setCuId(short cuId) {
		this.cuId = cuId;
	}

	public short getLdevId() {
		return ldevId;
	}

	public void setLdevId(short ldevId) {
		this.ldevId = ldevId;
	}
}
