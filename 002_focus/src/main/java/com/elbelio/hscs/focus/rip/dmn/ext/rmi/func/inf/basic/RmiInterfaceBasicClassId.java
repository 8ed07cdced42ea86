/*
 * Holds, for each API, the object class IDs that RmiInterfaceParser passes to the control adapter:
 * the InputIF ID, the input data ID, and whether the clone maker must be fetched.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * インターフェース方式の情報取得機能管理用クラスIDです。
 */
public enum RmiInterfaceBasicClassId implements IRmiInterfaceClassId {

	;

	private int inputIFClassId;
	private int inputDataClassId;
	private boolean needsCloneMaker;

	// 入力データのクラスIDを持たない場合は-1とする
	RmiInterfaceBasicClassId(int inClassId) {
		// A constant given only an InputIF ID gets -1 and false, so setupInputIF returns the bare
		// InputIF for it.
		this(inClassId, -1, false);
	}

	RmiInterfaceBasicClassId(int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
		this.inputIFClassId = inputIFClassId;
		this.inputDataClassId = inputDataClassId;
		this.needsCloneMaker = needsCloneMaker;
	}


	public int getInputIFClassId() { return inputIFClassId; };
	public int getInputDataClassId() { return inputDataClassId; };
	public boolean needsCloneMaker() { return needsCloneMaker; }
}
