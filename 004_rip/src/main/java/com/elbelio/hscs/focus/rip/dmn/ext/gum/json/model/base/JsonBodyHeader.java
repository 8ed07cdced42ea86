package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Header of a GUM JSON-API body: the service and action called and, in an answer, the return
 * code (a "part-number" code such as "016095-200000"). A request sends an empty return code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonBodyHeader {

    private String service;

    private String action;

    private String returnCode;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Empty in a request and the storage's code in an answer. Compare the code as a whole string.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
