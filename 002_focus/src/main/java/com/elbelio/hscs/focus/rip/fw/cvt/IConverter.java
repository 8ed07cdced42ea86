package com.elbelio.hscs.focus.rip.fw.cvt;

/**
 * Converts the text of a request or CLI field into the value of the field it is mapped to.
 * <p>
 * The conversion type selects how a value that cannot be converted is treated; each converter
 * documents the types it knows ({@link MapCvt#type()}, -1 when not specified).
 *
 * @param <T> type of the converted value
 */
public interface IConverter<T> {

    /**
     * Converts with the default type.
     * @param target text to convert
     * @return converted value
     * @throws ConvertException if the text cannot be converted and the type asks for an error
     */
    T convert(String target) throws ConvertException;

    /**
     * Converts with the given type.
     * @param type conversion type
     * @param target text to convert
     * @return converted value
     * @throws ConvertException if the text cannot be converted and the type asks for an error
     */
    T convert(int type, String target) throws ConvertException;
}
