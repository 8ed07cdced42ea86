package com.elbelio.hscs.focus.rip.dmn.ext.rest.query;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query of private-remote-rest-instances: the virtual storage the instance is for.
 */
public class RestRemoteRestInstanceQuery extends QueryModelBase {

    /**
     * Sent as a query parameter naming the virtual storage; null when not set.
     */
    private String virtualSerialNumber;

    public String getVirtualSerialNumber() {
        return virtualSerialNumber;
    }

    public void setVirtualSerialNumber(String virtualSerialNumber) {
        this.virtualSerialNumber = virtualSerialNumber;
    }
}
