/*
 * Maps a field's declared class to a new field validator for four supported types: String, String
 * array, Integer and Long.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

public class FieldValidatorFactory {
    
    public static IFieldValidator createValidator(Class<?> type) throws RestException {
        
        IFieldValidator validator = null;
        
        if (type.equals(String.class)) {
            validator = new StringFieldValidator();
        }
        else if (type.equals(String[].class)) {
            validator = new StringArrayFieldValidator();
        }
        else if (type.equals(Integer.class)) {
            validator = new IntFieldValidator();
        }
        else if (type.equals(Long.class)) {
            validator = new LongFieldValidator();
        }

        // Any other class yields null, including primitive int and long because equals compares
        // exact Class objects, and ModelValidator then skips the field unchecked.
        return validator;
    }
}
