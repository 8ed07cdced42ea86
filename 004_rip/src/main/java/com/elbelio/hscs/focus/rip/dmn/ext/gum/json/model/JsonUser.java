package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.util.List;

/**
 * A storage user in the JSON I/F (GUM): an element of the answer of Auth/getUserInfo2, and the
 * request of Auth/editUser, which changes the values that it holds (a null value stays as it is).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JsonUser extends JsonDataModel {

    /** User ID. */
    private String userId;

    /** New password (editUser only). */
    private String password;

    /** Names of the user groups that the user belongs to. */
    private List<String> userGroupNames;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Null unless a new password is set. NON_NULL inclusion then leaves it out of the request, so
     * editUser keeps the old password.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getUserGroupNames() {
        return userGroupNames;
    }

    /**
     * A null list is left out of the request, so the current groups stay. An empty list is still
     * sent, as [].
     */
    public void setUserGroupNames(List<String> userGroupNames) {
        this.userGroupNames = userGroupNames;
    }
}
