package com.elbelio.hscs.focus.rip.fw.cvt;

/**
 * A converter whose result type is chosen per field ({@link MapCvt#genericType()}), such as the
 * enum class of {@link ToEnum}.
 *
 * @param <T> type of the converted value
 */
public interface IGenericsConverter<T> extends IConverter<T> {

    /**
     * Sets the class that the converted value must be of.
     * @param genericType class of the converted value
     */
    void setGenericType(Class<?> genericType);
}
