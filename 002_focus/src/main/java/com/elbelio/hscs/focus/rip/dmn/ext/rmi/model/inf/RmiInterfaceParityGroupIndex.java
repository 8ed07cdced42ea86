package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Index of a parity group: the function block and the parity group numbers.
 */
public class RmiInterfaceParityGroupIndex extends RmiDataModel {

	/**
	 * This type shares its simple name with basic.RmiInterfaceParityGroupIndex. That type is
	 * different and names its fields fb4Number and pgNumber.
	 */
	private int functionBlockId;
	private int parityGroupId;

	public int getFunctionBlockId() {
		return functionBlockId;
	}

	public void setFunctionBlockId(int functionBlockId) {
		this.functionBlockId = functionBlockId;
	}

	public int getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(int parityGroupId) {
		this.parityGroupId = parityGroupId;
	}
}
