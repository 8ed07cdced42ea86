/*
 * One SNMPv3 request-side user entry. It pairs a user name with separate authentication and
 * encryption sub-objects, and each is stored by reference with no checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

public class JsonSnmpv3RequestAuthSetting extends JsonDataModel {

    private String userName;
    /**
     * Authentication and encryption are separate objects, so either may be set or left null on its
     * own.
     */
    private JsonSnmpAuthentication auth;
    private JsonSnmpEncryption encryption;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public JsonSnmpAuthentication getAuth() {
        return auth;
    }

    public void setAuth(JsonSnmpAuthentication auth) {
        this.auth = auth;
    }

    public JsonSnmpEncryption getEncryption() {
        return encryption;
    }

    public void setEncryption(JsonSnmpEncryption encryption) {
        this.encryption = encryption;
    }
}
