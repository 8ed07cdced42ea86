package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * Class IDs of the DKC control APIs of the RMI server (all of them are particular calls, which need none).
 */
public enum RmiInterfaceControlClassId implements IRmiInterfaceClassId {
    /**
     * No constants: every DKC control call is handled as a particular call and needs no class IDs.
     * The fields and constructors keep the same shape as the cache class ID enum.
     */
    ;

    /** IF input class ID; -1 when there is none. */
    private int inputIFClassId;

    /** Input data class ID; -1 when there is none. */
    private int inputDataClassId;

    private boolean needsCloneMaker;

    private RmiInterfaceControlClassId(int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
        this.inputIFClassId = inputIFClassId;
        this.inputDataClassId = inputDataClassId;
        this.needsCloneMaker = needsCloneMaker;
    }

    /**
     * Only an IF class ID: no input data, no clone maker.
     */
    private RmiInterfaceControlClassId(int inputIFClassId) {
        // -1 marks the missing input data class ID, and this form never needs a clone maker.
        this(inputIFClassId, -1, false);
    }

    @Override
    public int getInputIFClassId() {
        return inputIFClassId;
    }

    @Override
    public int getInputDataClassId() {
        return inputDataClassId;
    }

    @Override
    public boolean needsCloneMaker() {
        return needsCloneMaker;
    }
}
