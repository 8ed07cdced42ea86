/*
 * Enumerates the storage models, each pairing a StorageSeries with a distinct model number that
 * StorageModelUtil uses for lookups and as the leading digits of a storage device ID.
 */
package com.elbelio.hscs.focus.rip.dmn.base.model;

public enum StorageModel {

    R700 (StorageSeries.R700, 7000),
    HM700 (StorageSeries.HM700, 7300),
    R800 (StorageSeries.R800, 8000),
    HM800S(StorageSeries.HM800, 8320),
    HM800M(StorageSeries.HM800, 8340),
    HM800H(StorageSeries.HM800, 8360);

    /**
     * Shared by every constant, so getExtendedId gives the same two characters for all models.
     */
    private static String extendedId = "00";

    private StorageSeries series;
    private int modelNumber;

    private StorageModel(StorageSeries series, int modelNumber) {
        this.series      = series;
        this.modelNumber = modelNumber;
    }

    public StorageSeries getSeries() {
        return this.series;
    }
    public int getModelNumber() {
        return this.modelNumber;
    }
    public String getExtendedId() {
        return extendedId;
    }
    public boolean hasMApp() {
        return this.series.hasMApp();
    }
}
