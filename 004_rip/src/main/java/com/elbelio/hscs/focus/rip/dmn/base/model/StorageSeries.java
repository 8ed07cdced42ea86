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
    HM850(false, "HM850"),
    R900(false, "RAID900"),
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

    /**
     * Place of the series in the order of release, oldest first.
     *
     * @return the place, from 1; -1 when the series has none (INDETERMINATION)
     */
    public int getReleasedOrder() {
        switch (this) {
        case R500:
            return 1;
        case R600:
            return 2;
        case R700:
            return 3;
        case HM700:
            return 4;
        case R800:
            return 5;
        case HM800:
            return 6;
        case HM850:
            return 7;
        case R900:
            return 8;
        default:
            return -1;
        }
    }

    /**
     * Compares the release order of this series with another one.
     *
     * @param other the other series
     * @return a positive number when this series was released later, 0 for the same series, a
     *         negative number when it was released earlier
     */
    public int compareToReleasedOrder(StorageSeries other) {
        return Integer.compare(getReleasedOrder(), other.getReleasedOrder());
    }

    /**
     * @return true when a storage of this series can be run without an SVP (only HM850)
     */
    public boolean isSvpLess() {
        return this == HM850;
    }

}
