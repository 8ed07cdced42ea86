/*
 * Describes each basic-information RMI call: how it is sequenced (Particular or Factory), its API
 * category, and optionally the class-ID entry that carries its input class IDs. Every constant
 * reports the Interface API pattern and the BasicInfo function type, so only the sequence type,
 * category and class ID vary. RmiInterfaceBasicCaller dispatches exactly the Particular constants.
 * RmiInterfaceBasicParserFactory picks a parser for every constant.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * インターフェース基本情報のRMI I/F メタデータ列挙体.<br>
 * 
 *
 */
public enum RmiInterfaceBasicMeta implements IRmiInterfaceMeta {

	/** GetLDKCIndex */
	GetLDKCIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** GetLDEVIndex */
	GetLDEVIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** RJiLDEVInfoDetail */
	RJiLDEVInfoDetail(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiLDEVInfoDetail),
	/** GetPGIndex */
	GetPGIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.GetPGIndex),
	/** GetVDEVInfoDetail */
	GetVDEVInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.GetVDEVInfoDetail),
	/** GetPortInfoDetail */
	GetPortInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** GetPortAttributeInfoDetail */
	GetPortAttributeInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** GetLUPathIndex */
	GetLUPathIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiPortIndex),
	/** GetHostGroupInfoDetail */
	GetHostGroupInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiPortIndex),
	/** GetSubsystemInfoEx */
	GetSubsystemInfoEx(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** GetFcoePortInfo */
	GetFcoePortInfo(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** GetPGEncryptionInfoEx */
	GetPGEncryptionInfoEx(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.GetPGEncryptionInfoEx),
	/* GetPDEVInfo2*/
	GetPDEVInfo2(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** RJiPGInfoDetail */
	RJiPGInfoDetail(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiPGInfoDetail),
	/** MNTgetSsdDriveInfo */
	MNTgetSsdDriveInfo(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.MNTgetSsdDriveInfo);

	/** RMI交信シーケンスタイプ */
	private RmiInterfaceSequenceType sequenceType;
	/** API分類 */
	private RmiInterfaceCategory category;
	/** RMI I/F クラスID列挙体 */
	private RmiInterfaceBasicClassId classId;

	/**
	 * class id を持たない RMI I/F 用コンストラクタ.<br>
	 * 
	 * @param sequenceType RMI交信シーケンスタイプ
	 * @param category API分類
	 */
	private RmiInterfaceBasicMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
		// Constants built here, such as GetLDKCIndex or GetPortInfoDetail, get a null class ID, so
		// getClassId returns null for them.
		this(sequenceType, category, null);
	}

	/**
	 * class id を持つ RMI I/F 用コンストラクタ.<br>
	 * 
	 * @param sequenceType RMI交信シーケンスタイプ
	 * @param category API分類
	 * @param classId RMI I/F クラスID列挙体
	 */
	private RmiInterfaceBasicMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfaceBasicClassId classId) {
		// Arguments are stored as given, with no null check. Several constants can share one
		// class-ID entry: GetLUPathIndex and GetHostGroupInfoDetail both use RJiPortIndex.
		this.sequenceType = sequenceType;
		this.category = category;
		this.classId = classId;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta#getApiPattern()
	 */
	@Override
	public RmiApiPattern getApiPattern() {
		// Fixed for all constants of this enum, whatever the call.
		return RmiApiPattern.Interface;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta#getFunctionType()
	 */
	@Override
	public RmiApiFunctionType getFunctionType() {
		// Likewise fixed, marking every constant as a basic-information call.
		return RmiApiFunctionType.BasicInfo;

	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta#getSequenceType()
	 */
	@Override
	public RmiInterfaceSequenceType getSequenceType() {
		// Factory only for RJiLDEVInfoDetail, RJiPGInfoDetail and MNTgetSsdDriveInfo; every other
		// constant is Particular.
		return sequenceType;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta#getCategory()
	 */
	@Override
	public RmiInterfaceCategory getCategory() {
		// Every constant in this enum uses the Get category.
		return category;
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta#getClassId()
	 */
	@Override
	public RmiInterfaceBasicClassId getClassId() {
		// Null for the seven constants made through the two-argument constructor.
		return classId;
	}
}
