package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.sun.jersey.core.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Credential. This class manages a storage and credential information set to
 * HTTP request header.
 */
public class Credential {

    /**
     * Holds the Base64 text of "userId:password" as taken from the request header.
     */
    private StorageEntity storage;
    private String credentialInfo;

    /**
     * Constructor
     * 
     * @param storage the storage
     * @param credentialInfo the credential information
     */
    public Credential(StorageEntity storage, String credentialInfo) {
        this.storage = storage;
        this.credentialInfo = credentialInfo;
    }

    /**
     * Constructor
     * 
     * @param credit credential
     */
    public Credential(Credential credit) {
        // Copies the references, so both credentials share the same storage object.
        this.storage = credit.storage;
        this.credentialInfo = credit.credentialInfo;
    }

    /**
     * The storage is returned.
     * 
     * @return the storage
     */
    public StorageEntity getStorage() {
        return storage;
    }

    /**
     * The credential information is returned.
     * 
     * @return the credential information
     */
    public String getCredentialInfo() {
        return credentialInfo;
    }

    @Override
    public String toString() {
        StringTokenizer st = null;
        try {
            // Only the user ID part of "userId:password" is shown
            String info =
                new String(Base64.decode(credentialInfo), "UTF-8");
            st = new StringTokenizer(info, ":", true);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this fallback only guards the checked
            // exception.
            st = new StringTokenizer("unknown");
        }
        // Only the first token before ":" is printed so the password never appears; an empty
        // decoded value makes nextToken throw NoSuchElementException.
        String token = st.nextToken();
        return "Credential[" + (":".equals(token) ? "" : token) + "]";
    }
}
