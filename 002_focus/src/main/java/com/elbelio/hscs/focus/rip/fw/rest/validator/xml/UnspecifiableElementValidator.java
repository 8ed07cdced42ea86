/*
 * Checks each parameter of the unspecifiable group in turn; the first one that the model holds a
 * value for stops the check with a validation error.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;

import java.util.Collection;

/**
 * Checks that no parameter that a rule marks unspecifiable has a value.
 */
public class UnspecifiableElementValidator {

    public <T extends ModelBase> void validate(ParamsElement unspecifiable, T modelData,
            Collection<BeanUtil.Accessor> accessors) throws ValidationException {
        // A rule without an unspecifiable element checks nothing.
        if (unspecifiable == null) {
            return;
        }

        for (ParamElement param : unspecifiable.getParam()) {
            // The lookup fails with an assertion when the name is no field of the model, so a
            // misspelt name in a rule file stops the request.
            if (MandatoryElementValidator.ParamValues.get(param.getName(), modelData, accessors) != null) {
                RipMessage message = RipMessage.get();
                LogMsg msg = new LogMsg(message.LMD_FW_REST_VALIDATOR_UNSPECIFIABLE_PARAMETERS);
                throw new ValidationException(msg);
            }
        }
    }
}
