/*
 * Brings the whole REST service up when the container calls init and tears it down in destroy.
 * initImpl runs a fixed sequence: system properties and logging, Velocity, environment parsing,
 * the RipManager and its context, a wait for the RMI server, the storage-device list update, RAID
 * manager pooling, storage permissions, REST controllers, handlers, JAXB and validation, and
 * finally the periodic processes. The manager field is created early, read by most later steps and
 * published as the "RipManager" servlet-context attribute. destroy uses the manager and timer
 * fields to stop the scheduled task, the periodic processes, the user controller and the manager.
 */
package com.elbelio.hscs.focus.rip.top.servlet;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManager;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.StoragePermissionStore;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RestHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.AtomLink;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.fw.rest.validator.xml.XmlValidationRuleHolder;
import com.elbelio.hscs.focus.rip.fw.velocity.VelocityUtil;
import com.elbelio.hscs.focus.rip.rest.base.logger.RipLoggerFactoryImpl;
import com.elbelio.hscs.focus.rip.rest.client.RestClient;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.ChapUserHandler;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.CommunicationModeHandler;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic.RaidManagerCommunicationFactoryImpl;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.LocalCopyGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.RemoteCopyGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.SimpleCopyGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.SimpleDeviceGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.ExternalParityGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiHandler;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.HbaWwnHandler;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.job.JobHandler;
import com.elbelio.hscs.focus.rip.rest.handler.journal.JournalHandler;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.LdevHandler;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.LocalStorageDeviceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.CleaningStorageHolder;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pair.LocalCopyPairHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pair.RemoteCopyPairHandler;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.ParityGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.pool.PoolHandler;
import com.elbelio.hscs.focus.rip.rest.handler.port.PortHandler;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.RemotePathIscsiHandler;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.RemoteStorageHandler;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.ResourceGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.ResourceGroupServiceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RmicliInstanceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.session.SessionHandler;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotHandler;
import com.elbelio.hscs.focus.rip.rest.handler.version.VersionHandler;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;

import java.io.File;
import java.util.Timer;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang.exception.ExceptionUtils;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;

/**
 * サーバサイド全体の初期化を行う。
 *
 */
public class InitServlet extends HttpServlet implements Servlet {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    /**
     * Assigned in initRipManager before manager.init runs, so destroy sees it as non-null even
     * when that call or any later step failed.
     */
    private RipManager manager;
    
    /**
     * Set only when the product type reports both isOnSVP and isOnMApp; otherwise it stays null
     * and destroy skips cancelling it.
     */
    private Timer timer;
    
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(InitServlet.class);
    
