package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;

import java.util.Collection;
import java.util.List;

/**
 * Checks that every mandatory parameter of a rule has a value.
 */
public class MandatoryElementValidator {

    /**
     * A null list means there are no mandatory parameters. It fails on the first parameter whose
     * value is null. An empty string counts as given, because only null fails.
     */
    public <T extends ModelBase> void validate(List<ParamElement> mandatories, T modelData,
            Collection<BeanUtil.Accessor> accessors) throws ValidationException {
        if (mandatories == null) {
            return;
        }

        for (ParamElement param : mandatories) {
            if (ParamValues.get(param.getName(), modelData, accessors) == null) {
                LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                throw new ValidationException(msg);
            }
        }
    }

    /**
     * Reads a parameter of a rule from the model.
     */
    static final class ParamValues {

        private ParamValues() {
        }

        /**
         * @return the value of the field that the rule names; a name that the model does not have
         *         is an error of the rule file
         */
        static <T extends ModelBase> Object get(String fieldName, T modelData,
                Collection<BeanUtil.Accessor> accessors) {
            // Names must match exactly, case included. If two accessors share a name, the first
            // one wins.
            for (BeanUtil.Accessor accessor : accessors) {
                if (accessor.getField().getName().equals(fieldName)) {
                    return accessor.getValue(modelData);
                }
            }
            // A name the model lacks is a fault of the rule file, not of the request, so it fails
            // through Assert rather than as a ValidationException.
            throw Assert.fail("The \"" + fieldName + "\" in the validation xml file is not defined data model.");
        }
    }
}
