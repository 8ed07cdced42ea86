package com.elbelio.hscs.focus.rip.dmn.base.model;

import com.elbelio.hscs.focus.rip.dmn.enums.StorageCapacityType;

/**
 * Storage model definition.
 * Model number = class number(leading digits) + Model identifier(last 2 digits)
 */
public enum StorageModel {

    /**
     * Model numbers follow the rule in the class comment, e.g. 8360 is class 83 plus identifier
     * 60.
     */
    R700(StorageSeries.R700, 7000),
    HM700(StorageSeries.HM700, 7300),
    R800(StorageSeries.R800, 8000),
    R900(StorageSeries.R900, 9000),
    HM800S(StorageSeries.HM800, 8320),
    HM800M(StorageSeries.HM800, 8340),
    HM800H(StorageSeries.HM800, 8360),
    /**
     * Only HM850 models carry a capacity type; the two-argument constructor leaves it null for
     * every other model.
     */
    HM850XS(StorageSeries.HM850, 8800, StorageCapacityType.SMALL),
    HM850S0(StorageSeries.HM850, 8820, StorageCapacityType.MIDDLE),
    HM850S1(StorageSeries.HM850, 8821, StorageCapacityType.MIDDLE),
    HM850S2(StorageSeries.HM850, 8860, StorageCapacityType.LARGE),
    HM850M(StorageSeries.HM850, 8861, StorageCapacityType.LARGE),
    HM850H(StorageSeries.HM850, 8862, StorageCapacityType.LARGE),
    /** UNKNOWN */
    UNKNOWN(StorageSeries.INDETERMINATION, 9999);

    /** ExtendedId of Discovery module */
    private static String extendedId = "00";

    /** HM850 Model Initial Number for Output  */
    private static final String HM850_MODEL_INITIAL_NUMBER_FOR_OUTPUT = "88";

    /** Storage Series */
    private StorageSeries series;

    /** Model number */
    private int modelNumber;

    /** Capacity Type */
    private StorageCapacityType capacityType;

    /**
     * Constructor.
     * 
     * @param series    Storage Series
     * @param modelNumber Model number
     */
    private StorageModel(StorageSeries series, int modelNumber) {
        this.series = series;
        this.modelNumber = modelNumber;
        this.capacityType = null;
    }

    /**
     * Constructor.
     * 
     * @param series    Storage Series
     * @param modelNumber Model number
     * @param capacityType   Capacity Type
     */
    private StorageModel(StorageSeries series, int modelNumber, StorageCapacityType capacityType) {
        this.series = series;
        this.modelNumber = modelNumber;
        this.capacityType = capacityType;
    }

    /**
     * Obtain Series.
     * 
     * @return Storage Series
     */
    public StorageSeries getSeries() {
        return series;
    }

    /**
     * Obtain the model number for output.
     * 
     * @return Model number of output
     */
    public int getOutputModelNumber() {

        // For HM850 the output number is "88" followed by the capacity type number, so HM850S1 and
        // HM850S2 report different numbers from their model numbers. This depends on every HM850
        // constant having a non-null capacity type.
        if (StorageSeries.HM850 == series) {
            String modelString = (HM850_MODEL_INITIAL_NUMBER_FOR_OUTPUT + capacityType.getCapacityTypeNumber());
            return Integer.parseInt(modelString);
        }

        // Every other series outputs its model number unchanged.
        return modelNumber;
    }

    /**
     * Obtain model number.
     * 
     * @return Model number
     */
    public int getModelNumber() {
        return modelNumber;
    }

    /**
     * Obtain ExtendedId of Discovery module.
     * 
     * @return ExtendedId of Discovery module
     */
    public String getExtendedId() {
        return extendedId;
    }

    /**
     * Obtain CapacityType.
     * 
     * @return Capacity type
     */
    public StorageCapacityType getCapacityType() {
        return this.capacityType;
    }

    /**
     * Check whether it has maintenance PC
     *
     * @return TRUE:has maintenance PC / FALSE: does not have maintenance PC
     */
    public boolean hasMApp() {
    	return series.hasMApp();
    }

    /**
     * Confirm whether it is a SVP-less type.
     * 
     * @return SvpLess(TRUE:no SVP type was applied)
     */
    public boolean isSvpLess() {
        return series.isSvpLess();
    }

    /**
     * Returns the Model Class.
     * 
     * @return Model Class
     */
    public String getModelClass() {
        // Integer division drops the last two digits, e.g. 8821 gives "88" and 9999 gives "99".
        return String.valueOf(modelNumber / 100);
    }
}
