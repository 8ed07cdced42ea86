/*
 * Starts and stops the search feature as an external manager. init parses environment settings
 * into a singleton config and sets up the SQLite search database. It wraps that database, the
 * environment and the rip context in one SearchRipManagerContext, which every later component is
 * built from. It then creates the flow controller, registers REST handlers and a listener, builds
 * the refresh scheduler, optionally queues full refreshes, and creates the partial updater, so
 * searchContext must exist before those steps. close releases each resource only if it was
 * created, so it tolerates an init that failed partway.
 */
package com.elbelio.hscs.focus.rip.top;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManager;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.external.IExternalManager;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerService;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.SearchHandlerHolder;
import com.elbelio.hscs.focus.rip.search.config.SearchConfig;
import com.elbelio.hscs.focus.rip.search.config.SearchConfigHolder;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnvParser;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRequestFlowController;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.ctrl.SearchDatabaseController;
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
import com.elbelio.hscs.focus.rip.search.updater.AllRefreshTaskScheduler;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTaskController;
import com.elbelio.hscs.focus.rip.search.updater.async.PartialUpdater;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SearchManager implements IExternalManager {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SearchManager.class);

    private SearchDatabaseController searchDatabase;
    private SearchRipManagerContext searchContext;

    /**
     * Created in registerSearchHandler, registered with UpperPackageClassListenerService, and
     * stopped by stopSearchHandler during close.
     */
    private SearchListener searchDbUpdater;

    private RipManagerContext ripContext;

    private AllRefreshTaskScheduler allRefreshTaskScheduler;

    private PartialUpdater partialUpdater;

    /**
     * Package name passed to RipManager.getEntityClassImpl to collect the entity classes handed to
     * searchDatabase.init.
     */
    private final static String ENTITY_PACKAGE = "com.elbelio.hscs.focus.rip.search.db.model";

    /**
     * Only stores the context; every other field stays null until init assigns it.
     */
    public SearchManager(RipManagerContext ripContext) {
        this.ripContext = ripContext;
    }

    @Override
    public void init() throws RipException {
        final String METHOD_NAME = "init";

        LogMsg msg = RipMessage.get().TRACE_INIT("Search");
        logger.put(METHOD_NAME, msg);

        // 環境変数のパラメーター値チェック＋環境変数の制御値をコンテキストにセット
        SearchEnvParser searchEnvParser = new SearchEnvParser();
        // Parsing comes first because the resulting SearchEnv feeds the config holder, the search
        // context, the flow controller and the initial-refresh decision.
        SearchEnv searchEnv = searchEnvParser.getSearchEnv();

        // 環境変数をシングルトンコンフィグにセット
        SearchConfig config = new SearchConfig();
        config.setSearchEnv(searchEnv);
        // The config holder is filled before the database, handlers and tasks are set up.
        SearchConfigHolder.init(config);

        // ===================================================================
        // SearchDatabase（SQLite3）の設定を行う
        // ===================================================================
        msg = RipMessage.get().TRACE_INIT("searchDatabase");
        logger.put(METHOD_NAME, msg);

        // SQLite3データベースコントローラのインスタンス化と初期化
        searchDatabase = new SearchDatabaseController(ripContext.getEnv().getDbEnv());
        // DBファイルを初期化
        initSearchDatabase();

        // SearchRipManagerContextへ格納
        searchContext = new SearchRipManagerContext(searchDatabase, searchEnv, ripContext);

        // ===================================================================
        // 各インスタンスを初期化する
        // ===================================================================
        msg = RipMessage.get().TRACE_INIT("searchInstance");
        logger.put(METHOD_NAME, msg);
        initSearchInstance(searchEnv);

        // ===================================================================
        // Search機能REST APIのハンドラ
        // ===================================================================
        msg = RipMessage.get().TRACE_INIT("searchHandler");
        logger.put(METHOD_NAME, msg);
        initSearchHandler();

        // 全再表構成のタスクスケジューラをインスタンス化
        allRefreshTaskScheduler = new AllRefreshTaskScheduler(searchContext);

        // 環境変数の再表構成の実施有無によって処理を分岐する
        if (searchEnv.isEnableInitializeRefresh()) {
            // Refresh tasks are queued only when the environment enables initial refresh; the
            // scheduler above is created either way.
            msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The refreshes of the all storages is registered.");
            logger.put(METHOD_NAME, msg);
            refreshSearchDB();
        }

        // Created last, after any refresh tasks are registered. If an earlier step throws, this
        // stays null and close skips it.
        partialUpdater = new PartialUpdater(searchContext);

        msg = RipMessage.get().TRACE_INIT_COMPLETED("Search");
        logger.put(METHOD_NAME, msg);
    }

    @Override
    public void close() {
        final String METHOD_NAME = "close";

        // The null checks let close run after init stopped at any step.
        if (allRefreshTaskScheduler != null) {
            allRefreshTaskScheduler.close();
        }

        if (partialUpdater != null) {
            partialUpdater.close();
        }

        if (searchDatabase != null) {
            // A database close failure is logged with its stack trace and not rethrown, so
            // stopSearchHandler still runs afterwards.
            try {
                searchDatabase.close();
            } catch (DbException e) {
                String stackTrace = ExceptionUtils.getStackTrace(e);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            }
        }

        stopSearchHandler();
    }

    /**
     * Searchデータベースの再表構成を行う。
     *
     * @throws RipException
     */
    private void refreshSearchDB() throws RipException {

        // Reads every storage entity through an accessor that try-with-resources closes even if
        // registering a task throws.
        try (EntityAccessor<StorageEntity> ea = ripContext.getDbCtrl().openAccessor(StorageEntity.class);) {
            List<StorageEntity> storageList = ea.find();
            for (StorageEntity storage : storageList) {
                // Only Local storages get a REFRESH_DATABASE task; for example, with two Local
                // storages and one of another type, two tasks are registered.
                if (storage.getDkcType() == DkcType.Local) {
                    FetchUpdateTask task = new FetchUpdateTask(FetchUpdateMode.REFRESH_DATABASE, storage, "storages",
                            false, null);
                    // Tasks go to the FetchUpdateTaskController singleton, not to the scheduler
                    // held by this class.
                    FetchUpdateTaskController.getInstance().registerTask(task);
                }
            }
        }
    }

    /**
     * searchデータベースを初期化する
     * 
     * @throws RipException SearchDatabaseの初期化で異常発生時
     */
    private void initSearchDatabase() throws RipException {
        File dir = ripContext.getEnv().getDbEnv().getDir();
        // Creates the directory when it is missing or not a directory. If a plain file already
        // sits at that path, mkdirs returns false and Assert.check fails with the absolute path.
        if (!dir.exists() || !dir.isDirectory()) {
            boolean ret = dir.mkdirs();
            Assert.check(ret, "DB dir doesn't exist. dir=" + dir.getAbsolutePath());
        }
        // The database file name is fixed; the table entities come from ENTITY_PACKAGE.
        searchDatabase.init(getEntityClass(), "search.sqlite.db");
    }

    /**
     * Entityクラスのリスト取得。
     * 
     * @throws RipException RIPの例外
     */
    private List<Class<?>> getEntityClass() throws RipException {
        return RipManager.getEntityClassImpl(ENTITY_PACKAGE);
    }

    /**
     * 各インスタンスを初期化する。
     * 
     * @param searchEnv 各種設定値
     */
    private void initSearchInstance(SearchEnv searchEnv) {
        // A static call, so nothing is kept on this manager; it must run before handlers that use
        // the flow controller are registered.
        SearchRequestFlowController.createInstance(searchEnv);

    }

    /**
     * 各ハンドラを初期化する。
     * 
     * @throws RipException 初期化に失敗した場合
     */
    private void initSearchHandler() throws RipException {

        registerSearchHandler();

    }

    /**
     * 各リスナを停止する。
     */
    private void stopSearchHandler() {

        // searchDbUpdater is null if registerSearchHandler never reached the listener step, so the
        // check keeps close safe after an early failure.
        if (searchDbUpdater != null) {
            searchDbUpdater.stop();
        }

    }

    /**
     * Searchハンドラを登録する。
     * 
     * @return SearchHandlerHolder
     * @throws RipException 初期化に失敗した場合
     */
    private SearchHandlerHolder registerSearchHandler() throws RipException {
        // Registers ten handlers on the shared holder, each built with the same searchContext,
        // which is why init assigns searchContext first.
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

        // The listener is built after all handlers are registered and then handed to
        // UpperPackageClassListenerService; initSearchHandler ignores the returned holder.
        searchDbUpdater = new SearchListener(searchContext);

        // UpperPackageClassListenerServiceへリスナ登録
        UpperPackageClassListenerService.registerListener(searchDbUpdater);
        return handler;
    }
}
