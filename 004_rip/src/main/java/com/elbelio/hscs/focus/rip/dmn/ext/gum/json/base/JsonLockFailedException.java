package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

/**
 * Taking the DKC lock through the JSON-API failed.
 */
public class JsonLockFailedException extends JsonInvocationException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause the failed lock call; its message, error information and status code are kept
     */
    public JsonLockFailedException(JsonInvocationException cause) {
        // Reuses the failed call's message, so the lock failure logs as the underlying error.
        super(cause.getMsg(), cause);
    }
}
