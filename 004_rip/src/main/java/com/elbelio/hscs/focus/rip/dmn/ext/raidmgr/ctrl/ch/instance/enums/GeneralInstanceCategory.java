package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.enums;

/**
 * What a general RAID Manager instance of the pool is kept for.
 */
public enum GeneralInstanceCategory {
    /** An instance for the general operations of a storage (GeneralInstanceStarter starts these). */
    Normal
}
