package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;

/**
 * Checks the value of one field of a request model against the condition annotated on the field.
 * A field without its condition annotation, or with no value, passes.
 *
 * @param <T> type of the field
 */
public interface IFieldValidator<T> {

    /**
     * @param accessor accessor of the field (gives its annotations)
     * @param value value of the field
     * @throws ValidationException if the value breaks the condition
     */
    void validate(BeanUtil.Accessor accessor, T value) throws ValidationException;
}
