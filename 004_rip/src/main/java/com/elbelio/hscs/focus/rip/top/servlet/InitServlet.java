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
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.notification.top.PublisherController;
import com.elbelio.hscs.focus.rip.dmn.notification.top.SubscriberController;
import com.elbelio.hscs.focus.rip.dmn.usr.StoragePermissionStore;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.external.IExternalManager;
import com.elbelio.hscs.focus.rip.fw.external.def.ExternalPackageDef;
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
import com.elbelio.hscs.focus.rip.rest.base.handler.RestClientHeaderFactoryImpl;
import com.elbelio.hscs.focus.rip.rest.base.logger.RipLoggerFactoryImpl;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.AuditLogSyslogHandler;
import com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting.ChangeNotificationSettingHandler;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.ChapUserHandler;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.ClprHandler;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.CommunicationModeHandler;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic.RaidManagerCommunicationFactoryImpl;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.LocalCopyGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.RemoteCopyGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.SimpleCopyGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.datetime.DateTimeHandler;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.SimpleDeviceGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.drive.DriveHandler;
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
import com.elbelio.hscs.focus.rip.rest.handler.notification.PrivateNotificationHandler;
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
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RemoteRestCliHandler;
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RemoteRestInstanceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RmicliInstanceHandler;
import com.elbelio.hscs.focus.rip.rest.handler.session.SessionHandler;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotHandler;
import com.elbelio.hscs.focus.rip.rest.handler.spmldevwwniscsi.SpmLdevWwnIscsiHandler;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.SupportedHostModeHandler;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.SnmpHandler;
import com.elbelio.hscs.focus.rip.rest.handler.realtimemonitorldev.RealTimeMonitorLdevHandler;
import com.elbelio.hscs.focus.rip.rest.handler.realtimemonitormp.RealTimeMonitorMpHandler;
import com.elbelio.hscs.focus.rip.rest.handler.realtimemonitorclpr.RealTimeMonitorClprHandler;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.FcGsHandler;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.FcGsGatherStatusesHandler;
import com.elbelio.hscs.focus.rip.rest.handler.login.PrivateLoginHandler;
import com.elbelio.hscs.focus.rip.rest.handler.authentication.PrivateLocalAuthenticationHandler;
import com.elbelio.hscs.focus.rip.rest.handler.systemoption.SystemOptionHandler;
import com.elbelio.hscs.focus.rip.rest.handler.timezone.TimeZoneHandler;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserHandler;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.UserGroupHandler;
import com.elbelio.hscs.focus.rip.rest.handler.version.VersionHandler;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;
import com.elbelio.hscs.focus.rip.top.SearchManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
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
 * This servlet does logger initialize, controller initialize, handler register, and so on.
 */
public class InitServlet extends HttpServlet implements Servlet {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** manages a sequence for storage management. */
    private RipManager ripManager;

    /** Timer that runs the storage device list task; null when the product is not on the SVP. */
    private Timer storageDeviceListTimer;

    /** Manages the external package. key:package type, value:manager instance */
    private Map<ExternalPackageDef, IExternalManager> externalManagerMap =
            new HashMap<ExternalPackageDef, IExternalManager>();

    /** Common logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(InitServlet.class);

    /**
     * The init() method is invoked when the vendor-specific container loads the InitServlet class into the container.
     * The container invokes the init method on the servlet instance once after instantiating the servlet and before
     * routing any client requests to it. A servlet cannot service any "real" client requests until the init method has
     * been completed.
     * 
     * @throws ServletException
     *             The servlet cannot be initialized.
     */
    @Override
    public void init() throws ServletException {
        final String methodName = "init";

        super.init();
        try {
            initImpl();
        } catch (Throwable t) {
            // Catches Throwable, including Errors, so any startup failure is logged with its full
            // stack trace before being wrapped. Rethrowing as ServletException tells the container
            // that initialization failed and the servlet must not serve requests.
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED();
            logger.put(methodName, msg);
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(methodName, stMsg);
            throw new ServletException(t);
        }
    }

