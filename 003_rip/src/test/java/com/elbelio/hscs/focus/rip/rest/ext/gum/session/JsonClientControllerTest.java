package com.elbelio.hscs.focus.rip.rest.ext.gum.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class JsonClientControllerTest {

    @BeforeClass
    public static void setUpConfig() {
        // An access interval of 0 minutes: every storage session is due for its keep-alive at once.
        RestEnv restEnv = new RestEnv();
        // The settings live in a shared holder, so they are set once before any test reads them.
        restEnv.setRestStorageSessionAccessInterval(0);
        RestConfig config = new RestConfig();
        config.setRestEnv(restEnv);
        RestConfigHolder.init(config);
    }

    /** A session on a storage that the JSON client does not serve: a keep-alive fails at once. */
    private static UserSession sessionOnStorageWithoutJson() {
        StorageEntity storage = new StorageEntity();
        storage.setModel(StorageModel.R700);
        UserSession userSession = new UserSession();
        userSession.setAuthentication(new Authentication(1L, storage, "user", "secret"));
        return userSession;
    }

    @Test
    public void keepAliveRunsOnlyForStorageSessionsAndKeepsTheAccessTimeWhenItFails() throws Exception {
        // Without a storage session there is nothing to keep alive, so no client is made.
        UserSession withoutStorageSession = sessionOnStorageWithoutJson();
        JsonClientController.getInstance().updateJsonClientSession(withoutStorageSession);

        UserSession userSession = sessionOnStorageWithoutJson();
        // A session id makes it a storage session, which the 0-minute interval makes due at once.
        userSession.setStorageSessionId("session-1");
        Date accessed = userSession.getStorageSessionAccessedTime();
        // Sleeps so that an updated access time would differ from the one read before the call.
        Thread.sleep(5);
        try {
            JsonClientController.getInstance().updateJsonClientSession(userSession);
            fail("the keep-alive was not tried");
        } catch (JsonInvocationException e) {
            // the storage has no JSON interface
        }
        // A failed keep-alive leaves the access time as it was.
        assertEquals(accessed, userSession.getStorageSessionAccessedTime());
    }
}
