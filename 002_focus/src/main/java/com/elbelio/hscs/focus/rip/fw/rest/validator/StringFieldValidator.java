package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.regex.Pattern;

/**
 * Checks a String field against its {@link ValidateConditionString}: the length bounds, the
 * regular expressions (the whole value must match one of them) and, with defaultCheck and a
 * number class in as, that the text reads as a number of that class.
 */
public class StringFieldValidator implements IFieldValidator<String> {

    @Override
    public void validate(BeanUtil.Accessor accessor, String value) throws ValidationException {
        ValidateConditionString condition = accessor.findAnnotation(ValidateConditionString.class);
        if (condition == null || value == null) {
            return;
        }
        validate(condition, value);
    }

    /**
     * Checks one value against the condition.
     * @param condition condition of the field
     * @param value value, not null
     * @throws ValidationException if the value breaks the condition
     */
    void validate(ValidateConditionString condition, String value) throws ValidationException {
        String name = condition.value();

        // Length counts UTF-16 chars as String.length does; both bounds are inclusive.
        if (value.length() < condition.minLength()) {
            LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MINNUM(name, value.length(), condition.minLength());
            throw new ValidationException(msg);
        }
        if (value.length() > condition.maxLength()) {
            LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXNUM(name, value.length(), condition.maxLength());
            throw new ValidationException(msg);
        }

        // An empty regexp list matches nothing, so every value then fails.
        boolean matched = false;
        for (String regexp : condition.regexp()) {
            // matches() needs the whole value to match, and DOTALL lets "." cross line breaks.
            // Each pattern is compiled on every call.
            if (Pattern.compile(regexp, Pattern.DOTALL).matcher(value).matches()) {
                matched = true;
                break;
            }
        }
        // A regexp miss and a failed number check give the same invalid-character message.
        if (!matched || (condition.defaultCheck() && !isNumberOf(condition.as(), value))) {
            LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(name, value);
            throw new ValidationException(msg);
        }
    }

    /**
     * @return true when the class is Number itself (no number asked for) or the text reads as a
     *         number of the class
     */
    private boolean isNumberOf(Class<? extends Number> as, String value) {
        // With Integer.class, "12" passes and "12a" fails; Short rejects "40000" as out of range.
        try {
            if (as == Integer.class) {
                Integer.parseInt(value);
            } else if (as == Long.class) {
                Long.parseLong(value);
            } else if (as == Short.class) {
                Short.parseShort(value);
            } else if (as != Number.class) {
                // Any other Number subclass is read as a double, so "1.5" and "1e3" pass; Number
                // itself passes any text.
                Double.parseDouble(value);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
