package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * インターフェース基本情報のinterface IDを保持する列挙体.<br>
 * 
 *
 */
public enum RmiInterfaceBasicClassId implements IRmiInterfaceClassId {
	/** RJiLDEVInfoDetail */
	RJiLDEVInfoDetail(100794631, 100728849, true),
	/* GetPGIndex */
	GetPGIndex(100728858, true),
	/* GetVDEVInfoDetail */
	GetVDEVInfoDetail(100728855, true),
	/** RJiPortIndex */
	RJiPortIndex(100728854, true),
	/** RJiPGInfoDetail */
	RJiPGInfoDetail(117571584, 100728852, true),
	/** GetPGEncryptionInfoEx */
	GetPGEncryptionInfoEx(100728858, true),
	/** MNTgetSsdDriveInfo */
	MNTgetSsdDriveInfo(117965057);

	/** IF入力 クラスID */
	private int inputIFClassId;
	/** 入力データ クラスID */
	private int inputDataClassId;
	/** クローンメーカーの利用要否 */
	private boolean needsCloneMaker;

	/**
	 * 入力IF class id のみを用いる場合のコンストラクタ.<br>
	 */
	private RmiInterfaceBasicClassId(int inClassId) {
		// Only an input IF class id is set; the data class id becomes -1 and no clone maker is
		// used, as for MNTgetSsdDriveInfo.
		this(inClassId, -1, false);
	}

	/**
	 * 同一の class id を入出力データに用いる場合のコンストラクタ.<br>
	 * 
	 * @param inClassId class id
	 * @param needsCloneMaker クローンメーカーの利用要否
	 */
	private RmiInterfaceBasicClassId(int inClassId, boolean needsCloneMaker) {
		// The given id is stored as the input data class id and the IF class id is -1, so callers
		// must treat -1 as "not present".
		this(-1, inClassId, needsCloneMaker);
	}

	/**
	 * 入力IF class id を別途用意した場合のコンストラクタ.<br>
	 * 
	 * @param inputIFClassId IF入力 クラスID
	 * @param inputDataClassId 入力データ クラスID
	 * @param needsCloneMaker クローンメーカーの利用要否
	 */
	private RmiInterfaceBasicClassId(int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
		// Ids may repeat between entries, for example GetPGIndex and GetPGEncryptionInfoEx both
		// use 100728858, so an id does not identify a single constant.
		this.inputIFClassId = inputIFClassId;
		this.inputDataClassId = inputDataClassId;
		this.needsCloneMaker = needsCloneMaker;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId#getInputIFClassId()
	 */
	@Override
	public int getInputIFClassId() {
		return inputIFClassId;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId#getInputDataClassId()
	 */
	@Override
	public int getInputDataClassId() {
		return inputDataClassId;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId#needsCloneMaker()
	 */
	@Override
	public boolean needsCloneMaker() {
		return needsCloneMaker;
	}
}
