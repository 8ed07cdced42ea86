/*
 * One SNMPv1/v2c entry: a community string plus the list of addresses it applies to. Both are
 * stored exactly as set.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import java.util.List;

public class JsonSnmpv1v2cSetting extends JsonDataModel {

    private String community;
    /**
     * The list reference is kept as passed, so later changes to that list show through this
     * object.
     */
    private List<JsonSnmpIpAddress> addressList;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public List<JsonSnmpIpAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<JsonSnmpIpAddress> addressList) {
        this.addressList = addressList;
    }
}
