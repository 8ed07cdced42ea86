package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * The product that this server runs as; read from the system property common.product.type
 * by name. The index is held separately from ordinal(): it selects the column of a product word
 * in the replacement word file, so each constant keeps its index.
 */
public enum ProductType {
    /** REST API of the management server (HCS). */
    HCS_REST(false, false, 0),
    /** Platform REST API on the SVP. */
    PLATFORM_REST_SVP(true, false, 1),
    /** Platform REST API on the management application of the SVP (MApp). */
    PLATFORM_REST_MAPP(true, true, 2),
    /** Platform REST API on the controllers' maintenance interface (GUM). */
    PLATFORM_REST_GUM(false, false, 3);

    private boolean    onSvp;
    private boolean    onMApp;
    private int        index;

    /**
     * The index must match the product's column in the replacement word file. Reordering the
     * constants leaves it unchanged, and a new constant needs its own column.
     */
    private ProductType(boolean onSvp, boolean onMApp, int index) {
        this.onSvp = onSvp;
        this.onMApp = onMApp;
        this.index = index;
    }

    /**
     * @return true when the product runs on the SVP (the MApp also runs there)
     */
    public boolean isOnSVP() {
        // True for both PLATFORM_REST_SVP and PLATFORM_REST_MAPP.
        return this.onSvp;
    }

    /**
     * @return true when the product runs as the SVP's management application
     */
    public boolean isOnMApp() {
        return this.onMApp;
    }

    /**
     * @return true when the product runs on the controllers' maintenance interface (GUM)
     */
    public boolean isOnGUM() {
        // Checked by identity, not by a flag, because GUM and HCS_REST have the same flags.
        return this == PLATFORM_REST_GUM;
    }

    public int index() {
        return this.index;
    }
}
