/*
 * Holds audit-log transfer settings as a JSON data model. Each field is a plain String except
 * servers, which is a list of JsonAuditLogServer entries. Every field has a getter/setter pair
 * with no checks or conversion, and stays null until its setter runs.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import java.util.List;

public class JsonAuditLogSetting extends JsonDataModel {
    private String transferProtocol;
    /**
     * The setter keeps the caller's list itself and stores null as given, so later changes to that
     * list show through getServers.
     */
    private List<JsonAuditLogServer> servers;
    private String locationName;
    private String retry;
    private String retryInterval;
    private String detail;

    public String getTransferProtocol() {
        return transferProtocol;
    }

    public void setTransferProtocol(String transferProtocol) {
        this.transferProtocol = transferProtocol;
    }

    public List<JsonAuditLogServer> getServers() {
        return servers;
    }

    public void setServers(List<JsonAuditLogServer> servers) {
        this.servers = servers;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getRetry() {
        return retry;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

    public String getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(String retryInterval) {
        this.retryInterval = retryInterval;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
