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

        /**
         * The config type of the vendor, as the second part of the config version in dkc.properties
         * gives it (see VendorTypeUtil.getVendorTypeForMApp: 00 = Hitachi oversea, 60 = Hitachi
         * Japan). It ends the name of the storage's config directory (SupportedHostModeHolder).
         *
         * @return the config type, or null for the HP vendors, whose config type the tree does not
         *         give (no HM850 model has an HP name, ModelNameConstants)
         */
        public String getLicenseInfoConfigType() {
            switch (this) {
            case HITACHI_OVERSEA:
                return "00";
            case HITACHI_JP:
                return "60";
            default:
                return null;
            }
        }
}
