package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * A syslog server that the audit log is transferred to (GUM audit log setting).
 */
public class JsonAuditLogServer extends JsonDataModel {

    private String ipAddress;

    /**
     * A string, not a number, so parse it before any arithmetic or range check.
     */
    private String port;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
