package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Management class of task that updates database local storage resource search.
<br>
 */
public class FetchUpdateTaskController {
    /**
     * FetchUpdateTaskController
     */
    private static final FetchUpdateTaskController instance =
                                                                new FetchUpdateTaskController();

    /**
     * Logger
     */
    private static ICommonLogger logger =
                                          CommonLoggerFactory.getLogger(FetchUpdateTaskController.class);

    /**
     * FetchUpdateTaskExecutor
     */
    private FetchUpdateTaskExecutor executor;

    /**
     * ExecutorService
     */
    private ExecutorService executorService;

    /**
     * Future
     */
    private Future<Integer> future;

    /**
     * Queue used to notify FetchUpdateTaskExecutor that a task was registered.
     */
    private SynchronousQueue<Object> notificationQueue =
                                                                         new SynchronousQueue<Object>();

    /**
     * SearchRipManagerContext
     */
    private SearchRipManagerContext searchContext = null;

    /**
     * Constructor of FetchUpdateTaskController class.
     */
    private FetchUpdateTaskController() {

    }

    /**
     * Gets the only Instance.
     * @return the only Instance
     */
    public static FetchUpdateTaskController getInstance() {
        // Singleton; init() and start() must run on this instance before tasks are registered.
        return instance;
    }

    /**
     * Register task of database update to be check and executed regularly.
     * @param task
     *             FetchUpdateTask
     * @throws SearchException
     *             About Search
     */
    public void registerTask(FetchUpdateTask task) throws SearchException {
        final String METHOD_NAME = "registerTask";

        // searchContext null check when executing the first task
        if (this.searchContext == null) {
            // Guards against registering before init(); executor also stays null until start().
            Assert.fail("SearchRipManagerContext must be set.");
        }

        // execute task suitable for user resource type
        if (!(needTaskExecution(task.getResourceType()))) {
            LogMsg msg =
                         RipMessage.get().TRACE_MAINTENANCE_INFO("Task was skipped. FetchUpdateTask:"
                                                                         + task);
            logger.put(METHOD_NAME, msg);
            return;
        }

        // Register the task to execution waiting queue and notify the executor.
        if (this.executor.registerTask(task)) {
            try {
                // SynchronousQueue.put blocks until the executor thread takes the item, so
                // registerTask waits until the executor is ready to receive it.
                this.notificationQueue
                                      .put(FetchUpdateTaskExecutor.NOTIFICATION);
            } catch (InterruptedException e) {
                // just log Trace
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                // An interrupt only skips the wake-up; the task has already been added to the
                // queue.
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }

            LogMsg msg =
                         RipMessage.get()
                                   .TRACE_MAINTENANCE_INFO("Task was added to the waiting queue. FetchUpdateTask:"
                                                                   + task);
            logger.put(METHOD_NAME, msg);
        } else {
            LogMsg msg =
                         RipMessage.get()
                                   .TRACE_MAINTENANCE_INFO("Task was skipped because all refresh task exist in the waiting queue. FetchUpdateTask:"
                                                                   + task);

            logger.put(METHOD_NAME, msg);
        }
    }

    /**
     * Check whether Store system or Task is in Queue.
     * @param storageDeviceId
     *            Target storage device id
     * @return Task in Queue of target Storage System or there is not
     */
    public boolean hasQueuedTask(String storageDeviceId) {

        // executor is null until start() is called
        if (this.executor != null) {
            // Delegates to the executor, which holds the waiting queue.
            return this.executor.hasQueuedTask(storageDeviceId);
        }

        return false;
    }

    /**
     * Check whether Store system or Task is executing.
     * @param storageDeviceId
     *            Target storage device ID
     * @return ExecutorTask of target storage system or there is not 
     */
    public boolean hasExecutingTask(String storageDeviceId) {

        // executor is null until start() is called
        if (this.executor != null) {
            return this.executor.hasExecutingTask(storageDeviceId);
        }

        return false;
    }

