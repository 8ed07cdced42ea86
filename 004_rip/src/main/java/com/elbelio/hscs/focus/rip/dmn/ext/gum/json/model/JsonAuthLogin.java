/*
 * Carries the credentials that JsonWithoutAuthenticationUtil copies from an Authentication before
 * it sends Auth/login through a GUM.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * Body of the login call (Auth/login): the user and the password.
 */
public class JsonAuthLogin extends JsonDataModel {

    /**
     * Both fields stay null until set, and login sets both.
     */
    private String userId;

    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
