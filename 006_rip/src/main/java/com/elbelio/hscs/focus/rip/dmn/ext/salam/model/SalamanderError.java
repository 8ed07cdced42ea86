package com.elbelio.hscs.focus.rip.dmn.ext.salam.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body of an error answer of Salamander.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalamanderError extends ModelBase {

    /** The code of the error, when Salamander gives one. */
    private String errorCode;

    /**
     * Null when the error body has no code; SalamanderErrorHandler then uses its general
     * internal-error message.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
