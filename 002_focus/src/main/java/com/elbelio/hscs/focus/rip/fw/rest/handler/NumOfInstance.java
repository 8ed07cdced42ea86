package com.elbelio.hscs.focus.rip.fw.rest.handler;

/**
 * How many instances a request addresses: one instance URI, the collection URI, or either
 * (INDEFINITE, used by actions whose URI is not split that way).
 */
public enum NumOfInstance
{
    /**
     * UriType compares these by identity, so each value is one map key.
     */
    SINGLE,
    COLLECTION,
    INDEFINITE;
}
