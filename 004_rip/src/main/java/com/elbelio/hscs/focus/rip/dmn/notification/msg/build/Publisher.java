/*
 * Fans one operation message out to every publisher registered for a storage serial. publish asks
 * PublishingConnectionManager for the publisher IDs and submits one PublishWorker per ID to a new
 * fixed pool. It then blocks on each Future before shutting the pool down, so the call returns
 * only after all workers end.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublishingConnectionManager;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang.exception.ExceptionUtils;

public final class Publisher {
    private static ICnLogger logger = CnLoggerFactory.getLogger(Publisher.class);

    /**
     * Eagerly created singleton reached through getInstance; no per-call state is kept in fields.
     */
    private static final Publisher instance = new Publisher();

    private Publisher() {

    }

    public static Publisher getInstance() {
        return instance;
    }

    /**
     * The operation message is logged once here before any worker runs.
     */
    public void publish(int saSerial, String OperationMessage,
            String connectionRecoveryMessage) throws RipException {
        String METHOD_NAME = "publish";
        logger.beginMethod(METHOD_NAME, "saSerial=" + saSerial);

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(OperationMessage);
        logger.put(METHOD_NAME, msg);

        ExecutorService executorThreadPool = null;
        try {
            // A RipException from this lookup propagates to the caller; the finally block still
            // ends the method log.
            List<String> publisherIds = PublishingConnectionManager.getInstance().getpublisherIds(saSerial);
            // a fixed thread pool needs at least one thread
            executorThreadPool = Executors.newFixedThreadPool(Math.max(1, publisherIds.size()));

            List<Future<?>> futureList = new ArrayList<Future<?>>();
            // Example: three IDs give a pool of three, so all three publishes run at once. Zero
            // IDs give a pool of one with no tasks, and publish returns right after shutdown.
            for (String publisherId : publisherIds) {
                PublishWorker publishWorker = new PublishWorker(publisherId, OperationMessage, connectionRecoveryMessage);
                Future<?> future = executorThreadPool.submit(publishWorker);
                futureList.add(future);
            }
            for (Future<?> future : futureList) {
                // inspect result
                try {
                    // get blocks until that worker ends. Failures are logged per future, so one
                    // bad worker does not stop the wait on the rest.
                    future.get();
                } catch (InterruptedException | ExecutionException e) {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
                }
            }
        } finally {
            if (executorThreadPool != null) {
                // shutdown lets submitted tasks finish but accepts no more. A new pool is built on
                // every call, so each one must be shut down to release its threads.
                executorThreadPool.shutdown();
            }
            logger.endMethod(METHOD_NAME);
        }
    }
}
