/*
 * Runs RaidManagerPerformerForChangingMasterCtl against a RaidManagerController stub that only
 * counts calls, to see how often each kind of reserved instance is handled. The env allows two
 * retries one unit apart. The stub reports general instances reserved until the second restart,
 * local-pair instances never reserved, and VDKC instances always reserved. The counts then show
 * that a kind is handled again only while it stays reserved, and at most up to the retry count.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RaidManagerPerformerForChangingMasterCtlTest {

    /** Counts the calls; general instances stay reserved for one pass, VDKC ones for good. */
    private static class CountingController extends RaidManagerController {
        final AtomicInteger reserve = new AtomicInteger();
        final AtomicInteger restartGeneral = new AtomicInteger();
        final AtomicInteger stopLocalPair = new AtomicInteger();
        final AtomicInteger stopVdkc = new AtomicInteger();
        /**
         * Released after existsReservedVdkcInstance has been asked three times, so the test can
         * wait for the retries to run instead of sleeping a fixed time.
         */
        final CountDownLatch vdkcChecks = new CountDownLatch(3);

        CountingController(RaidManagerEnv env) {
            super(env, null);
        }

        @Override
        public void reserveInstances(StorageEntity storage) {
            reserve.incrementAndGet();
        }

        @Override
        public void restartReservedGeneralInstances(StorageEntity storage) {
            restartGeneral.incrementAndGet();
        }

        @Override
        public boolean existsReservedGeneralInstance(StorageEntity storage) {
            // True while fewer than two restarts are counted. After the first restart (count 1)
            // the check is true and the performer restarts again. After the second (count 2) it is
            // false and general handling ends.
            return restartGeneral.get() < 2;
        }

        @Override
        public void stopReservedLocalPairInstances(StorageEntity storage) {
            stopLocalPair.incrementAndGet();
        }

        @Override
        public boolean existsReservedLocalPairInstance(StorageEntity storage) {
            // Never reserved, so the local-pair stop is expected only in the first pass.
            return false;
        }

        @Override
        public void stopReservedVdkcInstances(StorageEntity storage) {
            stopVdkc.incrementAndGet();
        }

        @Override
        public boolean existsReservedVdkcInstance(StorageEntity storage) {
            vdkcChecks.countDown();
            // Always reserved, so the VDKC stop keeps being repeated until the retry count runs
            // out.
            return true;
        }
    }

    @Test
    public void eachKindIsHandledAgainOnlyWhileReservedUpToTheRetryCount() throws Exception {
        RaidManagerEnv env = new RaidManagerEnv();
        env.setRestartForChangingTargetMaxRetryCount(2);
        env.setRestartForChangingTargetRetryInterval(1);
        StorageEntity storage = new StorageEntity();
        // The nano time gives each run its own device id.
        storage.setDevId("test-" + System.nanoTime());
        CountingController controller = new CountingController(env);

        new RaidManagerPerformerForChangingMasterCtl(controller, env, storage).perform();

        // Waits up to ten seconds for the third VDKC check. The short sleep after it gives any
        // call still under way time to be counted before the counts are read.
        assertTrue(controller.vdkcChecks.await(10, TimeUnit.SECONDS));
        Thread.sleep(200);
        // Reserving is expected once per perform, not once per retry.
        assertEquals(1, controller.reserve.get());
        // 1 pass + 2 retries for VDKC, which stays reserved; general is done after its 2nd pass
        assertEquals(3, controller.stopVdkc.get());
        assertEquals(2, controller.restartGeneral.get());
        assertEquals(1, controller.stopLocalPair.get());
    }
}
