package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

/**
 * JSON interface that has a specified context path.
 */
public enum JsonSpecifiedInterface {

    // Upload API
    FileUpload("/cgi-bin/upload.cgi", false);

    /** context path of the interface */
    private String contextPath;

    /** Whether controller is returned json format */
    private boolean isJsonFormat;

    /**
     * constructor
     */
    private JsonSpecifiedInterface(String contextPath, boolean isJsonFormat) {
        // Unlike JsonInterface, each constant here carries its own context path instead of a
        // shared one.
        this.contextPath = contextPath;
        // When this is false, the controller's reply is not JSON and must not be parsed as a JSON
        // body.
        this.isJsonFormat = isJsonFormat;
    }

    /**
     * Context path for the JSON interface
     * 
     * @return Context path for the JSON interface
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * Return json whether format or not
     * 
     * @return true : json format, false : else
     */
    public boolean isJsonFormat() {
        return isJsonFormat;
    }

}
