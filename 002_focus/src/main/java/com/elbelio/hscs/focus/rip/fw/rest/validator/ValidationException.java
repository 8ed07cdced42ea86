package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * A request value failed validation. It answers 400 (Bad Request) unless a status is given.
 */
public class ValidationException extends RestException {

    private static final int BAD_REQUEST = 400;

    public ValidationException(LogMsg msg) {
        super(BAD_REQUEST, msg);
    }

    public ValidationException(LogMsg msg, Throwable cause) {
        super(BAD_REQUEST, msg, cause);
    }

    /**
     * Lets a caller pick a status other than 400; this form takes no cause.
     */
    public ValidationException(int statusCode, LogMsg msg) {
        super(statusCode, msg);
    }
}
