package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * This class SeriesNameType.
 */
public enum SeriesNameType implements StringMappedEnum<SeriesNameType> {
    /** Model Name. */
    HUSVM("M7"), VSP("R7"), VSPGx00("M8"), VSPG1000("R8"),
    /** Names of the same models by storage type, as the remote storage utilities use them. */
    HM700("M7"), R700("R7"), HM800("M8"), R800("R8");

    /** model. */
    private String model;

    /**
     * @return  Model name.
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model model name
     */
    public void setModel(final String model) {
        // This changes the code that getStringValue returns for every user of the constant.
        this.model = model;
    }

    /**
     * Returns the model code rather than the name, e.g. "R8" for VSPG1000 and "M8" for VSPGx00.
     */
    @Override
    public String getStringValue() {
        return this.model;
    }

    private SeriesNameType(final String modelName) {

        this.model = modelName;
    }

}
