/*
 * Pins the mapping from each JobState to its coarser JobStatus and the numeric orders of both
 * enums. A later point in a job's life must have a larger order, and the three end states share
 * one order.
 */
package com.elbelio.hscs.focus.rip.dmn.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JobStateTest {

    /** JobController marks only Initializing jobs Failed at startup; the others become Unknown. */
    @Test
    public void eachStateBelongsToItsStatus() {
        assertEquals(JobStatus.Initializing, JobState.Queued.status());
        assertEquals(JobStatus.Running, JobState.Started.status());
        assertEquals(JobStatus.Running, JobState.StorageAccepted.status());
        assertEquals(JobStatus.Completed, JobState.Succeeded.status());
        // Failed and Unknown map to Completed just as Succeeded does, so a finished job counts as
        // Completed whatever its outcome.
        assertEquals(JobStatus.Completed, JobState.Failed.status());
        assertEquals(JobStatus.Completed, JobState.Unknown.status());
    }

    /** JobMonitor waits until a job has reached a state or status by comparing orders. */
    @Test
    public void ordersFollowTheLifeOfAJob() {
        assertTrue(JobState.Queued.order() < JobState.Started.order());
        assertTrue(JobState.Started.order() < JobState.StorageAccepted.order());
        assertTrue(JobState.StorageAccepted.order() < JobState.Succeeded.order());
        // With equal orders no end state ranks after another, so comparing orders cannot tell
        // Succeeded from Failed or Unknown.
        assertEquals(JobState.Succeeded.order(), JobState.Failed.order());
        assertEquals(JobState.Succeeded.order(), JobState.Unknown.order());
        assertTrue(JobStatus.Initializing.order() < JobStatus.Running.order());
        assertTrue(JobStatus.Running.order() < JobStatus.Completed.order());
    }
}
