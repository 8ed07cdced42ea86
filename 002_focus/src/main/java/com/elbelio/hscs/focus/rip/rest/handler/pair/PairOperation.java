package com.elbelio.hscs.focus.rip.rest.handler.pair;

/**
 * The operation that a modify action of a copy pair or copy group hands to its job.
 */
public enum PairOperation {
    /** split */
    SPLIT,
    /** resync */
    RESYNC,
    /** restore (local pairs only) */
    RESTORE
}
