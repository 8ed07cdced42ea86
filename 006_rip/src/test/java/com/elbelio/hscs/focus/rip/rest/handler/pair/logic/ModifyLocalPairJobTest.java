/*
 * Checks ModifyLocalPairJob.canSplit on LocalPair lists that differ only in copy mode, with the
 * job built from a type name and nulls.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.Arrays;

import org.junit.Test;

public class ModifyLocalPairJobTest {

    private static LocalPair pair(String copyMode) {
        LocalPair pair = new LocalPair();
        pair.setCopyMode(copyMode);
        return pair;
    }

    @Test
    public void forceSplitOnlyForMigrationOrSnapshotPairs() throws Exception {
        ModifyLocalPairJob job = new ModifyLocalPairJob("LocalCopyPair", null, null, null, null);

        // With the flag true, C and S pairs together pass, while one N pair or a null copy mode
        // fails the list; with the flag false, an N pair passes.
        assertTrue(job.canSplit(Arrays.asList(pair("C"), pair("S")), true));
        assertFalse(job.canSplit(Arrays.asList(pair("C"), pair("N")), true));
        assertFalse(job.canSplit(Arrays.asList(pair(null)), true));
        assertTrue(job.canSplit(Arrays.asList(pair("N")), false));
    }
}