    /**
     * Any failure in initImpl, checked or not, is logged as an init failure plus its stack trace
     * and rethrown as ServletException, which marks the servlet as failed to start; the two catch
     * branches log the same way and differ only in the caught type.
     */
    @Override
    public void init() throws ServletException {
        String methodName = "init";
        super.init();
        try {
            initImpl();
        } catch (RipException re) {
            // RIP固有例外
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED(); //初期化に失敗しました。
            logger.put(methodName, msg);
            String stackTrace = ExceptionUtils.getFullStackTrace(re);
            LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace); //例外が発生しました。
            logger.put(methodName, stMsg);
            throw new ServletException(re);
        } catch (Throwable t) {
            // 予期していないなんらかのエラー
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED(); //初期化に失敗しました。
            logger.put(methodName, msg);
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace); //例外が発生しました。
            logger.put(methodName, stMsg);
            throw new ServletException(t);
        }
    }
    
    /**
     * The timer is cancelled first so the device-list task does not fire during shutdown; the
     * periodic processes and the user controller are stopped before manager.close because they
     * were built on the manager's context.
     */
    @Override
    public void destroy () {
        if (timer != null) {
            timer.cancel();
        }
        StoragePermissionStore.getInstance().close();
        // The periodic processes and the user controller are created only after the manager
        // exists, so without a manager there is nothing of theirs to stop.
        if (manager != null) {
            stopRegularProcess(manager.getContext());
            RestUserController.getInstance().close();
            manager.close();
        }
        super.destroy();		
    }

    /**
     * サーバサイド初期化処理を実行する。 <br>
     * 各ドメイン個別の初期化は各サブモジュールに委譲し、
     * フレームワーク(fw)の初期化、並びに各ドメインの統括のみ行う。<br>
     * 
     * @throws RipException
     */
    private void initImpl() throws RipException {
        // Order matters here. The logger is set up before the first log call, and the environment
        // is parsed only once logging works. The manager context is built before every step that
        // takes it. The manager is published and the periodic processes started only after all
        // else succeeded, so a failure midway leaves no "RipManager" attribute.
        final String METHOD_NAME = "initImpl";
        ServletContext servletContext = getServletContext();

        // ------------------------------------------------
        // 物理実装基盤層の使う環境情報を取得
        // ------------------------------------------------
        EnvParser parser = new EnvParser();
        // ロガーの初期化
        initLogger(parser);
        LogMsg msg = RipMessage.get().TRACE_INIT("Service");
        logger.put(METHOD_NAME, msg);
        
        // ------------------------------------------------
        // フレームワークの初期化
        // ------------------------------------------------
        initFramework(parser);

        // ------------------------------------------------
        // 物理実装基盤層の使う環境情報を初期化
        // ------------------------------------------------
        String deployPath = servletContext.getRealPath("");//デプロイされたパスを取得
        // ServletContext.getRealPath returns null when the container cannot map the path to the
        // file system, for example for an unexpanded archive, and the result is passed to parseEnv
        // as is.
        RipEnvironment env = parser.parseEnv(deployPath);
                
        // ------------------------------------------------
        // メッセージなどの初期化
        // ------------------------------------------------
        ReplacementWordsUtil.init();

        // ------------------------------------------------
        // ManagerContextの構築
        // ------------------------------------------------
        RipManagerContext context = initRipManager(env);

        // ------------------------------------------------
        // RmiApi初期化
        // ------------------------------------------------
        RmiInfo rmiInfo = initRmiApi(context,env);
        
        // ------------------------------------------------
        // DKCの初期化
        // ------------------------------------------------
        initDkc(context, env,rmiInfo);
        
        // ------------------------------------------------
        // RaidManager関連の初期化
        // ------------------------------------------------
        initRaidManager(context);

        // ------------------------------------------------
        // StorageUserの初期化
        // ------------------------------------------------
        initStorageUser();
        
        // ------------------------------------------------
        // RESTコンポーネント初期化
        // ------------------------------------------------
        initRestApi(servletContext, env.getRestEnv());
        
        // ------------------------------------------------
        // サーブレット間のデータ共有
        // ------------------------------------------------
        servletContext.setAttribute("RipManager", manager);

        // ------------------------------------------------
        // 定期的プロセスの起動
        // ------------------------------------------------
        startRegularProcess(context);

        msg = RipMessage.get().TRACE_INIT_COMPLETED("Service");
        logger.put(METHOD_NAME, msg);
    }
    
    /**
     * Points the base library at the parser's work, data and supervisor directories through system
     * properties; for example, with data dir /d the env file is /d/properties/Startup.properties.
     * Only after that are the properties manager, the RIP logger factory and the RAID manager
     * communication factory initialized. These properties are JVM-wide, so they are visible to
     * every component in the same process.
     */
    private void initLogger(EnvParser parser) throws RipException {
        System.setProperty("SN_DataPath", parser.getWorkDir().getAbsolutePath());
        System.setProperty("SN_BasePath", parser.getWorkDir().getAbsolutePath());
        System.setProperty("SN_EnvFile", parser.getDataDir().getAbsolutePath() + File.separator + "properties" + File.separator + "Startup.properties");
        System.setProperty("SN_EnvFileV", parser.getDataDir().getAbsolutePath() + File.separator + "properties" + File.separator + "StartupV.properties");
        System.setProperty("Cmn_BasePath", parser.getSupervisorDir().getAbsolutePath());
        System.setProperty("Cmn_DataPath", parser.getWorkDir().getAbsolutePath());
        System.setProperty("SN_LogPath", "rest");

        SJbaseSystemPropertiesManager mgr = new SJbaseSystemPropertiesManager();
        mgr.initialize(0);
        
        RipLoggerFactoryImpl.init();
        
        RaidManagerCommunicationFactoryImpl.init();
    }

    /**
     * フレームワークの初期化
     * 
     * @param parser
     */
    private void initFramework(EnvParser parser) {
        // Velocityによるテンプレート処理の初期化
        VelocityUtil.initRuntimeService();
    }
    
    /**
     * Builds the remote RAID manager client from the REST environment's secure flag, context path
     * and REST version, then creates the manager and initializes it with the storage series and
     * SVP address. It returns the manager's context for the following init steps.
     */
    private RipManagerContext initRipManager(RipEnvironment env) throws RipException {
        StorageSeries storageSeries = env.getStorageSeries();
        String svpIp = env.getSvpIp();
        boolean isSecure = env.getRestEnv().isSecure();
        String contextPath = env.getRestEnv().getContextPath();
        String restVersion = env.getRestEnv().getRestVersion();
        
        RaidManagerRemoteClient client = new RaidManagerRemoteClient(isSecure,
                contextPath, restVersion);
        
        manager = new RipManager(env);
                
        manager.init(storageSeries,svpIp, null, null, client);
        
        return manager.getContext();
    }
    
    /**
     * Does nothing unless the product type reports isOnSVP. The device list is first updated once
     * on the calling thread, so any exception from that run propagates out of init; the same task
     * is repeated in the background only when isOnMApp is also true.
     */
    private void initDkc(RipManagerContext rip, RipEnvironment env,RmiInfo rmiInfo) throws RipException {
        ProductType productType = env.getCommonEnv().getProductType();
        if (productType.isOnSVP()) {
            StorageSeries series = env.getStorageSeries();
            String restIp = env.getRestEnv().getRestIp();
            int restPort = env.getRestEnv().getRestPort();
            String svpIp = env.getSvpIp();
            String discoveryIp = env.getRmiApiEnv().getRmiDiscoveryIp();
            int serialNumber = env.getSerialNumber();
            // This is -1 when initRmiApi skipped its check for an undetermined series.
            int rmiPort = rmiInfo.getRmiPort();
            
            UpdateStorageDeviceListTask task = new UpdateStorageDeviceListTask(rip,
                    series,restIp,restPort,svpIp,discoveryIp,serialNumber,rmiPort);
            
            task.run();
            
            if (productType.isOnMApp()) {
                // The true argument makes it a daemon timer, so it does not keep the JVM alive on
                // its own.
                timer = new Timer(true);
                int interval = env.getRestEnv().getStorageDeviceListInterval();
                // The interval is in seconds and serves as both delay and period: 300 gives the
                // first repeat after 300000 ms and one every 300000 ms after that. Timer.schedule
                // throws IllegalArgumentException for a negative delay or a period of zero or
                // less, and interval * 1000 stays positive only for 1 to 2147483 seconds.
                timer.schedule(task, interval * 1000, interval * 1000);
            }
        }
    }
       
    private void initRaidManager(RipManagerContext context) throws RipException {
        context.getRaidManagerCtrl().pool();
    }

    /**
     * RMI通信に必要な初期化を行う。<br>
     * <ul>
     *  <li>RMIサーバ(DKCのプロセス)へのAccessInfoの生成
     *  <li>全ストレージ機種共通のインタフェースからのRMIサーバ起動確認処理の実行<br>
     *  </li>
     * </ul>
     * @param context RipManagerContext
     * @param env RipEnvironment
     * @throws RipException 初期化に失敗した場合の通知
     */
    private RmiInfo initRmiApi(RipManagerContext context
            , RipEnvironment env) throws RipException {
        
        // RMIサーバが正常に起動されているか確認するためのインターバル(msec)
        final int ATTEMPT_INTERVAL = 30000;
        
        StorageSeries series = env.getStorageSeries();
        RmiInfo rmiInfo = new RmiInfo(-1);
        // An undetermined storage series skips the RMI check entirely and returns port -1.
        if (StorageSeries.INDETERMINATION == series) {
            return rmiInfo;
        }    
        
        // 公開ポート
        int rmiPort;
        {
            // The product type comes from the global CommonEnvironmentHolder, not from the env
            // parameter.
            ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
            rmiPort = RmiUtils.getRMIPublicPort(productType);
        }
        
        // ホスト名
        String svpIp = env.getSvpIp();
                
        // RMIサーバ起動待ち時間から、待ち時間終了時間を算出
        long timeout = System.currentTimeMillis() + env.getRmiApiEnv().getServerWaitTime() * 1000; 
       
        // Set before the wait so the returned RmiInfo carries the public port whether the check
        // passes at once or after retries.
        rmiInfo.setRmiPort(rmiPort);
        AccessInfo info = new AccessInfo(svpIp,rmiPort, null, null);
        // Only RmiInvocationException is retried, with 30 s between tries until the deadline; any
        // other exception leaves the loop at once. With a 90 s wait time and quickly failing
        // checks, tries happen at about 0, 30 and 60 s, and after the sleep ending at about 90 s
        // the deadline has passed, so it throws. With a wait time of 0 there is one try, then one
        // 30 s sleep, then the failure.
        while (true) {
            try {
                CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
                // Re-read on every pass; debug mode for automation skips the check and returns the
                // port as if the server were up.
                if (holder.getEnv().isDebugModeForAutomation()) {
                    break;
                }
                context.getRmiApiCtrl().checkRmiServer(series,info);
                break;
            } catch (RmiInvocationException e) {
                LogMsg msg = RipMessage.get( ).TRACE_DMN_RMI_SERVER_UP_WAIT(e.getLocalizedMessage());
                logger.putTrace("initRmiApi", msg);
                
                // 割り込まれた場合は待機を打ち切り、起動失敗とする
                boolean interrupted = false;
                try {
                    Thread.sleep(ATTEMPT_INTERVAL);
                } catch (InterruptedException e1) {
                    // An interrupt during the sleep ends the wait at once and fails the same way
                    // as a timeout.
                    interrupted = true;
                }
                    
                // 待ち時間超過の場合、RMIサーバ起動失敗
                if (!interrupted && System.currentTimeMillis() < timeout) {
                    continue;
                }
                // The timeout message carries the last RmiInvocationException's stack trace, and
                // that exception is kept as the cause.
                LogMsg msg1 = RipMessage.get( ).DMN_RMI_SERVER_UP_WAIT_TIMEOUT(
                        ExceptionUtils.getFullStackTrace(e));
                RipException le = new RipException(msg1,e);
                throw le;
            }
        }
        return rmiInfo;

    }
    
    private void initStorageUser() throws RipException {
        // Creates the permission store on the manager's context and stores it; destroy later
        // closes it through getInstance.
        StoragePermissionStore permissionStore
            = StoragePermissionStore.createInstance(manager.getContext());
        permissionStore.store();
    }
    
    /**
     * REST APIに必要なコンポーネントの初期化を行う。
     * 
     * @param context ServletContext
     * @param restEnv RestEnv環境情報
     * @throws RipException 初期化に失敗した場合に発行される
     */
    public void initRestApi(ServletContext context, RestEnv restEnv) throws RipException {
        // The user and lock controllers must exist before initRestUser, which looks the user
        // controller up through getInstance to clear users still marked as logged in.
        initRestCtrl();
        initRestUser();
        
        RestHandlerHolder handler = registerRestHandler();
        
        // 登録済みデータモデルからJAXBContextを生成する
        JAXBContext jaxb;
        try {
            // Built once from the holder's data models after every handler is registered; a
            // JAXBException becomes a RipException init failure.
            jaxb = JAXBContext.newInstance(handler.getDataModels());
        } catch (JAXBException e) {
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED( ); //初期化に失敗しました。
            throw new RipException(msg, e);
        }
        
        // RestConfigの初期化
        RestConfig config = new RestConfig();
        config.setContext(jaxb);
        config.setRestEnv(restEnv);
        // The holder is initialized only after the config has both the JAXB context and the REST
        // environment.
        RestConfigHolder.init(config);
        
        XmlValidationRuleHolder holder = XmlValidationRuleHolder.getInstance();
        try {
            // Problems in rule registration arrive as RestException and are rewrapped as a
            // RipException, so init reports them through its RipException branch.
            holder.registerRules();
        } catch (RestException e) {
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED( ); //初期化に失敗しました。
            throw new RipException(msg, e);
        }
        
        // RestClientの初期化
        RestClient.init();
    }

    /**
     * Both controllers are created from the manager's context, so this must run after
     * initRipManager.
     */
    private void initRestCtrl() {
        final String METHOD_NAME = "initRestCtrl";
        
        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RestUserController"));
        RestUserController.createUserController(manager.getContext());
        
        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("LockController"));
        LockController.createInstance(manager.getContext());
    }
    
    /**
     * ログイン状態のまま残ってしまったユーザがあれば解消する。
     */
    private void initRestUser() {
        RestUserController userCtrl = RestUserController.getInstance();
        userCtrl.resolveDanglingLoggedInUser();
    }
    
    /**
     * RESTリソースに対するリクエストをハンドリングするハンドラ実装の登録を行う。
     * 
     * @return 登録済みのResourceHandlerへの参照
     */
    private RestHandlerHolder registerRestHandler() {
        RipManagerContext rip = manager.getContext();
        
        // The holder comes from getInstance, and every handler registered on it shares the
        // manager's context.
        RestHandlerHolder handler = RestHandlerHolder.getInstance();

        // 共通モデルクラスの登録
        handler.registerType(RestError.class);
        // These common model types go onto the same holder whose getDataModels result builds the
        // JAXBContext in initRestApi.
        handler.registerType(AtomLink.class);
        handler.registerType(ResourceCollection.class);
        
        // RemoteStorage
        handler.registerObjectHandler(new RemoteStorageHandler(rip));

        // LDEV
        handler.registerObjectHandler(new LdevHandler(rip));

        // Pool
        handler.registerObjectHandler(new PoolHandler(rip));

        //Port
        handler.registerObjectHandler(new PortHandler(rip));

        //LocalCopyGroup
        handler.registerObjectHandler(new LocalCopyGroupHandler(rip));

        //LocalCopyPair
        handler.registerObjectHandler(new LocalCopyPairHandler(rip));

        //RemoteCopyGroup
        handler.registerObjectHandler(new RemoteCopyGroupHandler(rip));

        //RemoteCopyPair
        handler.registerObjectHandler(new RemoteCopyPairHandler(rip));

        //SnapShot
        handler.registerObjectHandler(new SnapShotHandler(rip));

        //SnapShotGroup
        handler.registerObjectHandler(new SnapShotGroupHandler(rip));

        //resourceGroup
        handler.registerObjectHandler(new ResourceGroupHandler(rip));

        // Job
        handler.registerObjectHandler(new JobHandler(rip));

        //HostGroup
        handler.registerObjectHandler(new HostGroupHandler(rip));

        //LUN
        handler.registerObjectHandler(new LunHandler(rip));

        //HbaWwn
        handler.registerObjectHandler(new HbaWwnHandler(rip));

        //HbaIscsi
        handler.registerObjectHandler(new HbaIscsiHandler(rip));

        // ChapUser
        handler.registerObjectHandler(new ChapUserHandler(rip));

        // Journal
        handler.registerObjectHandler(new JournalHandler(rip));

        // ParityGroup
        handler.registerObjectHandler(new ParityGroupHandler(rip));

        // ExternalParityGroup
        handler.registerObjectHandler(new ExternalParityGroupHandler(rip));

        // RmicliInstance
        handler.registerObjectHandler(new RmicliInstanceHandler(rip));

        // RemotePathGroup
        handler.registerObjectHandler(new RemotePathGroupHandler(rip));

        // RemotePathIscsi
        handler.registerObjectHandler(new RemotePathIscsiHandler(rip));
        
        // Session
        handler.registerObjectHandler(new SessionHandler(rip));
        
        // LocalStorageDevice
        handler.registerObjectHandler(new LocalStorageDeviceHandler(rip));
        
        // SimpleCopyGroup
        handler.registerObjectHandler(new SimpleCopyGroupHandler(rip));
        
        //SimpleDeviceGroup
        handler.registerObjectHandler(new SimpleDeviceGroupHandler(rip));
        
        // CommunicationMode
        handler.registerServiceHandler(new CommunicationModeHandler(rip));
        // RmicliInstanceHandler is registered twice, as an object handler above and here as a
        // service handler, each time as a separate instance.
        handler.registerServiceHandler(new RmicliInstanceHandler(rip));
        //ResourceGroupServiceHandler
        handler.registerServiceHandler(new ResourceGroupServiceHandler(rip));
        
        // Version
        handler.registerConfigurationHandler(new VersionHandler(rip));

        // Returned so initRestApi can read the collected data models.
        return handler;
    }
    
    /**
     * 定期的プロセスの起動
     * 
     * @param rip RipManagerContext
     * @throws RipException
     */
    private void startRegularProcess(RipManagerContext rip) throws RipException{
        // Created here through createPeriodicProcessController and started last in initImpl;
        // stopRegularProcess later looks the controller up through getInstance.
        PeriodicProcessController ctrl
            = PeriodicProcessController.createPeriodicProcessController();
        
        ctrl.startAllStorageProcess(rip);
    }
    
    /**
     * 定期的プロセスの停止
     * 
     * @param rip RipManagerContext
     */
    private void stopRegularProcess(RipManagerContext rip){
        
        // The cleaning-storage holder is closed before the periodic processes are stopped.
        CleaningStorageHolder.close();
        
        PeriodicProcessController ctrl
            = PeriodicProcessController.getInstance();
        
        ctrl.stopAllStorageProcess();
    }

}
