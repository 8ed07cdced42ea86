package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * ストレージシリーズを管理する。
 */
public enum StorageSeries {
    R500(false, "RAID500"),
    R600(false, "RAID600"),
    R700(false, "RAID700"),
    HM700(false, "HM700"),
    R800(false, "RAID800"),
    /**
     * Only HM800 uses the single-string constructor, so it is the only series whose hasMApp is
     * true.
     */
    HM800("HM800"),
    /** 未定義 */
    INDETERMINATION(false);

    private boolean hasMApp;

    private String storageSeries;

    /**
     * The constructor
     *
     * @param hasMApp
     *            マネージャ有無
     */
    private StorageSeries(boolean hasMApp) {
        // Series built with this constructor get an empty series name.
        this(hasMApp, "");
    }

    /**
     * The constructor
     *
     * @param storageSeries
     *            ストレージシリーズ
     */
    private StorageSeries(String storageSeries) {
        // The string-only constructor always sets hasMApp to true.
        this(true, storageSeries);
    }

    /**
     * The constructor
     *
     * @param hasMApp
     *            マネージャ有無
     * @param storageSeries
     *            ストレージシリーズ
     */
    private StorageSeries(boolean hasMApp, String storageSeries) {
        this.hasMApp = hasMApp;
        this.storageSeries = storageSeries;
    }

    /**
     * 該当するストレージシリーズがマネージャを持つストレージシリーズの場合はtrue, 持たない場合はfalseを返す。
     *
     * @return マネージャを持つストレージシリーズの場合: true、持たない場合: false
     */
    public boolean hasMApp() {
        return this.hasMApp;
    }

    /**
     * ストレージシリーズを取得します。
     *
     * @return storageSeries ストレージシリーズ
     */
    public String getStorageSeries() {
        return storageSeries;
    }

}
