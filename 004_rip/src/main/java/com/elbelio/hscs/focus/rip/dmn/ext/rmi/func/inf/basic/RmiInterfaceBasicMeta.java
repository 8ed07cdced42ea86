/*
 * Lists the basic-info RMI interfaces, with each constant fixing its sequence type, its category
 * and, optionally, the class IDs its input objects need. Every constant reports the Interface API
 * pattern and the BasicInfo function type, and RmiInterfaceParserFactory uses that type to route
 * the constant to the basic parser factory.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * StorageへのRMIパターンを定義します。<br>
 * 1つのRMI-Interfaceに対し1つのEnumが割り当てられます。<br>
 */
public enum RmiInterfaceBasicMeta implements IRmiInterfaceMeta {
 /**
  * There are ten entries. All are in the Get category, and all but RJiPGInfoDetail use the
  * Particular sequence type.
  */
 GetLDKCIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),	//	一覧情報取得
 GetLDEVIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),	//	LDEV 一覧情報取得
 GetPortInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),	//	ポート情報詳細取得
 GetPortAttributeInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),	//	Port詳細属性情報取得
 /**
  * GetLUPathIndex and GetHostGroupInfoDetail share RJiPortIndex, so both get data class ID
  * 100728854 with a CloneMaker and no input IF ID.
  */
 GetLUPathIndex(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiPortIndex),	//	パス情報取得
 GetHostGroupInfoDetail(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiPortIndex),	//	一覧詳細情報取得
 GetSubsystemInfoEx(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),	//	共通情報詳細取得
 GetFcoePortInfo(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),	//	FCoEポート情報IF取得
 GetPGEncryptionInfoEx(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.GetPGEncryptionInfoEx),	//	パリティグループ暗号化拡張情報取得
 /**
  * This is the only Factory-sequence entry, and the only one whose class ID defines both an input
  * IF ID and an input data ID.
  */
 RJiPGInfoDetail(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get, RmiInterfaceBasicClassId.RJiPGInfoDetail),
 ;

    private RmiInterfaceSequenceType sequenceType;
    private RmiInterfaceCategory category;
    private RmiInterfaceBasicClassId classId;

    /**
     * SC処理フローを定義するMETA情報を設定します。
     *
     * @param sequenceType シーケンス種別
     * @param category 処理種別
     */
    private RmiInterfaceBasicMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
        // Delegates with a null class ID, so getClassId returns null for every constant built with
        // two arguments.
        this(sequenceType, category, null);
    }

    /**
     * 詳細なSC処理フローを定義するMETA情報を設定します。
     *
     * @param sequenceType シーケンス種別
     * @param category 処理種別
     * @param classId SC定義ID
     */
    private RmiInterfaceBasicMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfaceBasicClassId classId) {
        this.sequenceType = sequenceType;
        this.category = category;
        this.classId = classId;
    }

    @Override
    public RmiApiPattern getApiPattern(){
        return RmiApiPattern.Interface;
    }

    @Override
    public RmiApiFunctionType getFunctionType(){
        return RmiApiFunctionType.BasicInfo;
    }

    @Override
    public RmiInterfaceSequenceType getSequenceType() {
        return this.sequenceType;
    }

    @Override
    public RmiInterfaceCategory getCategory() {
        return this.category;
    }

    @Override
    public RmiInterfaceBasicClassId getClassId() {
        // Returns null for entries built without a class ID, and
        // RmiInterfaceParser.convertFromModel treats null as meaning no input data object is
        // created.
        return this.classId;
    }

}
