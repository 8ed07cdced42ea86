package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

/**
 * A JSON-API call that failed in a way that may pass when the whole operation is tried again
 * (a communication failure, or storage data that kept changing while it was read).
 * <p>
 * It wraps the failure as its cause, so that the cause's own cause tells what happened (for
 * example an HttpCommunicationException).
 * </p>
 */
public class JsonInvocationRetryableException extends JsonInvocationException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause the failed call; its message, error information and status code are kept
     */
    public JsonInvocationRetryableException(JsonInvocationException cause) {
        // Reuses the cause's message so the log shows the original failure. The cause is kept so
        // callers can walk down to the communication error.
        super(cause.getMsg(), cause);
    }
}
