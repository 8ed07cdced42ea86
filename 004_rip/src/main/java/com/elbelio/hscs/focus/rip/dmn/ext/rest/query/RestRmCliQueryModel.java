package com.elbelio.hscs.focus.rip.dmn.ext.rest.query;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query of private-rmclis: the virtual storage the command is for.
 */
public class RestRmCliQueryModel extends QueryModelBase {

    /**
     * Names the virtual storage the command runs for, like the instance query.
     */
    private String virtualSerialNumber;

    public String getVirtualSerialNumber() {
        return virtualSerialNumber;
    }

    public void setVirtualSerialNumber(String virtualSerialNumber) {
        this.virtualSerialNumber = virtualSerialNumber;
    }
}
