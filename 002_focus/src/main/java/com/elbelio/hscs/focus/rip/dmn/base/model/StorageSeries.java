/*
 * Lists the storage series, each with a display name and the hasMApp flag that
 * StorageModel.hasMApp forwards.
 */
package com.elbelio.hscs.focus.rip.dmn.base.model;

public enum StorageSeries {

    R700(          false, "RAID700"),
    HM700(         false, "HM700"),
    R800(          false, "RAID800"),
    HM800("HM800"),
    INDETERMINATION(false);

    private boolean hasMApp;
    private String storageSeries;

    private StorageSeries(boolean hasMApp) {
        this(hasMApp, "");
    }
    /**
     * The name-only constructor sets hasMApp to true, so HM800 is the only series with the flag
     * set; INDETERMINATION gets an empty name.
     */
    private StorageSeries(String storageSeries) {
        this(true, storageSeries);
    }
    private StorageSeries(boolean hasMApp, String storageSeries) {
        this.hasMApp       = hasMApp;
        this.storageSeries = storageSeries;
    }

    public boolean hasMApp() {
        return this.hasMApp;
    }

    public String getStorageSeries() {
        return this.storageSeries;
    }
}
