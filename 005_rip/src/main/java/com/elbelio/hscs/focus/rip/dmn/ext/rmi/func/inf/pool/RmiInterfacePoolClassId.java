/*
 * Holds the numeric class ids and the clone-maker flag that the RMI interface layer reads for each
 * pool operation.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

public enum RmiInterfacePoolClassId implements IRmiInterfaceClassId {
	GetAllPoolInfo(134217729, -1, true);

	private int inputIFClassId;
	private int inputDataClassId;
	private boolean needsCloneMaker;

	/**
	 * The two shorter constructors fill the id they do not take with -1, and this one also sets
	 * needsCloneMaker to false; GetAllPoolInfo uses the full constructor and passes -1 for the
	 * data id itself.
	 */
	private RmiInterfacePoolClassId(int inClassId) {
		this(inClassId, -1, false);
	}

	private RmiInterfacePoolClassId(int inputDataClassId, boolean needsCloneMaker) {
		this(-1, inputDataClassId, needsCloneMaker);
	}

	private RmiInterfacePoolClassId(int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
		this.inputIFClassId = inputIFClassId;
		this.inputDataClassId = inputDataClassId;
		this.needsCloneMaker = needsCloneMaker;
	}

	@Override
	public int getInputIFClassId() {
		return this.inputIFClassId;
	}

	@Override
	public int getInputDataClassId() {
		return this.inputDataClassId;
	}

	@Override
	public boolean needsCloneMaker() {
		return this.needsCloneMaker;
	}
}
