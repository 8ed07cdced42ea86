package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * This class LdevOptions.
 */
public enum LdevOptions {
    /** Value : defined. */
    defined,
    /** Value : undefined. */
    undefined,
    /** Value : lumapped. */
    lumapped,
    /** Value : luunmapped. */
    luunmapped,
    /** Value : dpvolume. */
    dpvolume,
    /** Value : thpvolume. */
    thpvolume,
    /** Value : externalvolume. */
    externalvolume;

    /** LdevOptions. */
    private String ldevOptions;

    /** This method is used to get the ldevOptions.
     * @return ldevOptions ldev option
     */
    public String getLdevOptions() {
        // No constructor sets this field, so it stays null until setLdevOptions is called; the
        // constant's name() is the only fixed text.
        return ldevOptions;
    }

    /** This method is used to set the ldevOptions.
     * @param ldevOptions ldev option
     */
    public void setLdevOptions(final String ldevOptions) {
        // The value is shared by every user of the constant for the life of the JVM.
        this.ldevOptions = ldevOptions;
    }

};
