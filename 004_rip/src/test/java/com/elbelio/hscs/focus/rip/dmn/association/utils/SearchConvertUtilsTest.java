/*
 * Checks the conversion between integer port IDs and CLn-x port names in both directions for R800
 * and HM700, and the -1 or null answers for ports a model lacks.
 */
package com.elbelio.hscs.focus.rip.dmn.association.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;

import org.junit.Test;

/**
 * Port IDs of the RMI server and port names, per storage model.
 */
public class SearchConvertUtilsTest {

    @Test
    public void portNamesAndIdsGoBothWays() {
        assertEquals("CL1-A", SearchConvertUtils.convertPortIdToString(StorageModel.R800, 0));
        // On R800, CL1-A is ID 0 while CL2-A is ID 18.
        assertEquals(18, SearchConvertUtils.convertPortIdToInt(StorageModel.R800, "CL2-A"));
        // HM700 numbers each cluster from a block of 16.
        assertEquals("CL2-B", SearchConvertUtils.convertPortIdToString(StorageModel.HM700, 17));
        // The reverse of the HM700 case above: CL2-B maps back to 17.
        assertEquals(17, SearchConvertUtils.convertPortIdToInt(StorageModel.HM700, "CL2-B"));
    }

    @Test
    public void portsAModelDoesNotHaveAreNotFound() {
        // A missing port gives -1 as an int and null as a name; UNKNOWN finds no name even for ID
        // 0.
        assertEquals(-1, SearchConvertUtils.convertPortIdToInt(StorageModel.HM800S, "CL1-E"));
        assertNull(SearchConvertUtils.convertPortIdToString(StorageModel.HM800S, 100));
        assertNull(SearchConvertUtils.convertPortIdToString(StorageModel.UNKNOWN, 0));
    }
}
