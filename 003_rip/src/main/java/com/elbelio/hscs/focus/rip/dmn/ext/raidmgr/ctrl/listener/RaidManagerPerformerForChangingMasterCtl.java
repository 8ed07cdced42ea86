/*
 * Queues a restart of a storage device's RaidManager instances on a single-thread executor owned
 * by that device, so restarts for one device run one after another and off the caller's thread.
 * Two static maps keyed by device id, shared by all performers, hold a counter and an executor for
 * each device, created together on first use. perform lets at most two callers in at once per
 * device and returns without waiting. The queued task reserves instances, then keeps restarting
 * and stopping them until none stay reserved or the retry limit is spent.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.listener;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Restart Raid Manager instances when Master CTL changed.<br>
 * 
 */
class RaidManagerPerformerForChangingMasterCtl extends RaidManagerPerformer {
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(RaidManagerPerformerForChangingMasterCtl.class);

    /**
     * Counts the callers currently inside perform for each device id. It goes up on entry and down
     * in the finally block, so queued or running tasks are not counted.
     */
    private static Map<String, AtomicInteger> execCounters = new ConcurrentHashMap<String, AtomicInteger>();
    private static Map<String, ExecutorService> executors = new ConcurrentHashMap<String, ExecutorService>();

    public RaidManagerPerformerForChangingMasterCtl(
            RaidManagerController rmController, RaidManagerEnv env,
            StorageEntity storage) {
        super(rmController, env, storage);
    }

    @Override
    public void perform() throws RipException {
        String storageDeviceId = storage.getDevId();
        AtomicInteger execCounter = execCounters.get(storageDeviceId);
        // Lazy creation. initExecutor checks again under a lock, so two callers arriving together
        // for a new device still share one counter and one executor.
        if (execCounter == null) {
            initExecutor(storageDeviceId);
            execCounter = execCounters.get(storageDeviceId);
        }

        // limit number of concurrently submitting callers per storage
        int execCount = execCounter.incrementAndGet();
        try {
            // With two callers already inside, a third gets 3 and returns without submitting. The
            // finally block still takes back its increment.
            if (execCount > 2) {
                return;
            }

            // submit task for restarting Raid Manager instances
            ExecutorService executor = executors.get(storageDeviceId);
            if (executor == null) {
                Assert.fail();
            }
            RaidManagerPerformerTask task = new RaidManagerPerformerTask(
                    rmController, env, storage);
            // The returned future is not kept. With one thread per device, this task starts only
            // after any earlier task for the same device has finished.
            executor.submit(task);
        } finally {
            // Runs on the early return too, so each increment is matched. A count below zero is
            // put back to zero.
            execCount = execCounter.decrementAndGet();
            if (execCount < 0) {
                execCounter.set(0);
            }
        }
    }

    private void initExecutor(String storageDeviceId) {
        // Locks on the counter map so the check and both puts happen as one step for any device
        // id.
        synchronized (execCounters) {
            AtomicInteger execCounter = execCounters.get(storageDeviceId);

            if (execCounter == null) {
                execCounter = new AtomicInteger();
                execCounters.put(storageDeviceId, execCounter);
                ExecutorService executor = Executors
                        .newSingleThreadExecutor(new DaemonThreadFactory());
                executors.put(storageDeviceId, executor);
            }
        }
    }

    /** Inner class for reserving and restarting Raid Manager instances */
    private static class RaidManagerPerformerTask implements Callable<Object> {

        private RaidManagerController rmController;
        private RaidManagerEnv env;
        private StorageEntity storage;

        public RaidManagerPerformerTask(RaidManagerController rmController,
                RaidManagerEnv env, StorageEntity storage) {
            this.rmController = rmController;
            this.env = env;
            this.storage = storage;
        }

        @Override
        public Object call() throws Exception {
            try {
                // Reservation comes first because the restart loop only works on instances that
                // are already reserved.
                reserveInstances(storage);
                restartInstances(storage);
            } catch (Exception e) {
                // The future is discarded by perform, so the failure is logged here.
                LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getStackTrace(e));
                logger.put("call", msg);
                // Rethrown after logging so the future still completes exceptionally.
                throw e;
            }
            return null;
        }

        private void reserveInstances(StorageEntity storage)
                throws RipException {
            rmController.reserveInstances(storage);
        }

        /**
         * Restart reserved general instances and stop reserved local pair and
         * VDKC instances. Retries until no reserved instance remains or the
         * maximum retry count is exceeded.
         */
        private void restartInstances(StorageEntity storage) throws RipException {
            String METHOD_NAME = "restartInstances";
            boolean existsReservedGeneralInstance = true;
            boolean existsReservedLocalPairInstance = true;
            boolean existsReservedVdkcInstance = true;
            int retryCount = 0;

            // Allows the maximum retry count plus one passes. With a maximum of 2, passes run at
            // retry counts 0, 1 and 2, with a sleep after each pass that leaves something
            // reserved. When the passes run out, the method returns normally even if instances are
            // still reserved.
            while (retryCount <= env.getRestartForChangingTargetMaxRetryCount()) {

                // Each kind is handled again only while its last check still found reserved
                // instances, so a kind that has cleared is not touched on later passes.
                if (existsReservedGeneralInstance) {
                    rmController.restartReservedGeneralInstances(storage);
                    existsReservedGeneralInstance = rmController
                            .existsReservedGeneralInstance(storage);
                }

                if (existsReservedLocalPairInstance) {
                    rmController.stopReservedLocalPairInstances(storage);
                    existsReservedLocalPairInstance = rmController
                            .existsReservedLocalPairInstance(storage);
                }

                if (existsReservedVdkcInstance) {
                    rmController.stopReservedVdkcInstances(storage);
                    existsReservedVdkcInstance = rmController
                            .existsReservedVdkcInstance(storage);
                }

                // Leaves as soon as all three kinds are clear, without the sleep.
                if (existsReservedGeneralInstance == false
                        && existsReservedLocalPairInstance == false
                        && existsReservedVdkcInstance == false) {
                    break;
                } else {
                    try {
                        Thread.sleep(env
                                .getRestartForChangingTargetRetryInterval());
                        retryCount++;
                    } catch (InterruptedException e) {
                        LogMsg msg = RipMessage.get()
                                .TRACE_INTERRUPTED_THREAD(e.getMessage());
                        logger.put(METHOD_NAME, msg);
                        break;
                    }
                }
            }
        }
    }
}
