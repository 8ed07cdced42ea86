/*
 * Runs one fetch-update task for a single storage device as a Callable that returns the device id.
 * call() first drops the task and removes the device's search data if the storage no longer
 * exists. Otherwise it dispatches on the task's mode and records refresh progress around
 * fetchUpdate(). fetchUpdate() logs in with the back-end account and stores the session in auth
 * before running a full refresh or one of the two abstract partial hooks that subclasses supply.
 * Every failure is caught in call(), logged to trace and turned into a failed or
 * partially-not-updated status, so the returned value never carries an error.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiSameUserException;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.usr.BackgroundUserLogin;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.base.SearchErrorUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.object.refreshstatus.RefreshStatusEntityRegister;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;
import com.elbelio.hscs.focus.rip.search.refresh.RefreshDatabase;
import com.elbelio.hscs.focus.rip.search.remove.RemoveDatabase;

import java.util.concurrent.Callable;

import org.apache.commons.lang.exception.ExceptionUtils;

public abstract class AbstractFetchUpdater implements Callable<String> {

    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(AbstractFetchUpdater.class);

    /**
     * FetchUpdateTask
     */
    private FetchUpdateTask task;

    /**
     * Null until fetchUpdate() logs in; refreshDatabase() and the subclass partial hooks read it
     * only after that assignment.
     */
    protected RestAuthentication auth = null;

    protected SearchRipManagerContext context = null;

    /**
     * Constructor for FetchUpdater.
     * 
     * @param task
     *            FetchUpdateTask
     * @param context
     *            SearchRipManagerContext
     */
    public AbstractFetchUpdater(FetchUpdateTask task,
            SearchRipManagerContext context) {
        this.task = task;
        this.context = context;
    }

    /**
     * Run FetchUpdateTask.
     * 
     * @return target storage device id
     */
    @Override
    public String call() throws Exception {
        final String METHOD_NAME = "call";

        // Created before the try block so the catch clause can still record a failure status for
        // the same storage.
        RefreshStatusEntityRegister refreshStatusRegister = 
                                    new RefreshStatusEntityRegister(this.context, this.task.getStorage(), null);
        try {
            // The task should be excluded if Storage is already deleted
            if (RestUtil.findStorageByDevId(this.context.getRipManagerContext(), 
                                            this.task.getStorage().getDevId()) == null) {
                // A deleted storage is not an error: its search data is removed and the device id
                // is returned without touching the refresh status.
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(
                        "Target storage is already deleted. StorageDeviceId="
                                + task.getStorage().getDevId());
                this.logger.put(METHOD_NAME, msg);
                this.deleteDatabase();
                return task.getStorage().getDevId();
            }

            switch (this.task.getFetchUpdateMode()) {
            case REFRESH_DATABASE:
                // Started is set before fetching and Refreshed only after it; if fetchUpdate()
                // throws, Refreshed is skipped and the catch clause marks the status instead.
                refreshStatusRegister.changeIntoStartedStatus();
                this.fetchUpdate();
                refreshStatusRegister.changeIntoRefreshedStatus();
                break;

            case DELETE_DATABASE:
                // No login is needed here, so fetchUpdate() is bypassed and no status change is
                // recorded on success.
                this.deleteDatabase();
                break;

            case PARTIAL_UPDATE_WITH_STORAGE_ACCESS:
                refreshStatusRegister
                        .changePartialRefreshTime(RefreshStatusesStatus.Started);
                this.fetchUpdate();
                refreshStatusRegister
                        .changePartialRefreshTime(RefreshStatusesStatus.Succeeded);
                break;

            case PARTIAL_UPDATE_WITHOUT_STORAGE_ACCESS:
                // This mode is rejected here, before any storage access, and fetchUpdate() also
                // has no case for it.
                Assert.fail("Unsupported method.");
                break;

            case PARTIAL_DELETE:
                refreshStatusRegister
                        .changePartialRefreshTime(RefreshStatusesStatus.Started);
                this.fetchUpdate();
                refreshStatusRegister
                        .changePartialRefreshTime(RefreshStatusesStatus.Succeeded);
                break;
            default:
                Assert.fail("Unsupported method.");
                break;
            }

        } catch (Throwable e) {
            // logged to trace only
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            // Throwable is swallowed, so the Future completes normally. Example: mode
            // REFRESH_DATABASE on "storages" marks the status Failed; PARTIAL_DELETE marks it
            // partially not updated; REFRESH_DATABASE on "ldevs" or DELETE_DATABASE matches
            // neither check and is only logged.
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            this.logger.put(METHOD_NAME, traceMsg);

            if ((FetchUpdateResourceMapper.isAllRefresh(
                    this.task.getFetchUpdateMode(), this.task.getResourceType()))) {
                refreshStatusRegister.changeIntoFailedStatus(e);
            } else if ((FetchUpdateResourceMapper.isPartialUpdate(this.task
                    .getFetchUpdateMode()))) {
                refreshStatusRegister.changeIntoPartiallyNotUpdatedStatus(e);
            }
        }

        // Reached both after success and after a handled failure, so callers get the device id
        // either way.
        return this.task.getStorage().getDevId();

    }

    /**
     * Run FetchUpdateTask
     * @throws RipException RIP exception
     */
    private void fetchUpdate() throws RipException {
        final String METHOD_NAME = "fetchUpdate";

        // get back-end account
        AccountInfo account = StorageUserManagementUtils.getBackendAccount(
                                       this.task.getStorage(), 
                                       context.getRipManagerContext());

        // The login session is closed by try-with-resources after the mode's work finishes or
        // throws.
        try (BackgroundUserLogin login = new BackgroundUserLogin()) {
            String[] user = new String[] { account.getUserId(),
                    account.getUserPassword() };
            // Must run before the switch, because refreshDatabase() and the partial hooks use this
            // authentication.
            this.auth = login.login(this.task.getStorage(), user);

            // Fetch update according to the mode
            switch (this.task.getFetchUpdateMode()) {
            // DELETE_DATABASE never arrives here, since call() handles it without calling this
            // method.
            case REFRESH_DATABASE:

                this.refreshDatabase();
                break;

            case PARTIAL_UPDATE_WITH_STORAGE_ACCESS:
                this.fetchPartialModelBase(task.getObjectId());
                break;

            case PARTIAL_DELETE:
                this.fetchPartialRelatedModelBase(task.getObjectId());
                break;

            default:
                Assert.fail("Unsupported method.");
                break;
            }

        } catch (RmiSameUserException e) {
            // A same-user login conflict is converted into a RipException using the search DB
            // controller and device id, then logged and rethrown so call() records the failure.
            RipException ripException = SearchErrorUtil.handleException(e,
                    this.context.getSearchDbCtrl(), this.task.getStorage()
                            .getDevId());
            this.logger.put(METHOD_NAME, ripException.getMsg());
            throw ripException;
        } catch (RipException e) {
            // fetch error
            this.logger.put(METHOD_NAME, e.getMsg());
            // Rethrown after logging so call() can set the matching refresh status.
            throw e;
        }

    }

    /**
     * Update fetch database.
     * 
     * @throws SearchException
     *             About Search
     */
    private void refreshDatabase() throws SearchException {
        // Relies on auth being set by the enclosing login in fetchUpdate(); calling it elsewhere
        // would find auth null.
        new RefreshDatabase(this.context, this.auth.getAuth()).execute();
    }

    /**
     * Partial update of the resource identified by the object id.
     * 
     * @param objectId
     *            Object id
     * @throws RipException
     *             RIP exception
     */
    protected abstract void fetchPartialModelBase(ObjectIdModelBase objectId)
            throws RipException;

    /** 
     * Partial update of the resources related to the object id.
     * 
     * @param objectId
     *          Object id
     * @throws RipException
     *          RIP exception
     */
    protected abstract void fetchPartialRelatedModelBase(
            ObjectIdModelBase objectId) throws RipException;

    /**
     * Delete Storage System of device id related.
     * 
     * @throws RipException
     *             RIP exception
     */
    private void deleteDatabase() throws RipException {
        // Used both for a storage that has disappeared and for an explicit DELETE_DATABASE task.
        RemoveDatabase.removeDatabase(context, task.getStorage());
    }
}
