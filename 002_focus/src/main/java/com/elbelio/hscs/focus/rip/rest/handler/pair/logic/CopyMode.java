package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

/**
 * Copy mode of a local pair, as the pair display shows it in its CM column.
 */
public enum CopyMode {
    /** A volume migration pair. */
    VolumeMigration("C"),
    /** A pair whose volumes are not kept synchronized (snapshot). */
    NotSynchronized("S");

    private final String value;

    private CopyMode(String value) {
        this.value = value;
    }

    /**
     * @param copyMode the copy mode as shown (may be null)
     * @return true when copyMode is this mode
     */
    public boolean is(String copyMode) {
        // Only surrounding blanks are trimmed, so " C " matches VolumeMigration. The comparison is
        // case-sensitive, so "c" matches nothing, and null never matches.
        return copyMode != null && value.equals(copyMode.trim());
    }
}
