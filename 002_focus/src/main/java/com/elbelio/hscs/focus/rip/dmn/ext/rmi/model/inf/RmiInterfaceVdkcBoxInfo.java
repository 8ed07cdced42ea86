/*
 * Pairs an operation code with the virtual storage it applies to.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * An operation on a virtual storage (input of SetOperation).
 */
public class RmiInterfaceVdkcBoxInfo extends RmiDataModel {

	/**
	 * The code is an int that reads 0 when unset, and the box reference is null until set.
	 */
	private int operation;
	private RmiInterfaceVdkcBox vdkcBox;

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public RmiInterfaceVdkcBox getVdkcBox() {
		return vdkcBox;
	}

	public void setVdkcBox(RmiInterfaceVdkcBox vdkcBox) {
		this.vdkcBox = vdkcBox;
	}
}
