package com.elbelio.hscs.focus.rip.rest.handler.user.util;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonUser;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonUsers;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.CreateUserTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.RemoveUserGroupTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * User operations for storages that manage their users through the JSON I/F (GUM).
 */
public class JsonUserUtil {

    /**
     * Changes the user's password.
     * @param template Template of job: user name and new password.
     * @param auth Authentication.
     * @return the user name, or null when the storage has no such user.
     * @throws RipException when the JSON I/F fails.
     */
    public String executeChangeUserSecret(CreateUserTemplate template, Authentication auth) throws RipException {
        // The client is closed on every path, including the early null return and any exception.
        try (JsonClient client = new JsonClient(auth)) {
            // With no matching user, no edit is sent and null tells the caller.
            if (findUser(client, template.getUserName()) == null) {
                return null;
            }
            // The edit carries only the user ID and the password, nothing else of the user.
            JsonUser edit = new JsonUser();
            edit.setUserId(template.getUserName());
            edit.setPassword(template.getPassword());
            client.execute(JsonInterface.EditUser, edit);
            return template.getUserName();
        }
    }

    /**
     * Removes the user from the given user groups.
     * @param template Template of job: user name and user group names.
     * @param auth Authentication.
     * @return the user name, or null when the storage has no such user.
     * @throws RipException when the JSON I/F fails.
     */
    public String executeRemoveUserGroup(RemoveUserGroupTemplate template, Authentication auth) throws RipException {
        try (JsonClient client = new JsonClient(auth)) {
            // Looked up first so the edit can be built from the user's current groups.
            JsonUser user = findUser(client, template.getVarUserName());
            if (user == null) {
                return null;
            }
            // The removal works on a new list, so the fetched user object is not changed. A null
            // group list counts as empty.
            List<String> groups = new ArrayList<String>();
            if (user.getUserGroupNames() != null) {
                groups.addAll(user.getUserGroupNames());
            }
            // Every occurrence of each requested name is removed. For example, a user in [a, b, c]
            // with request [b, x] gets the list [a, c].
            groups.removeAll(Arrays.asList(template.getUserGroupNames()));
            // The edit carries the whole remaining list, not the names to remove.
            JsonUser edit = new JsonUser();
            edit.setUserId(user.getUserId());
            edit.setUserGroupNames(groups);
            client.execute(JsonInterface.EditUser, edit);
            // Returns the ID as the storage reports it, which equals the requested name.
            return user.getUserId();
        }
    }

    /**
     * Fetches the full user list on each call and returns the first user whose ID equals the name.
     * Returns null when the name is null, the body is missing, or the list is missing.
     */
    private static JsonUser findUser(JsonClient client, String userName) throws RipException {
        JsonUsers users = client.execute(JsonInterface.GetUserInfo2).getBody(JsonUsers.class);
        if (users != null && users.getUsers() != null) {
            for (JsonUser user : users.getUsers()) {
                if (userName != null && userName.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }
}
