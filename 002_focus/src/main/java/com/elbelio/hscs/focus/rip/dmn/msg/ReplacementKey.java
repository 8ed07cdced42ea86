package com.elbelio.hscs.focus.rip.dmn.msg;

/**
 * The management key of a replacement word.
 */
public enum ReplacementKey {
    CCI, TI, StorageNavigator;

    /**
     * Get a replacement key by name.
     */
    public static ReplacementKey getByName(String name) {
        for (ReplacementKey key : ReplacementKey.values()) {
            // A null name throws NullPointerException here; matching is exact and case-sensitive
            // against the constant names.
            if (name.equals(key.name())) {
                return key;
            }
        }
        // Unknown names yield null rather than an exception, so callers must check the result.
        return null;
    }
}
