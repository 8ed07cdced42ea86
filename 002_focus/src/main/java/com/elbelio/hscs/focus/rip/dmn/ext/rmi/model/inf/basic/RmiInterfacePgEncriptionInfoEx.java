/*
 * Holds the encryption setting of one parity group, keyed by the pair of FB4 number and parity
 * group number; each field is a plain int that reads 0 until its setter is called.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Encryption of a parity group.
 */
public class RmiInterfacePgEncriptionInfoEx extends RmiDataModel {

	private int fb4Number;
	private int pgNumber;
	/** encryption mode of the parity group; 1 is enabled */
	private int encription;

	public int getFb4Number() {
		return fb4Number;
	}

	public void setFb4Number(int fb4Number) {
		this.fb4Number = fb4Number;
	}

	public int getPgNumber() {
		return pgNumber;
	}

	public void setPgNumber(int pgNumber) {
		this.pgNumber = pgNumber;
	}

	public int getEncription() {
		return encription;
	}

	public void setEncription(int encription) {
		this.encription = encription;
	}
}
