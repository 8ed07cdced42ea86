/*
 * Schedules fetch-update tasks per storage device. Callers add tasks to per-device waiting deques
 * through registerTask, and the call loop picks the waiting head with the lowest sequence number
 * among devices with nothing running. It builds an updater through FetchUpdaterFactory and submits
 * it to a fixed thread pool. onGoingStorages (device id to whether the running task is
 * all-refresh) and onGoingTasks (future to task) are shared with a ThreadCompletionDetector on its
 * own single thread, which removes finished entries and then puts a token into the
 * SynchronousQueue. Each scheduling pass starts by taking one such token, and stop ends the loop
 * and shuts both executors down.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.db.object.refreshstatus.RefreshStatusEntityRegister;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.exception.ExceptionUtils;

class FetchUpdateTaskExecutor implements Callable<Integer> {

    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(FetchUpdateTaskExecutor.class);

    /**
     * A SynchronousQueue holds no tokens, so the detector's put blocks until this executor's loop
     * takes it; scheduling is paced by those hand-offs.
     */
    private SynchronousQueue<Object> notificationQueue;
    /**
     * Only its identity matters; it is the object the detector hands over after each completed
     * task.
     */
    static final Object NOTIFICATION = new Object();

    /**
     * Waiting tasks keyed by storage device id. The deques are not thread-safe, so registerTask
     * and getNextTask synchronize on this executor.
     */
    private ConcurrentHashMap<String, ArrayDeque<FetchUpdateTask>> waitingTasks =
            new ConcurrentHashMap<String, ArrayDeque<FetchUpdateTask>>();

    /**
     * Device id to the isAllRefresh result of its running task; presence marks the device busy,
     * and the true values are counted against refreshMaxTaskCount.
     */
    private ConcurrentHashMap<String, Boolean> onGoingStorages =
            new ConcurrentHashMap<String, Boolean>();

    private final ExecutorService executorService;
    private final CompletionService<String> completionService;

    //key: Future, Value: the task being executed.
    private ConcurrentHashMap<Future<String>, FetchUpdateTask> onGoingTasks =
            new ConcurrentHashMap<Future<String>, FetchUpdateTask>();

    /**
     * Built over the same onGoingTasks, onGoingStorages, completion service and notification
     * queue, so its removals are what free devices and threads here.
     */
    private ThreadCompletionDetector detector;
    private ExecutorService detectorService = Executors.newSingleThreadExecutor();
    private Future<Integer> detectorFuture;

    private SearchRipManagerContext searchContext;

    /**
     * Size of the thread pool and the limit on onGoingTasks before another task may start.
     */
    private final int threadTaskCount;
    private final int refreshMaxTaskCount;
    /**
     * Seconds that stopExecutorService waits for running updaters before forcing shutdown.
     */
    private final long threadStopWaitTime;
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    /**
     * Set by stop; the loops read it to tell a shutdown interrupt from any other interrupt.
     */
    private boolean stopRequested = false;

    /**
     * The detector starts running as soon as the executor is built, before call is ever invoked.
     */
    public FetchUpdateTaskExecutor(SearchRipManagerContext searchContext, SynchronousQueue<Object> notificationQueue) {
        threadStopWaitTime = searchContext.getSearchEnv().getDbUpdateTaskStopWaitTime();
        threadTaskCount = searchContext.getSearchEnv().getDbUpdateTaskCount();
        refreshMaxTaskCount = searchContext.getSearchEnv().getRefreshTaskMaxCount();
        executorService = Executors.newFixedThreadPool(threadTaskCount);
        completionService = new ExecutorCompletionService<String>(executorService);
        detector = new ThreadCompletionDetector(onGoingTasks, completionService, onGoingStorages, notificationQueue);
        detectorFuture = detectorService.submit(detector);
        this.searchContext = searchContext;
        this.notificationQueue = notificationQueue;
    }

    /**
     * True only when the device has a deque holding at least one waiting task.
     */
    public boolean hasQueuedTask(String storageDeviceId) {
        ArrayDeque<FetchUpdateTask> queue = waitingTasks.get(storageDeviceId);
        if (queue != null && !queue.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while the device has an entry in onGoingStorages, whether its running task is
     * all-refresh or not.
     */
    public boolean hasExecutingTask(String storageDeviceId) {
        if (onGoingStorages.containsKey(storageDeviceId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Integer  call() throws Exception {
        final String METHOD_NAME = "run";
        while (true) {
            try {
                synchronized (this) {
                    if (stopRequested) {
                        break;
                    }
                }
                FetchUpdateTask task = takeFromWatingTasks();
                executeTask(task);

            } catch (InterruptedException e) {
                if (!stopRequested) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(e);
                    LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, traceMsg);
                }
            } catch (Throwable e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }
        }
        return 0;
    }

    /**
     * Called only from the call loop after takeFromWatingTasks has removed the task from its
     * deque.
     */
    private void executeTask(FetchUpdateTask task) {
        final String METHOD_NAME = "executeTask";
        AbstractFetchUpdater updater = createFetchUpdater(task, searchContext);

        if (updater == null) {
            return;
        }

        String storageDeviceId = task.getStorage().getDevId();
        // Marks the device busy before submission, so later getNextTask passes skip its deque; the
        // value records whether this run counts toward the all-refresh limit.
        onGoingStorages.put(
                storageDeviceId,
                FetchUpdateResourceMapper.isAllRefresh(task.getFetchUpdateMode(), task.getResourceType()));

        // The updater's String result is what the detector uses as the device id to remove from
        // onGoingStorages.
        Future<String> future = completionService.submit(updater);
        onGoingTasks.put(future, task);

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Task started. " + "FetchUpdateTask:" + task);
        logger.put(METHOD_NAME, msg);
    }

    /**
     * Adds the given FetchUpdateTask to the waiting list.
     * Returns false if no need to add the given task to the waiting list.
     */
    synchronized boolean registerTask(FetchUpdateTask task) throws SearchException {
        final String METHOD_NAME = "registerTask";
        boolean isRegisterd = false;
        String saDevId = task.getStorage().getDevId();

        // Gets or creates the device's deque; putIfAbsent returns null when this call added the
        // key, so the map is read again to obtain the new deque.
        ArrayDeque<FetchUpdateTask> queue = waitingTasks.get(saDevId);
        if (queue == null) {
            queue = waitingTasks.putIfAbsent(saDevId, new ArrayDeque<FetchUpdateTask>());
            if (queue == null) { //Success to put new key.
                queue = waitingTasks.get(saDevId);
            }
        }

        // The check is strict: with a maximum of 10, a deque of 10 still accepts a task, and the
        // next call, seeing 11, clears it. The incoming task is then dropped and replaced by a
        // single full refresh, returning true without the add and limit checks below and without
        // marking the refresh status as queued.
        int maxTaskQueueSize = searchContext.getSearchEnv().getMaxTaskQueueSize();
        if (maxTaskQueueSize < queue.size()) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The task queue size exceeds the maximum size (" + maxTaskQueueSize + ")");
            logger.put(METHOD_NAME, msg);
            queue.clear();
            StorageEntity storage = task.getStorage();
            task = new FetchUpdateTask(FetchUpdateMode.REFRESH_DATABASE, storage, "storages", false, null);
            queue.offer(task);
            return true;
        }

        // A task judged redundant is not an error: it is dropped and false is returned.
        if (!shouldAddTaskToQueue(queue, task)) {
            isRegisterd = false;
        } else {
            // Only reached for tasks that passed shouldAddTaskToQueue; exceeding the all-refresh
            // limit is reported to the caller as a SearchException with code 503.
            if (!allowAddTaskToQueue(task)) {
                LogMsg message = RipMessage.get().SEARCH_REFRESH_CONFLICT_OCCURRED();
                throw new SearchException(503, message);
            }

            // A delete-database or all-refresh task discards everything waiting for the device
            // before it is added.
            if (shouldRemoveItemsFromQueue(queue, task)) {
                removeItemsFromQueue(queue);

                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Remove tasks from the waiting queue.");
                logger.put(METHOD_NAME, msg);
            }
            // For all-refresh tasks the stored refresh status is set to queued before the task
            // enters the deque.
            if (FetchUpdateResourceMapper.isAllRefresh(task.getFetchUpdateMode(), task.getResourceType())) {
                RefreshStatusEntityRegister refreshStatusRegister = new RefreshStatusEntityRegister(searchContext, task.getStorage(), null);
                refreshStatusRegister.changeIntoQueuedStatus();
            }
            // Added at the tail; getNextTask polls from the head, so a device's tasks run in
            // registration order.
            queue.offer(task);
            isRegisterd = true;
        }

        return isRegisterd;
    }

    /**
     * Check the queue and the refresh status, then determine whether to add the task to the queue.
     * @param queue The waiting queue of the specific storage.
     * @param task The task to determine.
     * @return true if the task should be added to the queue.
     */
    private boolean shouldAddTaskToQueue(ArrayDeque<FetchUpdateTask> queue, FetchUpdateTask task) {
        boolean isQueued = true;

        // Only the tail is checked: after an all-refresh tail only a delete-database task may
        // follow, and after a delete-database tail nothing may.
        FetchUpdateTask lastTask = queue.peekLast();
        if (lastTask == null) {
            isQueued = true;
        } else {
            if (FetchUpdateResourceMapper.isAllRefresh(lastTask.getFetchUpdateMode(), lastTask.getResourceType()) && 
                    !FetchUpdateResourceMapper.isDeleteDatabase(task.getFetchUpdateMode(), task.getResourceType())) {
                isQueued = false;
            }
            if (FetchUpdateResourceMapper.isDeleteDatabase(lastTask.getFetchUpdateMode(), lastTask.getResourceType())) {
                isQueued = false;
            }
        }

        // Second stage: an all-refresh API request is refused while the device is running an
        // all-refresh, while other all-refresh tasks pass. A task that is not all-refresh needs a
        // refresh status row that is not Failed, so a device never refreshed takes no partial
        // updates.
        if (isQueued) {
            if (FetchUpdateResourceMapper.isAllRefresh(task.getFetchUpdateMode(), task.getResourceType())) {
                if (task.isAPIRequest()) {
                    Boolean isQueuedRefresh = onGoingStorages.get(task.getStorage().getDevId());
                    if (isQueuedRefresh != null && isQueuedRefresh) {
                        isQueued = false;
                    }
                }
            } else {
                isQueued = checkRefreshStatus(task.getStorage().getDevId());
            }
        }

        return isQueued;
    }

    /**
     * Reads the first refresh status row for the device. A DbException is logged and handled like
     * a missing row, so the task is refused.
     */
    private boolean checkRefreshStatus(String devId) {
        final String METHOD_NAME = "checkRefreshStatus";
        RefreshStatusEntity entity = null;
        try (EntityAccessor<RefreshStatusEntity> entityAccessor = searchContext.getSearchDbCtrl().openAccessor(RefreshStatusEntity.class)) {
            entity = entityAccessor.findFirst("where storage_device_id=?", devId);
        } catch (DbException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg traceMsg = RipMessage.get().COMMON_DB_UNEXPECTED_ERROR(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        }
        if (entity != null && entity.getStatus() != RefreshStatusesStatus.Failed) {
            return true;
        }
        return false;
    }

    /**
     * All-refresh API requests are limited in the number of simultaneous executions.
     * @return true if the all-refresh API request is allowed to be added to the queue.
     */
    private boolean allowAddTaskToQueue(FetchUpdateTask newTask) {
        // Only API all-refresh requests without force-execute are limited. Running all-refresh
        // tasks are counted, then each waiting deque whose tail is all-refresh, stopping at the
        // limit. Example with a limit of 2: one running refresh plus one waiting refresh tail
        // gives 2, so the request is refused.
        int allRefreshCount = 0;
        if (FetchUpdateResourceMapper.isAPIAllRefresh(
                newTask.getFetchUpdateMode(), newTask.getResourceType(), newTask.isAPIRequest()) &&
                !newTask.isForceExecute()) {
            for (Boolean isRefresh : onGoingStorages.values()) {
                if (isRefresh) {
                    allRefreshCount++;
                }
            }
            if (allRefreshCount < refreshMaxTaskCount) {
                for (ArrayDeque<FetchUpdateTask> queue: waitingTasks.values()) {
                    FetchUpdateTask task = queue.peekLast();
                    if (task != null && FetchUpdateResourceMapper.isAllRefresh(task.getFetchUpdateMode(), task.getResourceType())) {
                        allRefreshCount++;
                        if (allRefreshCount >= refreshMaxTaskCount) {
                            break;
                        }
                    }
                }
            }
            return allRefreshCount < refreshMaxTaskCount;
        }
        return true;
    }

    private void removeItemsFromQueue(ArrayDeque<FetchUpdateTask> queue) {
        queue.clear();
    }

    /**
     * A delete-database task always clears the deque; an all-refresh task clears it unless the
     * tail is a delete-database task.
     */
    private boolean shouldRemoveItemsFromQueue(ArrayDeque<FetchUpdateTask> queue, FetchUpdateTask task) {
        if (FetchUpdateResourceMapper.isDeleteDatabase(task.getFetchUpdateMode(), task.getResourceType())) {
            return true;
        }
        FetchUpdateTask lastTask = queue.peekLast();
        if (lastTask != null &&
                FetchUpdateResourceMapper.isAllRefresh(task.getFetchUpdateMode(), task.getResourceType()) &&
                !FetchUpdateResourceMapper.isDeleteDatabase(lastTask.getFetchUpdateMode(), lastTask.getResourceType())) {
            return true;
        }
        return false;
    }

    /**
     * Loops until a task is found: wait for a token and a free thread, then try to pick. A null
     * pick means every head is blocked, so it waits for the next token. Interrupts are swallowed
     * unless stop was requested.
     */
    private FetchUpdateTask takeFromWatingTasks() throws InterruptedException {
        while (true) {
            try {
                waitExecutorServiceReady();
                FetchUpdateTask nextTask = getNextTask();
                if (nextTask != null) {
                    return nextTask;
                }
            } catch (InterruptedException e) {
                synchronized (this) {
                    if (stopRequested) {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Synchronized with registerTask so no deque changes during the scan. Finished devices are
     * pruned first; devices still running are skipped. Once running all-refresh tasks reach
     * refreshMaxTaskCount, no task of any kind is picked. Among the remaining heads the smallest
     * sequence number wins: heads 7 and 3 give the device with 3. On a tie the first one seen is
     * kept.
     */
    private synchronized FetchUpdateTask getNextTask() {
        String nextTaskStorageDevId = null;
        Long nextSequenceNumber = null;

        valifyOnGoinStorages();

        for (ArrayDeque<FetchUpdateTask> queue: waitingTasks.values()) {
            FetchUpdateTask task = queue.peek();
            if (task == null) {
                continue;
            }
            String storageDevId = task.getStorage().getDevId();

            if (onGoingStorages.containsKey(storageDevId)) {
                continue;
            }

            if (isRefreshMaxTaskCount()) {
                continue;
            }

            if (nextSequenceNumber == null) {
                nextTaskStorageDevId = storageDevId;
                nextSequenceNumber = task.getSequenceNumber();
            } else if (task.getSequenceNumber() < nextSequenceNumber) {
                nextTaskStorageDevId = storageDevId;
                nextSequenceNumber = task.getSequenceNumber();
            }
        }

        if (nextTaskStorageDevId != null) {
            return waitingTasks.get(nextTaskStorageDevId).poll();
        } else {
            return null;
        }
    }

    /**
     * Counts the true values in onGoingStorages, that is, the running all-refresh tasks.
     */
    private boolean isRefreshMaxTaskCount() {
        int allRefreshCount = 0;
        for (Boolean isRefresh : onGoingStorages.values()) {
            if (isRefresh) {
                allRefreshCount++;
            }
        }
        if (allRefreshCount >= refreshMaxTaskCount) {
            return true;
        }
        return false;
    }

    /**
     * Removes each device entry that has no task in onGoingTasks, so a device counts as busy only
     * while one of its futures is still tracked. Removing while iterating is allowed on a
     * ConcurrentHashMap key set.
     */
    private void valifyOnGoinStorages() {
        Collection<FetchUpdateTask> tasks = onGoingTasks.values();

        for (String storageDevId : onGoingStorages.keySet()) {
            boolean isRunning = false;
            for (FetchUpdateTask task : onGoingTasks.values()) {
                if (storageDevId.equals(task.getStorage().getDevId())) {
                    isRunning = true;
                }
            }
            if (!isRunning) {
                onGoingStorages.remove(storageDevId);
            }
        }

    }

    /**
     * Every call takes at least one token. If the pool is still full after a token, that token is
     * consumed and the method waits for the next one.
     */
    private void waitExecutorServiceReady() throws InterruptedException {
        while (true) {
            try {
                notificationQueue.take();
                if (onGoingTasks.size() < threadTaskCount) {
                    return;
                }
            } catch (InterruptedException e) {
                synchronized (this) {
                    if (stopRequested) {
                        throw e;
                    }
                }
            }
        }
    }

    private AbstractFetchUpdater createFetchUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        AbstractFetchUpdater updater = FetchUpdaterFactory.create(task, context);
        return updater;
    }

    /**
     * Waiting tasks are dropped, running updaters get up to threadStopWaitTime seconds, and then
     * the detector is stopped.
     */
    void stop() {
        stopRequested = true;
        waitingTasks.clear();
        stopExecutorService();
        stopDectorService();
    }

    /**
     * shutdown lets running updaters finish; shutdownNow, which interrupts them, is used on
     * timeout or if this thread is interrupted while waiting.
     */
    private void stopExecutorService() {
        executorService.shutdown();
        try {
            if (! executorService.awaitTermination(threadStopWaitTime, TIMEOUT_UNIT)) {
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }

    private void stopDectorService() {
        detectorService.shutdown();
        // The flag is set before cancel interrupts the detector, so its catch sees the stop and
        // leaves its loop instead of waiting again.
        detector.close();
        detectorFuture.cancel(true);
        try {
          if (!detectorService.awaitTermination(5, TimeUnit.SECONDS)) {
            detectorService.shutdownNow();
          }
        } catch (InterruptedException ex) {
            detectorService.shutdownNow();
        }
        
    }
}
