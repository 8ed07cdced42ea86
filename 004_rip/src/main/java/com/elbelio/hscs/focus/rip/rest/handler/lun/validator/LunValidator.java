/*
 * Validates LUN requests by running the GET checks in LunValidatorUtil when the HTTP method is
 * GET, compared case-insensitively, and lets every other method pass.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;

public class LunValidator implements IRestValidator {

    @Override
    public void validate(ValidationInfo info) throws RipException {
        if ("GET".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            LunValidatorUtil.validateGET(info);
        }
    }
}
