/*
 * Describes each resource group RMI interface. Every constant is a Factory sequence, categorized
 * as Get for RSGgetRsgsEx and HUVMgetVDKCs and as Set for the other three, and points to the
 * RmiInterfaceResourceGroupClassId constant of the same name. The API pattern and function type do
 * not depend on the constant, so all five report Interface and ResourceGroup.
 * RmiInterfaceResourceGroupParserFactory switches on these constants to choose a parser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * リソースグループのインターフェース群の定義値を保持するクラスです。
 * 
 */
public enum RmiInterfaceResourceGroupMeta implements IRmiInterfaceMeta {

    /**
     * 全リソースグループ情報の取得のAPI
     */
    RSGgetRsgsEx(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get,
        RmiInterfaceResourceGroupClassId.RSGgetRsgsEx),

    /**
     * VDKCの取得のAPI
     */
    HUVMgetVDKCs(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get,
        RmiInterfaceResourceGroupClassId.HUVMgetVDKCs),

    /**
     * Resource Groupの閉塞解除、作成/削除、Host Groupの作成/削除、Nicknameの変更を実施するAPI
     */
    HUVMsetOperation(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Set,
        RmiInterfaceResourceGroupClassId.HUVMsetOperation),

    /**
     * ボリューム/リソースグループ間マイグレーションのAPI
     */
    RSGsetMigrateRsc(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Set,
        RmiInterfaceResourceGroupClassId.RSGsetMigrateRsc),

    /**
     * 仮想ボリュームマネージャのAPI
     */
    HUVMsetVirtualLdev(RmiInterfaceSequenceType.Factory,
        RmiInterfaceCategory.Set, RmiInterfaceResourceGroupClassId.HUVMsetVirtualLdev);

    private RmiInterfaceSequenceType sequenceType;

    private RmiInterfaceCategory category;

    /**
     * Links the interface to its request class IDs and CloneMaker flag; it is null when the
     * two-argument constructor is used.
     */
    private RmiInterfaceResourceGroupClassId classId;

    /**
     * インターフェースシーケンスタイプをカテゴリを用いて初期化します。<br/>
     * 
     * @param sequenceType インターフェースシーケンスタイプ
     * @param category カテゴリ
     */
    private RmiInterfaceResourceGroupMeta(RmiInterfaceSequenceType sequenceType,
        RmiInterfaceCategory category) {
        // Delegates with a null class ID, so getClassId on such a constant returns null.
        this(sequenceType, category, null);
    }

    /**
     * インターフェースシーケンスタイプとカテゴリの全てを指定して初期化します。<br/>
     * 
     * @param sequenceType インターフェースシーケンスタイプ
     * @param category カテゴリ
     * @param classId クラスID
     */
    private RmiInterfaceResourceGroupMeta(RmiInterfaceSequenceType sequenceType,
        RmiInterfaceCategory category, RmiInterfaceResourceGroupClassId classId) {
        this.sequenceType = sequenceType;
        this.category = category;
        this.classId = classId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RmiApiPattern getApiPattern() {
        // Fixed for every constant, unlike the per-constant sequence type, category and class ID.
        return RmiApiPattern.Interface;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RmiApiFunctionType getFunctionType() {
        return RmiApiFunctionType.ResourceGroup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RmiInterfaceSequenceType getSequenceType() {
        return this.sequenceType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RmiInterfaceCategory getCategory() {
        return this.category;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RmiInterfaceResourceGroupClassId getClassId() {
        // Returned as RmiInterfaceResourceGroupClassId, so callers reach its IF ID, Data ID and
        // CloneMaker flag directly.
        return this.classId;
    }

}
