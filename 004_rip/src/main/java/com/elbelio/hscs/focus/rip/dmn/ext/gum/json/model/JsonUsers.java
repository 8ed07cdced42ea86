/*
 * Holds the user list of a JSON answer; properties the class lacks are skipped on reading, and the
 * list is stored and returned as the same object.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * Answer of Auth/getUserInfo2: the storage's users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonUsers extends JsonDataModel {

    private List<JsonUser> users;

    public List<JsonUser> getUsers() {
        return users;
    }

    public void setUsers(List<JsonUser> users) {
        this.users = users;
    }
}
