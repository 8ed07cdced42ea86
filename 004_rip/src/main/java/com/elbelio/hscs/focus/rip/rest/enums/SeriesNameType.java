/*
 * Maps storage series constants to short model codes, for example HM800 to "M8"; getModel and the
 * StringMappedEnum method getStringValue both return that code.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

public enum SeriesNameType implements StringMappedEnum <SeriesNameType> {
    HM700("M7"),
    R700("R7"),
    HM800("M8"),
    R800("R8"),
    R500("R5"),
    R600("R6");
    private String model;

    SeriesNameType(String modelName) {
        model = modelName;
    }

    public String getModel() {
        return model;
    }


    public void setModel(String model) {
        this.model = model;
    }

    @Override public String getStringValue() {
        return model;
    }
}
