/*
 * Lists known RMI error pairs; each constant's name spells its code and data, as CODE_1_5014 holds
 * 1 and 5014.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

public enum RmiErrorCode {

	CODE_1_5014(1, 5014),
	CODE_20020_107095(20020, 107095);

	private int errCode;
	private int errData;

	RmiErrorCode( int errCode, int errData ) {

		this.errCode = errCode;
		this.errData = errData;
	}

	public int getErrCode() {
		return errCode;
	}

	public int getErrData() {
		return errData;
	}
}
