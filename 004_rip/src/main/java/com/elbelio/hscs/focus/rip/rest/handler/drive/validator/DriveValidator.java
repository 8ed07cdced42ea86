/*
 * Validates drive REST requests in two steps. First it rejects any storage whose series is not
 * supported. Then it hands GET and PUT requests to the matching checks in DriveValidatorUtil.
 */
package com.elbelio.hscs.focus.rip.rest.handler.drive.validator;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;

import java.util.Arrays;

public class DriveValidator implements IRestValidator {

    /**
     * The storage check runs before any parameter check, so an unsupported storage gets its error
     * even when the query is also malformed.
     */
    @Override
    public void validate(ValidationInfo info) throws RipException {

        // Validate whether the storage is supported.
        DriveValidatorUtil.checkStorageEligiblity(info, Arrays.asList(StorageSeries.HM800));

        // Validate query parameters / Resource ID
        if ("GET".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            // The HTTP method is matched case-insensitively. Methods other than GET and PUT get
            // only the storage check.
            DriveValidatorUtil.validateGET(info);
        } else if ("PUT".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            DriveValidatorUtil.validatePUT(info);
        }
    }
}
