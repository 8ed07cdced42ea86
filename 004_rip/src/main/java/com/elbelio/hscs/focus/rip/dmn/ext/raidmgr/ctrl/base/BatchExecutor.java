package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Runs a batch of tasks (e.g. starting or stopping horcm instances) on a few threads at once and
 * waits until all of them have ended.
 */
public class BatchExecutor {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(BatchExecutor.class);

    /**
     * A task of a batch.
     */
    public interface ITask {

        /**
         * Runs the task.
         *
         * @throws RipException the task failed
         */
        void execute() throws RipException;
    }

    /** The tasks, in the order they were added. */
    private final List<ITask> tasks = new ArrayList<ITask>();

    /**
     * @param task a task to run in the batch
     */
    public void addTask(ITask task) {
        tasks.add(task);
    }

    /**
     * Runs every task, on at most maxThread threads, and waits until all have ended. A failed task
     * does not stop the others.
     *
     * @param maxThread the number of tasks run at once (at least 1)
     * @return the errors of the tasks that failed, empty when none did
     */
    public List<Throwable> start(int maxThread) {
        // Synchronized because tasks on several pool threads may add their errors at the same
        // time.
        final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
        // No pool is made for an empty batch.
        if (tasks.isEmpty()) {
            return errors;
        }
        // Never more threads than tasks, and at least one even when maxThread is 0 or negative.
        // For example, maxThread 8 with 3 tasks gives 3 threads.
        ExecutorService service = Executors.newFixedThreadPool(
                Math.max(1, Math.min(maxThread, tasks.size())), new DaemonThreadFactory());
        try {
            for (final ITask task : tasks) {
                service.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.execute();
                        } catch (Throwable t) {
                            errors.add(t);
                        }
                    }
                });
            }
        } finally {
            // In finally, so the pool is shut down even when a submit fails. Tasks already queued
            // still run.
            service.shutdown();
        }
        boolean interrupted = false;
        // An interrupt does not cut this wait short; it is only remembered until every task has
        // ended.
        while (!service.isTerminated()) {
            try {
                service.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // Restores the interrupt flag so the caller can still see it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return new ArrayList<Throwable>(errors);
    }

    /**
     * Runs every task as {@link #start(int)} does; when any of them failed, the errors are logged
     * and the batch fails with msg.
     *
     * @param maxThread the number of tasks run at once
     * @param msg the message of the error when a task failed
     * @throws RipException a task failed (the cause is the first error)
     */
    public void invoke(int maxThread, LogMsg msg) throws RipException {
        final String METHOD_NAME = "invoke";
        List<Throwable> errors = start(maxThread);
        if (errors.isEmpty()) {
            return;
        }
        for (Throwable t : errors) {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t)));
        }
        // Only the first error becomes the cause; the others appear only in the log above.
        throw new RipException(msg, errors.get(0));
    }
}
