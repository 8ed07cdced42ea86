package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;

/**
 * Class IDs of the LUN Manager APIs of the RMI server.
 */
public enum RmiInterfaceLunManagerClassId implements IRmiInterfaceClassId {
    /** Login status of the WWNs of all the ports. */
    LUNMgetAllLoginWWNStatus(100925441);

    /** IF input class ID; -1 when there is none. */
    private int inputIFClassId;

    /** Input data class ID; -1 when there is none. */
    private int inputDataClassId;

    /**
     * Whether the call needs a clone maker; every constant built with the one-argument constructor
     * gets false.
     */
    private boolean needsCloneMaker;

    /**
     * The IDs are kept exactly as given; -1 marks an absent input, as the one-argument form
     * passes.
     */
    private RmiInterfaceLunManagerClassId(int inputIFClassId, int inputDataClassId, boolean needsCloneMaker) {
        this.inputIFClassId = inputIFClassId;
        this.inputDataClassId = inputDataClassId;
        this.needsCloneMaker = needsCloneMaker;
    }

    /**
     * Only an IF class ID: no input data, no clone maker.
     */
    private RmiInterfaceLunManagerClassId(int inputIFClassId) {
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