    /**
     * Check whether Task of input resource type should be executed or not.
     * @param resourceType
     *            Input resource type
     * @return Whether task of input resource type is executed or not
     */
    private boolean needTaskExecution(String resourceType) {

        // Only resource types with an updater class are processed.
        if ((FetchUpdateResourceMapper.getFetchUpdater(resourceType)) != null) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Stop execution of this class as safely as possible.
     */
    public void stop() {
        // The executor is stopped first, then the pool; cancel(true) interrupts a thread blocked
        // in take().
        this.executor.stop();
        this.executorService.shutdown();
        this.future.cancel(true);
        try {
            // Waits up to 5 seconds, then forces shutdown so stop() cannot hang.
            if (!this.executorService.awaitTermination(5, TimeUnit.SECONDS)) {
                this.executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            // Forces shutdown if this thread is interrupted while waiting.
            this.executorService.shutdownNow();
        }
    }

    /**
     * Key operation for the Initialize process.
     * @param searchContext
     *            SearchRipManagerContext
     * @throws SearchException
     *             About Search
     * @throws DbException
     *             DB Exception
     */
    public void init(SearchRipManagerContext searchContext)
            throws SearchException, DbException {
        // The context must be set before resetRefreshStatus, which uses its database controller.
        this.searchContext = searchContext;
        // Statuses left at Queued or Started by a previous run have no thread working on them, so
        // they are marked Failed at startup.
        this.resetRefreshStatus();
    }

    /**
     * Start of task fetching thread.
     */
    public void start() {
        // A single thread, so tasks run one at a time in queue order.
        this.executorService = Executors.newSingleThreadExecutor();
        this.executor =
                        new FetchUpdateTaskExecutor(this.searchContext,
                                                    this.notificationQueue);
        // Kept so stop() can cancel the running executor.
        this.future = this.executorService.submit(this.executor);
    }

    /**
     * Update REFRESH_STATUSES to Failed when status is Queued or Started.
     * @throws SearchException
     *             About Search
     * @throws DbException
     *             DB Exception
     */
    private void resetRefreshStatus() throws SearchException, DbException {
        List<RefreshStatusEntity> entities = null;

        // The accessor is closed before the update phase, so reading and writing never share a
        // connection.
        try (EntityAccessor<RefreshStatusEntity> entityAccessor =
                this.searchContext.getSearchDbCtrl().openAccessor(
                                                                  RefreshStatusEntity.class)) {
            List<RefreshStatusesStatus> statuses =
                                                   Arrays.asList(RefreshStatusesStatus.Queued,
                                                                 RefreshStatusesStatus.Started);
            // For example, this builds: where status in ('Queued','Started').
            entities =
                       entityAccessor.find("where status in ('"
                               + StringUtils.join(statuses, "','") + "')");
        }

        // Returns early so no register is opened when there is nothing to update.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        try (SearchDatabaseRegister<RefreshStatusEntity> databaseRegister =
                new SearchDatabaseRegister<RefreshStatusEntity>(
                                                                this.searchContext,
                                                                RefreshStatusEntity.class)) {

            for (RefreshStatusEntity entity : entities) {
                // set Failed and error information of REFRESH_STATUSES which match search condition.
                RefreshStatusEntity targetEntity =
                                                   (RefreshStatusEntity) entity
                                                                                       .clone();
                targetEntity.setStatus(RefreshStatusesStatus.Failed);
                LogMsg msg = RipMessage.get().SEARCH_REFRESH_COMMON_ERROR();
                String text = msg.formatBody(Locale.getDefault());

                // split to required columns.
                String[] splitMessage = text.split("#delimiter#");
                Assert.check(splitMessage.length == 3, "Message "
                                                                + msg.getLogMsgDef()
                                                                     .getMessageIDAndType()
                                                                + " isn't written in \"msg-focus-restapi.xls\" file");
                targetEntity.setErrorMessageId(msg.getMsgDef()
                                                  .getMessageIDAndType());
                // Each part is shortened to 2048 characters, presumably to fit the column.
                targetEntity.setErrorMessage(StringUtil.shorten(splitMessage[0],
                                                                2048));
                targetEntity.setErrorCause(StringUtil.shorten(splitMessage[1],
                                                              2048));
                targetEntity.setErrorSolution(StringUtil.shorten(splitMessage[2],
                                                                 2048));

                databaseRegister.addDatabaseRecord(DatabaseOperationType.UPDATE,
                                                   targetEntity);
            }
            // A single commit applies all the Failed updates together.
            databaseRegister.commitDatabaseRecord();
        }
    }
}
