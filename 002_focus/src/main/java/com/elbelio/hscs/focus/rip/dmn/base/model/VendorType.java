package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * The index is held separately from ordinal(), so reordering constants does not change it.
 */
public enum VendorType {
    HITACHI_OVERSEA(true,  0),
    HITACHI_JP(true,       1),
    HP_OVERSEA(false,      2),
    HP_JP(false,           3);

    private boolean    isHitachi;
    private int        index;

    private VendorType(boolean isHitachi, int index) {
            this.isHitachi = isHitachi;
            this.index = index;
        }

        public boolean isHitachi() {
            return this.isHitachi;
        }

        public int index() {
            return this.index;
        }
}
