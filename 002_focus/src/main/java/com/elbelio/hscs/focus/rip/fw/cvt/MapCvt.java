package com.elbelio.hscs.focus.rip.fw.cvt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A modifier of Converter that to be associated with field
 * (target object to be data transfer) that to be corresponded to field of the request.
 * <p>
 * There are three values this modifier holds.
 * <ol>
 * <li>Class of converter (specify {@link #value()})</li>
 * <li>Type of converter (specify {@link #type()})</li>
 * <li>Generic type of target field (specify {@link #genericType()})</li>
 * </ol>
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MapCvt {
    /**
     * Converter of target field.
     * Specified value must implement {@link IConverter} interface.
     * @return Converter
     */
    Class<? extends IConverter<?>> value();
    /**
     * Type of target field. optional.
     * @return type. If not specified, -1.
     */
    int type() default -1;

    /**
     * GenericType of target field. optional.
     * @return type. If not specified, Object.
     */
    Class<?> genericType() default Object.class;
}
