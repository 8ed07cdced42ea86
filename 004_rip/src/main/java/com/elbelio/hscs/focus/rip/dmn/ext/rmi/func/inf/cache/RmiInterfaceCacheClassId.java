package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * Class IDs of the cache (CLPR) APIs of the RMI server.
 */
public enum RmiInterfaceCacheClassId implements IRmiInterfaceClassId {
    /** CLPR changes (PRMsetSendClass): IF and data class IDs. */
    PRMsetSendClass(100859905, 100859906, false),

    /** Progress of the CLPR changes. */
    RJiPRMgetProgress(100859907);

    /** IF input class ID; -1 when there is none. */
    private int inputIFClassId;

    /** Input data class ID; -1 when there is none. */
    private int inputDataClassId;

    private boolean needsCloneMaker;

    /**
     * needsCloneMaker can only be true through this constructor; the one-argument form always
     * passes false.
     */
    private RmiInterfaceCacheClassId(int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
        this.inputIFClassId = inputIFClassId;
        this.inputDataClassId = inputDataClassId;
        this.needsCloneMaker = needsCloneMaker;
    }

    /**
     * Only an IF class ID: no input data, no clone maker.
     */
    private RmiInterfaceCacheClassId(int inputIFClassId) {
        // -1 marks the missing input data class ID and is returned unchanged by
        // getInputDataClassId, so callers must test for it.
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
