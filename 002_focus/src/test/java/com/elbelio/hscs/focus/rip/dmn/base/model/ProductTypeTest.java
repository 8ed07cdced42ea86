package com.elbelio.hscs.focus.rip.dmn.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ProductTypeTest {

    /** ReplacementWordsUtil reads one column per product type, at index(), in rows of values().length words. */
    @Test
    public void indexesAreTheColumnsOfTheWordFile() {
        Set<Integer> indexes = new HashSet<Integer>();
        for (ProductType type : ProductType.values()) {
            // Each index must be a valid column, 0 to values().length - 1.
            assertTrue(type.index() >= 0 && type.index() < ProductType.values().length);
            indexes.add(type.index());
        }
        // With the range check above, equal sizes mean no two types share a column.
        assertEquals(ProductType.values().length, indexes.size());
    }

    /** InitServlet fills the storage device list only on the SVP, and repeats it only on the MApp. */
    @Test
    public void onlyTheSvpProductsRunOnTheSvp() {
        assertTrue(ProductType.PLATFORM_REST_SVP.isOnSVP());
        // The MApp product also counts as on the SVP, so the device list is filled there too.
        assertTrue(ProductType.PLATFORM_REST_MAPP.isOnSVP());
        assertFalse(ProductType.HCS_REST.isOnSVP());
        // GUM is neither HCS nor SVP, and isOnSVP is false for it.
        assertFalse(ProductType.PLATFORM_REST_GUM.isOnSVP());
        assertTrue(ProductType.PLATFORM_REST_MAPP.isOnMApp());
        assertFalse(ProductType.PLATFORM_REST_SVP.isOnMApp());
    }
}
