package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

/**
 * Releasing the DKC lock through the JSON-API failed.
 */
public class JsonUnlockFailedException extends JsonInvocationException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause the failed release call; its message, error information and status code are kept
     */
    public JsonUnlockFailedException(JsonInvocationException cause) {
        // Keeps the failed call as its cause, so the storage's error information stays reachable.
        super(cause.getMsg(), cause);
    }
}
