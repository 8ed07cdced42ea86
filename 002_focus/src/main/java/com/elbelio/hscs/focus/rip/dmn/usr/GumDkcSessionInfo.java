package com.elbelio.hscs.focus.rip.dmn.usr;

/**
 * A session with the storage (DKC) held through one GUM: the GUM's IP address and the session ID
 * that the GUM issued at login. An authentication keeps one per GUM
 * ({@link Authentication#getGumDkcSessionInfo(String)}).
 */
public class GumDkcSessionInfo {

    private final String gumIp;

    private final String storageSessionId;

    /**
     * @param gumIp IP address of the GUM that holds the session
     * @param storageSessionId session ID that the GUM issued
     */
    public GumDkcSessionInfo(String gumIp, String storageSessionId) {
        // Both fields are final and are set only here. A new session ID from a GUM needs a new
        // object.
        this.gumIp = gumIp;
        this.storageSessionId = storageSessionId;
    }

    /**
     * @return IP address of the GUM that holds the session
     */
    public String getGumIp() {
        return gumIp;
    }

    /**
     * @return session ID that the GUM issued
     */
    public String getStorageSessionId() {
        return storageSessionId;
    }
}