    /**
     * The destroy() method is invoked when the vendor-specific container unloads the InitServlet class. When the
     * container takes this action, it first calls the destroy method of the servlet. Typically, only one such call
     * occurs during the life of the servlet.
     */
    @Override
    public void destroy() {
        // ripManager is null when initialization failed before initRipManager completed. In that
        // case nothing else was started, so cleanup is skipped and only the superclass is
        // destroyed.
        if (ripManager != null) {
            // Shutdown releases external packages, permissions, periodic work and the message
            // client before ripManager.close(), because each of them was created from ripManager's
            // context.
            if (storageDeviceListTimer != null) {
                storageDeviceListTimer.cancel();
                storageDeviceListTimer = null;
            }
            closeExternalPackage();
            StoragePermissionStore.getInstance().close();
            stopRegularProcess(ripManager.getContext());
            this.closeMqClient(ripManager.getContext());
            RestUserController.getInstance().close();

            // Closed last, after every component that depends on its context has been shut down.
            ripManager.close();
        }
        super.destroy();
    }

    /**
     * initializes framework, storage, and Rest API.
     * 
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initImpl() throws RipException {
        // The parser is created before any logging, because logging only works once initFramework
        // has set the system properties and logger factories. Nothing may call logger.put above
        // line 177.
        EnvParser parser = new EnvParser();
        initFramework(parser);
        final String METHOD_NAME = "initImpl";
        LogMsg msg = RipMessage.get().TRACE_INIT("Service");
        logger.put(METHOD_NAME, msg);

        // get deploy path.
        ServletContext servletContext = this.getServletContext();
        // The deployment's real path is the base that parseEnv resolves the optional environment
        // file against.
        String deployPath = servletContext.getRealPath("");

        // get optional file.
        RipEnvironment env = parser.parseEnv(deployPath);

        // The order matters. The domain (ripManager) must exist before the REST API, whose
        // handlers and controllers take ripManager.getContext(). The REST API must exist before
        // external packages and periodic processes start.
        initDomain(env);
        initRestApi(servletContext, env.getRestEnv());
        initExternalPackage();
        // Published to the servlet context only after the REST API and external packages are
        // initialized, so readers of this attribute see a fully started manager.
        servletContext.setAttribute("RipManager", ripManager);
        startRegularProcess();
        msg = RipMessage.get().TRACE_INIT_COMPLETED("Service");
        logger.put(METHOD_NAME, msg);
    }

    /**
     * Initializes framework
     * 
     * @param parser
     *            EnvParser object.
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initFramework(EnvParser parser) throws RipException {
        initLogger(parser);
        initLibs(parser);
    }

    /**
     * Initializes Logger Framework.
     * 
     * @param parser
     *            EnvParser object.
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initLogger(EnvParser parser) throws RipException {
        // These system properties must be set before SJbaseSystemPropertiesManager.initialize and
        // the logger factories run below, so they are in place when those run. Data, base and work
        // paths all point at the work directory. The supervisor directory is used only for
        // Cmn_BasePath.
        System.setProperty("SN_DataPath", parser.getWorkDir().getAbsolutePath());
        System.setProperty("SN_BasePath", parser.getWorkDir().getAbsolutePath());
        System.setProperty("SN_EnvFile",
                parser.getDataDir().getAbsolutePath() + File.separator + "properties"
                        + File.separator + "Startup.properties");
        System.setProperty("SN_EnvFileV",
                parser.getDataDir().getAbsolutePath() + File.separator + "properties"
                        + File.separator + "StartupV.properties");
        System.setProperty("Cmn_BasePath", parser.getSupervisorDir().getAbsolutePath());
        System.setProperty("Cmn_DataPath", parser.getWorkDir().getAbsolutePath());
        // The value "rest" is passed as SN_LogPath as it stands.
        System.setProperty("SN_LogPath", "rest");

        SJbaseSystemPropertiesManager mgr = new SJbaseSystemPropertiesManager();
        mgr.initialize(0);

        // The factories are initialized after the properties manager, following the order in which
        // the properties were set up.
        RipLoggerFactoryImpl.init();
        RaidManagerCommunicationFactoryImpl.init();
        RestClientHeaderFactoryImpl.init();
    }

    /**
     * Initializes Velocity libraries
     * 
     * @param parser
     *            EnvParser object.
     */
    private void initLibs(EnvParser parser) {
        VelocityUtil.initRuntimeService();
    }

