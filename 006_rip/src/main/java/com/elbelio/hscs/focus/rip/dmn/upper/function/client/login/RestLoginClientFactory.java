package com.elbelio.hscs.focus.rip.dmn.upper.function.client.login;

import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.client.handler.RestLoginClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Logs a user in on the REST server of the user's storage (its private login) and gives the
 * account that server answers, with the user's permissions there.
 */
public class RestLoginClientFactory {

    /**
     * The factory keeps no fields, so this one instance can serve every caller at once.
     */
    private static final RestLoginClientFactory FACTORY = new RestLoginClientFactory();

    private RestLoginClientFactory() {
    }

    public static RestLoginClientFactory getFactory() {
        return FACTORY;
    }

    /**
     * @param auth the user (ID and password) and the storage
     * @return the account of the user on the storage's REST server
     * @throws RipException when the login fails
     */
    public AccountInfo executeRestLogin(Authentication auth) throws RipException {
        String credential = auth.getUserId() + ":" + auth.getUserPassword();
        // HTTP Basic scheme: "Basic " plus the Base64 of the UTF-8 bytes of "id:password". For
        // example, "a:b" becomes "Basic YTpi".
        String authorization = "Basic "
                + Base64.getEncoder().encodeToString(credential.getBytes(StandardCharsets.UTF_8));
        // A new RestLoginClient is made for each login. Nothing is kept between calls.
        return new RestLoginClient().postRestLogin(auth.getStorage(), authorization);
    }
}
