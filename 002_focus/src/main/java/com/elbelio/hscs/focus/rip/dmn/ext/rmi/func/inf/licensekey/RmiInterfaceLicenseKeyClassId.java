package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * ライセンスキー機能のinterface IDを保持する列挙体.<br>
 * The ids were assigned in this project (0x0B01xxxx), as no source gives them; the RMI server
 * stand-in must create its objects under the same ids.
 */
public enum RmiInterfaceLicenseKeyClassId implements IRmiInterfaceClassId {
	/** KEYgetKeyLicenseStatus: IF入力オブジェクトのみ */
	GetKeyLicenseStatus(184614913, -1);

	/** IF入力 クラスID */
	private int inputIFClassId;
	/** 入力データ クラスID */
	private int inputDataClassId;

	/**
	 * An input data class id of -1 means the call creates no data object, only the IF input
	 * object.
	 */
	private RmiInterfaceLicenseKeyClassId(int inputIFClassId, int inputDataClassId) {
		this.inputIFClassId = inputIFClassId;
		this.inputDataClassId = inputDataClassId;
	}

	@Override
	public int getInputIFClassId() {
		return inputIFClassId;
	}

	@Override
	public int getInputDataClassId() {
		return inputDataClassId;
	}

	/**
	 * No license key call needs a clone maker, so the answer is always false.
	 */
	@Override
	public boolean needsCloneMaker() {
		return false;
	}
}