    /**
     * Initializes RIP.
     * 
     * @param env
     *            RipEnvironment.
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initDomain(RipEnvironment env) throws RipException {

        ReplacementWordsUtil.init();
        // initRipManager must run first. Every later step in this method dereferences
        // ripManager.getContext().
        initRipManager(env);
        // The RmiInfo returned here carries the RMI port that initDkc hands to the device-list
        // task. That port is -1 when the storage series is INDETERMINATION.
        RmiInfo rmiInfo = initRmiApi(ripManager.getContext(), env);
        initDkc(ripManager.getContext(), env, rmiInfo);
        initRaidManager(ripManager.getContext());
        // Runs after the RMI and DKC steps. It stores permissions through the manager context
        // created above.
        initStorageUser();
        // Failures here never abort startup, because initMqClient swallows all Throwables.
        initMqClient();
    }

    /**
     * Initializes management instance.
     * 
     * @param env
     *            RIP environment.
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initRipManager(RipEnvironment env) throws RipException {
        StorageSeries storageSeries = env.getStorageSeries();
        String svpIp = env.getSvpIp();
        boolean isSecure = env.getRestEnv().isSecure();
        String contextPath = env.getRestEnv().getContextPath();
        String restVersion = env.getRestEnv().getRestVersion();

        RaidManagerRemoteClient client = new RaidManagerRemoteClient(isSecure, contextPath, restVersion);
        ripManager = new RipManager(env);
        // The two null arguments are passed as they stand. The remote client is built from the
        // REST environment's security flag, context path and REST version.
        ripManager.init(storageSeries, svpIp, null, null, client);
    }

    /**
     * Initializes DKC on SVP
     * 
     * @param rip
     *            RIP management instance.
     * @param env
     *            RIP environment.
     * @param rmiInfo
     *            rmi information.
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initDkc(RipManagerContext rip, RipEnvironment env, RmiInfo rmiInfo) throws RipException {
        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        // The device-list task is created only when the product runs on the SVP. Other product
        // types get no task and no timer.
        if (productType.isOnSVP()) {
            final StorageSeries series = env.getStorageSeries();
            final String serviceIp = env.getRestEnv().getRestIp();
            final int servicePort = env.getRestEnv().getRestPort();
            final String svpIp = env.getSvpIp();
            final String rmiDiscoveryIp = env.getRmiApiEnv().getRmiDiscoveryIp();
            final int serialNumber = env.getSerialNumber();
            final int rmiPort = rmiInfo.getRmiPort();
            final UpdateStorageDeviceListTask task = new UpdateStorageDeviceListTask(rip, series, serviceIp,
                    servicePort, svpIp, rmiDiscoveryIp, serialNumber, rmiPort);
            // Runs once synchronously so the storage device list is filled before startup
            // continues. Any exception thrown by this first run propagates out of init.
            task.run();
            // The daemon timer (true) does not keep the JVM alive at shutdown. It is
            // cancelled in destroy.
            final Timer timer = new Timer(true);
            storageDeviceListTimer = timer;
            int interval = env.getRestEnv().getStorageDeviceListInterval();
            // The interval is configured in seconds and converted to milliseconds for both the
            // first delay and the period. For example, 60 gives 60000 ms. The first timed run
            // happens one interval after the synchronous run above.
            timer.schedule(task, interval * 1000, interval * 1000);
        }
    }

    /**
     * Initializes RaidManager.
     * 
     * @param context
     *            RipManagerContext.
     * @throws RipException
     *             A fatal error occurred on one module. The service can not be started.
     */
    private void initRaidManager(RipManagerContext context) throws RipException {
        context.getRaidManagerCtrl().pool();
    }

