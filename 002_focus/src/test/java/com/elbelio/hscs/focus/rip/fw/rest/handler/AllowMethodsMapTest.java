/*
 * Registers allowed HTTP methods separately for single-instance and collection URIs, then checks
 * lookups by method name and instance ID and the list text built for each kind.
 */
package com.elbelio.hscs.focus.rip.fw.rest.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The methods allowed on the single-instance URI and on the collection URI of a resource.
 */
public class AllowMethodsMapTest {

    @Test
    public void methodsAreAllowedPerKindOfUri() {
        AllowMethodsMap allows = new AllowMethodsMap();
        allows.setAllowMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        allows.setAllowMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // Any non-null ID, even a list like "1,2", selects the single-instance set, and a null ID
        // selects the collection set; the method name matches regardless of case.
        assertTrue(allows.isAllowed("delete", "1,2"));
        assertFalse(allows.isAllowed("POST", "1,2"));
        assertTrue(allows.isAllowed("POST", null));
        assertFalse(allows.isAllowed("DELETE", null));
        assertFalse(allows.isAllowed("PATCH", null));
        // The list keeps registration order, joined by a comma and a space.
        assertEquals("GET, DELETE", allows.getAllowedMethodList("1,2"));
        assertEquals("GET, POST", allows.getAllowedMethodList(null));
    }

    @Test
    public void nothingIsAllowedOnAKindOfUriThatWasNotSet() {
        AllowMethodsMap allows = new AllowMethodsMap();
        allows.setAllowMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
        // A kind with no registration allows nothing and yields an empty list, not null.
        assertFalse(allows.isAllowed("GET", "1"));
        assertEquals("", allows.getAllowedMethodList("1"));
    }
}
