package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * ユーザ管理のinterface IDを保持する列挙体.<br>
 * 取得系はIF入力オブジェクトのみ、設定系はIF入力オブジェクトとユーザ情報のデータオブジェクトを生成します.<br>
 * The ids were assigned in this project (0x0A01xxxx), as no source gives them; the RMI server
 * stand-in must create its objects under the same ids.
 */
public enum RmiInterfaceUserClassId implements IRmiInterfaceClassId {
	/** ACCgetUserInfo */
	ACCgetUserInfo(167837697, -1),
	/** ACCgetUserGrpInfo */
	ACCgetUserGrpInfo(167837698, -1),
	/** ACCAddUserInfo */
	ACCAddUserInfo(167837699, 167837952),
	/** ACCChangeUserInfo */
	ACCChangeUserInfo(167837700, 167837952),
	/** ACCDeleteUserInfo */
	ACCDeleteUserInfo(167837701, 167837952);

	/** IF入力 クラスID */
	private int inputIFClassId;
	/** 入力データ クラスID */
	private int inputDataClassId;

	/**
	 * コンストラクタ.<br>
	 * @param inputIFClassId IF入力 クラスID
	 * @param inputDataClassId 入力データ クラスID（なしの場合 -1）
	 */
	private RmiInterfaceUserClassId(int inputIFClassId, int inputDataClassId) {
		// Get calls pass -1 and create only the IF input object; add, change and delete share one
		// data class id for the user information.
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
	 * No user management call needs a clone maker.
	 */
	@Override
	public boolean needsCloneMaker() {
		return false;
	}
}
