package com.elbelio.hscs.focus.rip.dmn.usr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

import org.junit.Test;

public class AuthenticationGumDkcSessionTest {

    @Test
    public void reLoginKeepsTheSessionsOfEachGumAndDeleteForgetsOnlyOneGum() {
        StorageEntity storage = new StorageEntity();
        Authentication oldAuth = new Authentication(1L, storage, "user", "secret");
        oldAuth.setGumDkcSessionInfo(new GumDkcSessionInfo("gum1", "s1"));
        oldAuth.setGumDkcSessionInfo(new GumDkcSessionInfo("gum2", "s2"));

        // a new login of the same user takes over the state of the stored one
        Authentication newAuth = new Authentication(0L, storage, "user", "secret", false);
        newAuth.updateAuthorization(oldAuth);
        newAuth.deleteGumDkcSessionInfo("gum1");

        assertNull(newAuth.getGumDkcSessionInfo("gum1"));
        assertEquals("s2", newAuth.getGumDkcSessionInfo("gum2").getStorageSessionId());
    }
}
