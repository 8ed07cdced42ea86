package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

/**
 * The kind of a horcm configuration file. This server writes the kind into the files it makes,
 * so that at startup it stops only its own instances.
 */
public enum HorcmConfigType {
    /** Written by this server: an instance of its own for one storage. */
    SelfSingle(true),
    /** Written by this server: one of the two instances of a pair. */
    SelfPair(true),
    /** Not written by this server. */
    Other(false),
    /** There is no configuration file. */
    None(false);

    private boolean self;

    private HorcmConfigType(boolean self) {
        this.self = self;
    }

    /**
     * @return true when the file was written by this server
     */
    public boolean isSelf() {
        // True only for SelfSingle and SelfPair, the kinds this server treats as its own instances
        // at startup.
        return this.self;
    }
}
