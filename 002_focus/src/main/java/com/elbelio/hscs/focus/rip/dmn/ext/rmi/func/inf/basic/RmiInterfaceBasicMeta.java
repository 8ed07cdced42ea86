/*
 * Describes the basic-info APIs of the interface pattern. Each constant carries a sequence type, a
 * category and an optional class ID. The pattern and function type are fixed at Interface and
 * BasicInfo, which sends these metas to the basic-info parser factory in
 * RmiInterfaceParserFactory.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * インターフェース方式のシステム構成情報を取得に関するAPIのメタ情報です。
 *
 */
public enum RmiInterfaceBasicMeta implements IRmiInterfaceMeta {
	/**
	 * Declared without a class ID, so getClassId returns null for it and convertFromModel hands a
	 * null data object to the parser hook.
	 */
	GetSubsystemInfoEx(						RmiInterfaceSequenceType.Particular,			RmiInterfaceCategory.Get ),
	;

	private RmiInterfaceSequenceType sequenceType;
	private RmiInterfaceCategory category;
	private RmiInterfaceBasicClassId classId;


	/**
	 * コンストラクタ。
	 * @param sequenceType 排他型
	 * @param category 区分
	 */
	RmiInterfaceBasicMeta( RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category ) {
		this( sequenceType, category, null );
	}

	/**
	 * コンストラクタ。
	 * @param sequenceType 排他型
	 * @param category 区分
	 * @param classId クラスID
	 */
	RmiInterfaceBasicMeta( RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfaceBasicClassId classId ) {
		this.sequenceType = sequenceType;
		this.category = category;
		this.classId = classId;
	}


	@Override
	public RmiApiPattern getApiPattern() { return RmiApiPattern.Interface; }

	@Override
	public RmiApiFunctionType getFunctionType() { return RmiApiFunctionType.BasicInfo; }

	@Override
	public RmiInterfaceSequenceType getSequenceType() { return sequenceType; }

	@Override
	public RmiInterfaceCategory getCategory() { return category; }

	@Override
	public RmiInterfaceBasicClassId getClassId() { return classId; }
}
