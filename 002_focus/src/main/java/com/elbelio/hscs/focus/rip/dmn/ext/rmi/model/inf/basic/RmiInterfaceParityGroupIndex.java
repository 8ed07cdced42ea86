package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Index of a parity group: FB4 and parity group numbers.
 */
public class RmiInterfaceParityGroupIndex extends RmiDataModel {

	/**
	 * This type shares its simple name with model.inf.RmiInterfaceParityGroupIndex. That type is
	 * different, with functionBlockId and parityGroupId fields.
	 */
	private int fb4Number;
	private int pgNumber;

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

	/**
	 * Sets both numbers of the index.
	 */
	public void setPgIndex(int fb4Number, int pgNumber) {
		this.fb4Number = fb4Number;
		this.pgNumber = pgNumber;
	}
}
