package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;

/**
 * Checks each element of a String[] field against the field's {@link ValidateConditionString},
 * as {@link StringFieldValidator} does for one value. Null elements are not checked.
 */
public class StringArrayFieldValidator implements IFieldValidator<String[]> {

    @Override
    public void validate(BeanUtil.Accessor accessor, String[] values) throws ValidationException {
        ValidateConditionString condition = accessor.findAnnotation(ValidateConditionString.class);
        // A null array passes, and so does an empty one, as it has nothing to check.
        if (condition == null || values == null) {
            return;
        }

        // One validator serves all elements; the first failing element throws, and later ones are
        // not checked.
        StringFieldValidator validator = new StringFieldValidator();
        for (String value : values) {
            if (value != null) {
                validator.validate(condition, value);
            }
        }
    }
}
