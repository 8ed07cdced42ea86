/*
 * Does the same checks as the Integer validator, on a Long field with its ValidateConditionLong.
 * It tests min and then max, and throws a 400 ValidationException naming the broken bound.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * Checks a Long field against the range of its {@link ValidateConditionLong}.
 */
public class LongFieldValidator implements IFieldValidator<Long> {

    @Override
    public void validate(BeanUtil.Accessor accessor, Long value) throws ValidationException {
        ValidateConditionLong condition = accessor.findAnnotation(ValidateConditionLong.class);
        if (condition == null || value == null) {
            return;
        }

        // Both bounds are inclusive. With min 0 and max 100, a value of -1 fails here, 101 fails
        // below, and 0 or 100 pass.
        if (value < condition.min()) {
            LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MINVALUE(condition.value(), value, condition.min());
            throw new ValidationException(msg);
        }
        if (value > condition.max()) {
            LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE(condition.value(), value, condition.max());
            throw new ValidationException(msg);
        }
    }
}
