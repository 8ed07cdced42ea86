/*
 * Starts and stops the search subsystem as an external manager. init reads the search environment,
 * opens the search database in the DB directory, and builds the SearchRipManagerContext that all
 * later parts share. It then creates the refresh database, registers the REST search handlers and
 * a listener, creates the all-refresh scheduler and the partial updater, and can queue a refresh
 * of each local storage. close stops the scheduler and updater, closes the database and stops the
 * listener, checking for null first, so it also works after init failed partway.
 */
package com.elbelio.hscs.focus.rip.top;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManager;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerService;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.external.IExternalManager;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.SearchHandlerHolder;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnvParser;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;
import com.elbelio.hscs.focus.rip.search.ext.SearchListener;
import com.elbelio.hscs.focus.rip.search.handler.HostGroupHostIscsiSearchHandler;
import com.elbelio.hscs.focus.rip.search.handler.HostGroupHostWwnHandler;
import com.elbelio.hscs.focus.rip.search.handler.HostGroupSearchHandler;
import com.elbelio.hscs.focus.rip.search.handler.HostIscsiPathSearchHandler;
import com.elbelio.hscs.focus.rip.search.handler.HostWwnPathSearchHandler;
import com.elbelio.hscs.focus.rip.search.handler.LdevSearchHandler;
import com.elbelio.hscs.focus.rip.search.handler.LunPathHandler;
import com.elbelio.hscs.focus.rip.search.handler.PortSearchHandler;
import com.elbelio.hscs.focus.rip.search.handler.SearchRefreshStatusHandler;
import com.elbelio.hscs.focus.rip.search.handler.view.ViewHandler;
import com.elbelio.hscs.focus.rip.search.refresh.RefreshDatabase;
import com.elbelio.hscs.focus.rip.search.updater.AllRefreshTaskScheduler;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTaskController;
import com.elbelio.hscs.focus.rip.search.updater.async.PartialUpdater;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class SearchManager implements IExternalManager {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SearchManager.class);
    private RipManagerContext ripContext;
    private DatabaseController searchDatabase;
    /**
     * Set in init only after the search database is initialised; every handler, updater and
     * listener created here receives it.
     */
    private SearchRipManagerContext searchContext;
    /**
     * Created during handler registration and registered with UpperPackageClassListenerService;
     * close stops it.
     */
    private SearchListener searchDbUpdater;
    private AllRefreshTaskScheduler allRefreshTaskScheduler;
    private PartialUpdater partialUpdater;

    /**
     * Package scanned for entity classes when the search database is initialised.
     */
    private static final String ENTITY_PACKAGE = "com.elbelio.hscs.focus.rip.search.db.model";

    /**
     * Only keeps the context; no database, handler or thread exists until init runs.
     */
    public SearchManager(RipManagerContext ripContext) {
        this.ripContext = ripContext;
    }

    @Override
    public void init() throws RipException {
        String METHOD_NAME = "init";
        LogMsg msg = RipMessage.get().TRACE_INIT("Search");
        logger.put(METHOD_NAME, msg);

        SearchEnvParser searchEnvParser = new SearchEnvParser();
        SearchEnv searchEnv = searchEnvParser.getSearchEnv();

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("searchDatabase"));
        // The controller is built from the same DB environment whose directory initSearchDatabase
        // checks; it must be initialised before the context below wraps it.
        searchDatabase = new DatabaseController(ripContext.getEnv().getDbEnv());
        initSearchDatabase();
        searchContext =
                new SearchRipManagerContext(searchDatabase, searchEnv, ripContext);

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("searchRefreshDatabase"));
        // Needs searchContext, so it must come after the context is built.
        RefreshDatabase.createRefreshDatabase(searchContext);

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("searchHandler"));
        // Handlers are built with searchContext, so this call cannot move above the context
        // construction.
        initSearchHandler();

        allRefreshTaskScheduler = new AllRefreshTaskScheduler(searchContext);

        // When startup refresh is disabled, no storage tasks are queued here.
        if (searchEnv.isEnableInitializeRefresh()) {
            LogMsg trace = RipMessage.get().TRACE_MAINTENANCE_INFO(
                    "The refreshes of the all storages is registered.");
            logger.put(METHOD_NAME, trace);
            refreshSearchDB();
        }

        // Created last: if any earlier step throws, this stays null, and close skips it.
        partialUpdater = new PartialUpdater(searchContext);

        msg = RipMessage.get().TRACE_INIT_COMPLETED("Search");
        logger.put(METHOD_NAME, msg);
    }

    @Override
    public void close() {
        String METHOD_NAME = "close";

        // SearchDB Updaterを停止する。
        if (allRefreshTaskScheduler != null) {
            allRefreshTaskScheduler.close();
        }
        if (partialUpdater != null) {
            partialUpdater.close();
        }

        // Checks and closes the controller field; the context may still be null when init failed
        // while the database was being initialised.
        if (searchDatabase != null) {
            // A DbException here is logged with its full stack trace instead of being rethrown, so
            // stopSearchHandler below still runs.
            try {
                searchDatabase.close();
            } catch (DbException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            }
        }
        stopSearchHandler();
    }


    /**
     * Reads every storage row through an accessor that try-with-resources closes, even when
     * registration throws.
     */
    private void refreshSearchDB() throws RipException {
        try (EntityAccessor<StorageEntity> ea =
                ripContext.getDbCtrl().openAccessor(StorageEntity.class)) {
            for (StorageEntity storage : ea.find()) {
                // Only storages of type Local get a task; all other types are skipped.
                if (storage.getDkcType() == DkcType.Local) {
                    // Each task uses REFRESH_DATABASE mode and is handed to the singleton task
                    // controller.
                    FetchUpdateTask task = new FetchUpdateTask(FetchUpdateMode.REFRESH_DATABASE,
                            storage, "storages", false, null);
                    FetchUpdateTaskController.getInstance().registerTask(task);
                }
            }
        }
    }

    /**
     * Works on the DB directory from the rip environment. A path that exists as a regular file
     * fails the isDirectory test; mkdirs then returns false, and the check fails with the absolute
     * path in its message. When the directory is ready, the database file search.sqlite.db is
     * initialised with the entity classes found in ENTITY_PACKAGE.
     */
    private void initSearchDatabase() throws RipException {
        // SearchDBのベースフォルダーがない場合は作成し、作成できなければエラー。
        File dir = ripContext.getEnv().getDbEnv().getDir();
        if (!dir.exists() || !dir.isDirectory()) {
            boolean ret = dir.mkdirs();
            Assert.check(ret, "DB dir doesn't exist. dir=" + dir.getAbsolutePath());
        }
        searchDatabase.init(getEntityClass(), "search.sqlite.db");
    }

    /**
     * Lets RipManager collect the classes in the search entity package.
     */
    private List<Class<?>> getEntityClass() throws RipException {
        return RipManager.getEntityClassImpl(ENTITY_PACKAGE);
    }

    /**
     * Only wraps registration; the returned holder is dropped.
     */
    private void initSearchHandler() throws RipException {
        registerSearchHandler();
    }

    private void stopSearchHandler() {
        // Null when init failed before handler registration.
        if (searchDbUpdater != null) {
            searchDbUpdater.stop();
        }
    }

    /**
     * Registers ten handlers with the singleton SearchHandlerHolder, each bound to searchContext,
     * so searchContext must already be set.
     */
    private SearchHandlerHolder registerSearchHandler() throws RipException {
        SearchHandlerHolder handler = SearchHandlerHolder.getInstance();

        handler.registerHandler(new LdevSearchHandler(searchContext));
        handler.registerHandler(new HostGroupSearchHandler(searchContext));
        handler.registerHandler(new PortSearchHandler(searchContext));
        handler.registerHandler(new HostWwnPathSearchHandler(searchContext));
        handler.registerHandler(new HostGroupHostIscsiSearchHandler(searchContext));
        handler.registerHandler(new HostGroupHostWwnHandler(searchContext));
        handler.registerHandler(new LunPathHandler(searchContext));
        handler.registerHandler(new HostIscsiPathSearchHandler(searchContext));
        handler.registerHandler(new SearchRefreshStatusHandler(searchContext));
        handler.registerHandler(new ViewHandler(searchContext));

        // Kept in a field so that close can stop it later.
        searchDbUpdater = new SearchListener(searchContext);

        // From here on, the listener service can call the listener with search updates.
        UpperPackageClassListenerService.registerListener(searchDbUpdater);
        return handler;
    }
}
