package com.elbelio.hscs.focus.rip.fw.cvt;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;

/**
 * Converts the text of one field with the converter that its {@link MapCvt} names.
 * <p>
 * A field without {@link MapCvt} takes the text as it is.
 */
public class ConvertManager {

    /** Converter of the field, or null when the field has no MapCvt */
    private final IConverter<?> converter;

    /** Conversion type of the field */
    private final int type;

    /**
     * constructor
     * @param accessor accessor of the target field
     */
    public ConvertManager(Accessor accessor) {
        // The annotation is read and the converter created once, when the manager is built, not on
        // each conversion.
        MapCvt mapCvt = accessor.findAnnotation(MapCvt.class);
        if (mapCvt == null) {
            this.converter = null;
            // -1 never reaches a converter, since none is set.
            this.type = -1;
        } else {
            // The converter class needs a no-argument constructor, which may be private.
            IConverter<?> cvt = ReflectionUtil.newInstance(mapCvt.value());
            // The generic type from MapCvt is set before any convert call.
            if (cvt instanceof IGenericsConverter) {
                ((IGenericsConverter<?>) cvt).setGenericType(mapCvt.genericType());
            }
            this.converter = cvt;
            this.type = mapCvt.type();
        }
    }

    /**
     * Converts the text to the value of the field.
     * @param value text
     * @param <E> type of the field
     * @return converted value
     * @throws ConvertException if the converter rejects the text
     */
    @SuppressWarnings("unchecked")
    public <E> E convert(String value) throws ConvertException {
        if (converter == null) {
            // Returned unchanged, so a field without MapCvt must be of type String; otherwise the
            // cast fails at the caller's assignment.
            return (E) value;
        }
        return (E) converter.convert(type, value);
    }
}
