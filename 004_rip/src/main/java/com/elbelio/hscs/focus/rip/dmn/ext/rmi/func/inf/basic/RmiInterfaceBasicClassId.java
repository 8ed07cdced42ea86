/*
 * Holds the numeric class IDs used to create the input interface object and the input data object
 * for basic-info RMI calls, with -1 marking an ID that is not defined. It also records whether
 * creating the data object needs a CloneMaker.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/** SC IDを保持するクラスです。 */
public enum RmiInterfaceBasicClassId implements IRmiInterfaceClassId {

 /**
  * This entry uses the two-argument constructor, so the input IF ID is -1, the data ID is this
  * number, and a CloneMaker is required. GetPGEncryptionInfoEx is built the same way.
  */
 RJiPortIndex(100728854, true),
 /**
  * This is the only entry with both IDs defined: input IF 117571584 and input data 100728852.
  */
 RJiPGInfoDetail(117571584, 100728852, true),
 GetPGEncryptionInfoEx(100728858, true)
;

    private int inputIFClassId;// 入力IFのクラスID（-1は未定義）
    /**
     * RmiInterfaceParser creates an input data object only when this value is not -1.
     */
    private int inputDataClassId;// 入力データのクラスID（-1は未定義）
    private boolean needsCloneMaker;// データ作成時にCloneMakerが必要

    // Constructor
    private RmiInterfaceBasicClassId(int inClassId) {
        this(inClassId, -1, false);
    }

    // Constructor
    private RmiInterfaceBasicClassId(int inputDataClassId, boolean needsCloneMaker) {
        this(-1, inputDataClassId, needsCloneMaker);
    }

    // Common Constructor
    private RmiInterfaceBasicClassId (int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
        this.inputIFClassId = inputIFClassId;
        this.inputDataClassId = inputDataClassId;
        this.needsCloneMaker = needsCloneMaker;
    }

    /**
     * 入力IFのクラスIDを返します。<br>
     *
     * @return 入力IFのクラスID
     */
    @Override
    public int getInputIFClassId() {
        return this.inputIFClassId;
    }

    /**
     * 入力データのクラスIDを返します。<br>
     *
     * @return 入力データのクラスID
     */
    @Override
    public int getInputDataClassId() {
        return this.inputDataClassId;
    }

    /**
     * DataObjectを生成する際にCloneMakerが必要がどうかを返します。<br>
     *
     * @return true: 必要。　false: 不要
     */
    @Override
    public boolean needsCloneMaker() {
        return this.needsCloneMaker;
    }

}
