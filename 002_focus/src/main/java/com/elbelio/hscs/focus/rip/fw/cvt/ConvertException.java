package com.elbelio.hscs.focus.rip.fw.cvt;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * A value could not be converted to the type of its field.
 * <p>
 * A converter throws it with no message and the name of the target type; the caller then builds
 * the message from the field and the value. A caller that already knows the message throws it with
 * the message and the HTTP status to answer.
 */
@SuppressWarnings("serial")
public class ConvertException extends RestException {

    /** Bad Request */
    private static final int BAD_REQUEST = 400;

    /** Name of the type that the value could not be converted to */
    private final String type;

    /**
     * constructor
     * @param msg message, or null to let the caller build it
     * @param type name of the target type
     */
    public ConvertException(LogMsg msg, String type) {
        // The converter form always answers 400 Bad Request.
        super(BAD_REQUEST, msg);
        this.type = type;
    }

    /**
     * constructor
     * @param statusCode HTTP status
     * @param msg message
     */
    public ConvertException(int statusCode, LogMsg msg) {
        super(statusCode, msg);
        // With no type, getMessage relies on msg; a null msg here would read "Cannot convert to
        // null".
        this.type = null;
    }

    /**
     * @return name of the target type, or null when not known
     */
    public String getType() {
        return type;
    }

    @Override
    public String getMessage() {
        // A converter gives no message; tell at least the type then.
        return getMsg() == null ? "Cannot convert to " + type : super.getMessage();
    }

    @Override
    public String getLocalizedMessage() {
        // Without a message, the localized text is the same "Cannot convert to <type>" text.
        return getMsg() == null ? getMessage() : super.getLocalizedMessage();
    }
}
