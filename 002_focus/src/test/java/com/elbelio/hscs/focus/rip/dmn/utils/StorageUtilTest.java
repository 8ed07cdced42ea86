/*
 * Checks three StorageUtil helpers with literal values: packing an LDEV number from three parts,
 * comparing a micro version against a minimum, and choosing the GUM address of a StorageEntity.
 */
package com.elbelio.hscs.focus.rip.dmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

import org.junit.Test;

public class StorageUtilTest {

    @Test
    public void ldevNumberIsLdkcCuAndLdev() {
        // Worked example: the first argument is shifted left 16 bits and the second 8, and the
        // third is added, so 1, 0x02 and 0x03 give 0x10203 (66051).
        assertEquals(0x10203, StorageUtil.convertLdevNumber(1, 0x02, 0x03));
        assertEquals(255, StorageUtil.convertLdevNumber(0, 0, 255));
    }

    @Test
    public void microVersionIsSupportedFromTheGivenOneOn() {
        assertTrue(StorageUtil.isSupportedMicroVersion("83-01-01/00", "83-01-01/00"));
        assertTrue(StorageUtil.isSupportedMicroVersion("83-04-02-40/00", "83-01-20/00"));
        assertTrue(StorageUtil.isSupportedMicroVersion("88-01-01", "83-03-20/01"));
        // The same three leading fields as the minimum, yet refused, so the comparison does not
        // stop at the leading fields.
        assertFalse(StorageUtil.isSupportedMicroVersion("83-03-20-40/00", "83-03-20/01"));
        assertFalse(StorageUtil.isSupportedMicroVersion("83-01-10-60/00", "83-01-20/00"));
    }

    @Test
    public void unreadableMicroVersionIsNotSupported() {
        // Null, empty or non-numeric text yields false instead of an exception.
        assertFalse(StorageUtil.isSupportedMicroVersion(null, "83-01-01/00"));
        assertFalse(StorageUtil.isSupportedMicroVersion("", "83-01-01/00"));
        assertFalse(StorageUtil.isSupportedMicroVersion("V83", "83-01-01/00"));
    }

    @Test
    public void gumAddressFallsBackToController2() {
        StorageEntity storage = new StorageEntity();
        storage.setGum1Ip("192.0.2.1");
        storage.setGum2Ip("192.0.2.2");
        assertEquals("192.0.2.1", StorageUtil.getTargetGumIpAddress(storage));
        // An empty first address counts as unset, so the second is used; with both unset the
        // result is null.
        storage.setGum1Ip("");
        assertEquals("192.0.2.2", StorageUtil.getTargetGumIpAddress(storage));
        storage.setGum2Ip(null);
        assertNull(StorageUtil.getTargetGumIpAddress(storage));
    }
}
