/*
 * A plain holder for the port type and port attribute filters of a port query. Neither field
 * declares a request key, a conversion or a validator, so the accessors are all this class adds to
 * QueryModelBase.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

public class PortQueryModel extends QueryModelBase{

    private String portType;

    private String portAttributes;

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getPortAttributes() {
        return portAttributes;
    }

    public void setPortAttributes(String portAttributes) {
        this.portAttributes = portAttributes;
    }

}
