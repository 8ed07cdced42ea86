package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

/**
 * The kind of a JSON-API call, which decides whether the DKC lock is taken around it.
 */
public enum JsonInterfaceCategory {
    /** Reads; needs no lock. */
    Get,
    /** Changes the configuration; runs under the DKC lock (taken automatically when auto lock is on). */
    Set,
    /** Changes something without the DKC lock (the lock calls themselves, login and logout). */
    SetWithoutLock
}
