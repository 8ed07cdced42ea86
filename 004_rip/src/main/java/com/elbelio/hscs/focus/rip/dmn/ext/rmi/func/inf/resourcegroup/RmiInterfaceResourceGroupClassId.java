/*
 * Holds, for each resource group API, the request IF class ID, the request Data class ID and
 * whether a CloneMaker is needed, read through the IRmiInterfaceClassId getters. The constructors
 * fill in -1 for an ID that is not given and false for a CloneMaker flag that is not given.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * リソースグループ機能のAPIのクラスIDを保持するクラスです。
 *
 */
public enum RmiInterfaceResourceGroupClassId implements IRmiInterfaceClassId {

    /**
     * 全リソースグループ情報の取得のAPIのクラスID
     */
    RSGgetRsgsEx(134283327),

    /**
     * VDKCの取得のAPIのクラスID
     */
    HUVMgetVDKCs(134283310),

    /**
     * Resource Groupの閉塞解除、作成/削除、Host Groupの作成/削除、Nicknameの変更を実施するAPIのクラスID
     */
    HUVMsetOperation(134283317, 134283316, false),

    /**
     * ボリューム/リソースグループ間マイグレーションのAPIのクラスID
     */
    RSGsetMigrateRsc(100794370, 100794372, false),

    /**
     * 仮想ボリュームマネージャのAPIのクラスID
     */
    HUVMsetVirtualLdev(134283320, 134283319, false);

    /**
     * Set to -1 by the constructor that takes only a Data class ID.
     */
    private int inputIFClassId;

    private int inputDataClassId;

    private boolean needsCloneMaker;
    
    /**
     * IF、Data、CloneMakerの有無の全てを指定して初期化します。
     *
     * @param inputIFClassId IF用クラスID
     * @param inputDataClassId Data用クラスID
     * @param needsCloneMaker CloneMakerの必要有無
     */
    private RmiInterfaceResourceGroupClassId(int inputIFClassId,
        int inputDataClassId, boolean needsCloneMaker) {
        this.inputIFClassId = inputIFClassId;
        this.inputDataClassId = inputDataClassId;
        this.needsCloneMaker = needsCloneMaker;
    }

    /**
     * リクエストIF用クラスIDを指定して初期化します。<br/>
     *
     * @param inputIFClassId IF用クラスID
     */
    private RmiInterfaceResourceGroupClassId(int inputIFClassId) {
        // RSGgetRsgsEx(134283327), for example, becomes IF ID 134283327, Data ID -1 and no
        // CloneMaker; HUVMgetVDKCs takes the same path.
        this(inputIFClassId, -1, false);
    }

    /**
     * リクエストData用クラスIDとCloneMakerの有無を指定して初期化します。<br/>
     *
     * @param inputDataClassId Data用クラスID
     * @param needsCloneMaker CloneMakerの必要有無
     */
    private RmiInterfaceResourceGroupClassId(int inputDataClassId,
        boolean needsCloneMaker) {
        // Leaves the IF class ID at -1 while keeping the given Data ID and CloneMaker flag.
        this(-1, inputDataClassId, needsCloneMaker);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getInputIFClassId() {
        return this.inputIFClassId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getInputDataClassId() {
        return this.inputDataClassId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean needsCloneMaker() {
        return this.needsCloneMaker;
    }
}
