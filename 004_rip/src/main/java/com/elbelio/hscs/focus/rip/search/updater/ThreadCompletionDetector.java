/*
 * Runs on the executor's single detector thread. It blocks on the completion service for each
 * finished updater, clears that task from the maps shared with FetchUpdateTaskExecutor, and then
 * puts a token into the SynchronousQueue. The put blocks until the executor's loop takes the
 * token, so each completion is handed over before the next is handled. Stopping requires close
 * followed by an interrupt.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;

class ThreadCompletionDetector implements Callable<Integer>{

    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(ThreadCompletionDetector.class);

    private ConcurrentHashMap<Future<String>, FetchUpdateTask> futures;
    private SynchronousQueue<Object> notificationQueue;
    private ConcurrentHashMap<String, Boolean> onGoingStorages;
    private CompletionService<String> completionService;
    /**
     * Checked only when an exception interrupts the loop; set through close.
     */
    private boolean stopRequested = false;

    public ThreadCompletionDetector(ConcurrentHashMap<Future<String>,
                                                FetchUpdateTask> onGoingTasks,
                             CompletionService<String> completionService,
                             ConcurrentHashMap<String, Boolean> onGoingStorages,
                             SynchronousQueue<Object> taskExecutionControlQueue) {
        this.futures = onGoingTasks;
        this.completionService = completionService;
        this.onGoingStorages = onGoingStorages;
        this.notificationQueue = taskExecutionControlQueue;
    }

    @Override
    public Integer call() throws Exception {
        while (true) {
            try {
                // Blocks until any submitted updater finishes, in completion order rather than
                // submission order.
                final Future<String> future = completionService.take();
                // If the updater threw, get raises ExecutionException, so neither map is cleared
                // and no token is put for that task; the loop goes on unless stop was requested.
                handleCompleteTask(future);
                notificationQueue.put(FetchUpdateTaskExecutor.NOTIFICATION);
            } catch (InterruptedException | ExecutionException e) {
                if (stopRequested) {
                    break;
                }
            }
        }
        return 0;
    }

    private void handleCompleteTask(Future<String> future) throws InterruptedException,
                                                    ExecutionException {
        final String methodName = "handleCompleteTask";
        // The updater's result is read as the device id keyed in onGoingStorages.
        final String saDevId = future.get();
        onGoingStorages.remove(saDevId);
        // Logged before the future is removed, so the task is still available for the message.
        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Task completed. " + "FetchUpdateTask:" + futures.get(future));
        logger.put(methodName, msg);

        futures.remove(future);
    }

    /**
     * Must be called before the detector thread is interrupted, or the interrupt is treated as
     * spurious and the loop waits again.
     */
    void close() {
        stopRequested = true;
    }
}