    /**
     * Initializes RMI API.
     * 
     * @param context
     *            context information.
     * @param env
     *            rip environment.
     * @return RmiInfo RMI information.
     * @throws RipException
     *             RIP internal error.
     * @see RipManager
     */
    private RmiInfo initRmiApi(RipManagerContext context, RipEnvironment env) throws RipException {

        // Wait between RMI server checks: 30000 ms (30 seconds).
        final int ATTEMPT_INTERVAL = 30000;
        StorageSeries series = env.getStorageSeries();
        // -1 is the port reported when no RMI check is made, as with an undetermined storage
        // series.
        RmiInfo rmiInfo = new RmiInfo(-1);
        if (StorageSeries.INDETERMINATION == series) {
            // With an undetermined series there is no server to wait for, so the port stays -1.
            return rmiInfo;
        }

        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        int rmiPort = RmiUtils.getRMIPublicPort(productType);
        String svpIp = env.getSvpIp();
        // The wait limit is configured in seconds. For example, a server wait time of 600 gives a
        // deadline 600000 ms from now, which allows about 20 attempts at 30 s each.
        long timeLimit = System.currentTimeMillis() + env.getRmiApiEnv().getServerWaitTime() * 1000;
        rmiInfo.setRmiPort(rmiPort);
        RipException lastError;

        AccessInfo info = new AccessInfo(svpIp, rmiPort, null, null);
        while (true) {
            try {
                CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
                // In automation debug mode the server check is skipped entirely and the loop ends
                // at once. The RMI port is still set.
                if (holder.getEnv().isDebugModeForAutomation()) {
                    break;
                }
                // A successful check ends the loop. Only RmiInvocationException is retried, and
                // any other RipException propagates immediately.
                context.getRmiApiCtrl().checkRmiServer(series, info);
                break;
            } catch (RmiInvocationException e) {
                // lastError is always set before the throw below. That throw is reached only after
                // this catch has run, because every successful path breaks out of the loop first.
                lastError = e;
                LogMsg msg = RipMessage.get().TRACE_DMN_RMI_SERVER_UP_WAIT(e.getLocalizedMessage());
                logger.putTrace("initRmiApi", msg);
            }

            // an interrupted wait gives up retrying and reports the timeout
            try {
                // The sleep comes before the deadline test, so a failure is always followed by one
                // full interval. The total wait can therefore overrun the limit by up to 30 s.
                Thread.sleep(ATTEMPT_INTERVAL);
                if (System.currentTimeMillis() < timeLimit) {
                    continue;
                }
            } catch (InterruptedException e) {
            }

            // Reached when the deadline has passed or the sleep was interrupted. The last RMI
            // failure becomes both the message text and the cause.
            LogMsg msg = RipMessage.get().DMN_RMI_SERVER_UP_WAIT_TIMEOUT(ExceptionUtils.getFullStackTrace(lastError));
            throw new RipException(msg, lastError);
        }

        return rmiInfo;
    }

    /**
     * Initializes Storage User.
     * 
     * @throws RipException
     *             RIP internal error.
     * @see RipManager
     */
    private void initStorageUser() throws RipException {
        StoragePermissionStore permissionStore = StoragePermissionStore.createInstance(ripManager.getContext());
        permissionStore.store();
    }

    /**
     * Registers a RestHandler to this web_app.
     * 
     * @param context
     *            ServletContext.
     * @param restEnv
     *            RestEnv parsed from optional or default properties file.
     * @throws RipException
     *             RIP internal error.
     * @see RipManager
     */
    public void initRestApi(ServletContext context, RestEnv restEnv) throws RipException {
        // The user and lock controllers are created first. initRestUser relies on
        // RestUserController.getInstance(), which depends on createUserController having run.
        initRestCtrl();

        initRestUser();

        RestHandlerHolder handler = registerRestHandler();

        JAXBContext jaxb;
        try {
            // The JAXB context is built from the data models collected during registration. Any
            // new handler or type must be registered before this point, or its model will not be
            // bound.
            jaxb = JAXBContext.newInstance(handler.getDataModels());
        } catch (JAXBException e) {
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED();
            throw new RipException(msg, e);
        }

        RestConfig config = new RestConfig();
        config.setContext(jaxb);
        config.setRestEnv(restEnv);
        // The configuration holder is set before the XML validation rules and the REST client are
        // initialized.
        RestConfigHolder.init(config);

        XmlValidationRuleHolder holder = XmlValidationRuleHolder.getInstance();
        try {
            holder.registerRules();
        } catch (RestException e) {
            LogMsg msg = RipMessage.get().TOP_INIT_FAILED();
            throw new RipException(msg, e);
        }

        // Initialized last, after the REST configuration is in place; the client of the partner
        // servers' services (RaidManagerRemoteClient, remote storages) as well.
        RestClient.init();
        com.elbelio.hscs.focus.rip.rest.client.RestClient.init();
    }

    /**
     * Init REST controllers.
     */
    private void initRestCtrl() {
        final String METHOD_NAME = "initRestCtrl";

        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("RestUserController"));
        RestUserController.createUserController(ripManager.getContext());
        logger.put(METHOD_NAME, RipMessage.get().TRACE_INIT("LockController"));
        LockController.createInstance(ripManager.getContext());
    }

    /**
     * The init process of RestUserController. 1. Delete the dangling user.
     */
    private void initRestUser() {
        RestUserController userCtrl = RestUserController.getInstance();
        // Clears users left in the logged-in state before any REST request can be served.
        userCtrl.resolveDanglingLoggedInUser();
    }

    /**
     * The init process of RestHandler.
     * 
     * @return RestHandlerHolder
     */
    private RestHandlerHolder registerRestHandler() {
        RipManagerContext rip = ripManager.getContext();
        RestHandlerHolder handler = RestHandlerHolder.getInstance();

        // Will register basic external RESTXml, like Error, Link, ResourceCollection(which using in all action),
        // they all have no relative operation command

        // TODO remember to keep dependency business logic!!!

        handler.registerType(RestError.class);
        handler.registerType(AtomLink.class);
        handler.registerType(ResourceCollection.class);

        handler.registerObjectHandler(new RemoteStorageHandler(rip));
        handler.registerObjectHandler(new LdevHandler(rip));
        handler.registerObjectHandler(new PoolHandler(rip));
        handler.registerObjectHandler(new PortHandler(rip));
        handler.registerObjectHandler(new LocalCopyGroupHandler(rip));
        handler.registerObjectHandler(new LocalCopyPairHandler(rip));
        handler.registerObjectHandler(new RemoteCopyGroupHandler(rip));
        handler.registerObjectHandler(new RemoteCopyPairHandler(rip));
        handler.registerObjectHandler(new SnapShotHandler(rip));
        handler.registerObjectHandler(new SnapShotGroupHandler(rip));
        handler.registerObjectHandler(new ResourceGroupHandler(rip));
        handler.registerObjectHandler(new JobHandler(rip));
        handler.registerObjectHandler(new HostGroupHandler(rip));
        handler.registerObjectHandler(new LunHandler(rip));
        handler.registerObjectHandler(new HbaWwnHandler(rip));
        handler.registerObjectHandler(new HbaIscsiHandler(rip));
        handler.registerObjectHandler(new ChapUserHandler(rip));
        handler.registerObjectHandler(new JournalHandler(rip));
        handler.registerObjectHandler(new ParityGroupHandler(rip));
        handler.registerObjectHandler(new ExternalParityGroupHandler(rip));
        // RmicliInstanceHandler is registered twice: here as an object handler and again as a
        // service handler. Each registration uses its own instance.
        handler.registerObjectHandler(new RmicliInstanceHandler(rip));
        handler.registerObjectHandler(new RemotePathGroupHandler(rip));
        handler.registerObjectHandler(new RemotePathIscsiHandler(rip));
        handler.registerObjectHandler(new SessionHandler(rip));
        handler.registerObjectHandler(new UserHandler(rip));
        handler.registerObjectHandler(new LocalStorageDeviceHandler(rip));
        handler.registerObjectHandler(new UserGroupHandler(rip));
        handler.registerObjectHandler(new ClprHandler(rip));
        handler.registerObjectHandler(new DriveHandler(rip));
        handler.registerObjectHandler(new ChangeNotificationSettingHandler(rip));
        handler.registerObjectHandler(new SpmLdevWwnIscsiHandler(rip));
        handler.registerObjectHandler(new DateTimeHandler(rip));
        handler.registerObjectHandler(new TimeZoneHandler(rip));
        handler.registerObjectHandler(new AuditLogSyslogHandler(rip));
        handler.registerObjectHandler(new SimpleCopyGroupHandler(rip));
        handler.registerObjectHandler(new SimpleDeviceGroupHandler(rip));
        handler.registerObjectHandler(new RemoteRestCliHandler(rip));
        handler.registerObjectHandler(new RemoteRestInstanceHandler(rip));
        handler.registerObjectHandler(new PrivateNotificationHandler(rip));
        handler.registerObjectHandler(new SystemOptionHandler(rip));
        handler.registerObjectHandler(new SupportedHostModeHandler(rip));
        handler.registerObjectHandler(new SnmpHandler(rip));
        handler.registerObjectHandler(new RealTimeMonitorLdevHandler(rip));
        handler.registerObjectHandler(new RealTimeMonitorMpHandler(rip));
        handler.registerObjectHandler(new RealTimeMonitorClprHandler(rip));
        handler.registerObjectHandler(new FcGsHandler(rip));
        handler.registerObjectHandler(new FcGsGatherStatusesHandler(rip));
        handler.registerObjectHandler(new PrivateLoginHandler(rip));
        handler.registerObjectHandler(new PrivateLocalAuthenticationHandler(rip));

        handler.registerServiceHandler(new CommunicationModeHandler(rip));
        handler.registerServiceHandler(new RmicliInstanceHandler(rip));
        handler.registerServiceHandler(new ResourceGroupServiceHandler(rip));

        handler.registerConfigurationHandler(new VersionHandler(rip));

        return handler;
    }

    /**
     * The init of external package, the process include: 1. register managers to map 2. init each manager
     * 
     * @throws RipException
     *             RIP internal error.
     */
    private void initExternalPackage() throws RipException {
        // The external managers are built from the context, so it must be non-null here.
        Assert.check(ripManager.getContext() != null);
        // register all infomation of external package config and management
        // class to map so can use it everywhere
        registerExternalPackage(ripManager.getContext());

        // call all external management initialize method
        for (IExternalManager iExternalManager : externalManagerMap.values()) {
            // Managers are initialized in HashMap iteration order, which is not defined, so no
            // manager may depend on another having been initialized first.
            iExternalManager.init();
        }
    }

    /** register each external package config and management object to the container. */
    private void registerExternalPackage(RipManagerContext ripContext) {
        // if search config is ready, just register
        if (ripContext.getEnv().getExternalEnv().isSearchEnabled()) {
            // Only the search package is registered. When search is disabled the map stays empty,
            // and both init and close do nothing.
            SearchManager searchManager = new SearchManager(ripContext);
            externalManagerMap.put(ExternalPackageDef.SEARCH, searchManager);
        }
    }

    /** call all external management close method. */
    private void closeExternalPackage() {
        // close all external management instance
        for (IExternalManager iExternalManager : externalManagerMap.values()) {
            // The managers are closed in the same undefined map order as init.
            iExternalManager.close();
        }
    }

    /** Initializes Message Broker Client. */
    private void initMqClient() {
        // Change notification is optional. Any failure, including Errors, is logged at debug level
        // and swallowed so that the rest of the service keeps starting.
        try {
            ProductType pType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
            // HCS_REST acts as a subscriber. The two Platform REST types publish instead, and
            // every other product type starts neither.
            if (pType == ProductType.HCS_REST) {
                SubscriberController.getInstance().init(ripManager.getContext());
            } else if (this.isPublishingCapableAndEnabled(pType)) {
                // Publishing capability is enabled for Platform REST
                PublisherController.getInstance().init(ripManager.getContext());
            }
        } catch (Throwable t) {
            // Log the details of the failure and do not propagate it, so the
            // rest of the service keeps starting.
            final LogMsg msg =
                    RipMessage.get().TRACE_DEBUG("Failed to start change-notification function. Trace : ["
                            + t.getMessage() + "]");
            // Only the throwable's message is logged here, not its stack trace.
            logger.put("initMqClient", msg);
        }
    }

    /**
     * closes message broker client.
     * 
     * @param context
     *            RipManagerContext
     */
    private void closeMqClient(RipManagerContext context) {
        // Follows the same product-type branches as initMqClient, so close is called on the
        // controller that init used. This applies even if init failed and its failure was
        // swallowed.
        ProductType pType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        if (pType == ProductType.HCS_REST) {
            SubscriberController.getInstance().close();
        } else if (this.isPublishingCapableAndEnabled(pType)) {
            PublisherController.getInstance().close();
        }
    }

    /**
     * Check whether the product is Platform REST and if publishing capability is enabled.
     * 
     * @param pType
     *            Product type.
     * @return true if the product is Platform REST and if publishing capability is enabled; otherwise, false.
     */
    private boolean isPublishingCapableAndEnabled(ProductType pType) {
        // Both Platform REST variants, MAPP and SVP, publish when rest.notification.pub.enabled is true.
        return (pType == ProductType.PLATFORM_REST_MAPP || pType == ProductType.PLATFORM_REST_SVP)
                && ripManager.getContext().getEnv().getPublisherEnv().isEnabledPublisher();
    }

    /** Start regularly process */
    private void startRegularProcess() throws RipException {
        // Started after all REST handlers and external packages are registered, as the last step
        // before completion is logged.
        PeriodicProcessController.createPeriodicProcessController()
                .startAllStorageProcess(ripManager.getContext());
    }

    /** Stop regularly process */
    private void stopRegularProcess(RipManagerContext rip) {
        // The cleaning storage holder is closed before the periodic storage processes are stopped.
        CleaningStorageHolder.close();
        PeriodicProcessController.getInstance().stopAllStorageProcess();
    }
}
