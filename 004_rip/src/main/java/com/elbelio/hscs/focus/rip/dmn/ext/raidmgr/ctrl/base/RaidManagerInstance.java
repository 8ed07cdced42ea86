/*
 * Manages the lifecycle of one RAID Manager instance for a storage. The constructor looks up the
 * vendor's converter, builds the RaidManager and calls start. start writes the instance's config
 * through the context, may copy a certificate, and runs the start command. Its exit code sets the
 * status, and the constructor and restart accept only RunningNewly. stop runs the shutdown command
 * while running, then marks Stopping and deletes the config. Channels flag use through setUsed;
 * needsRestart and errorCount are only stored and exposed here.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.HorcmShutdown;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.HorcmStart;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManager;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComToRaidCfgConverter;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipEnvironmentException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RaidManagerInstance {

    /**
     * クラス変数：ロガー
     */
    protected static ICommonLogger logger =
            CommonLoggerFactory.getLogger(RaidManagerInstance.class);

    /**
     * Built in the constructor from the context's environment, the vendor's converter and the
     * storage; it creates the start and shutdown commands here and the commands channels obtain
     * through getRaidManager.
     */
    protected RaidManager manager;
    protected RaidManagerContext context;
    protected HorcmConf config;
    /**
     * Written only by start and stop; isRunning counts RunningNewly and RunningAlready as running
     * and every other value as not.
     */
    protected InstanceStatus status;
    protected AtomicInteger errorCount;
    protected boolean isUsed;
    protected long lastUsedTime;
    protected VendorType vendorType;
    protected StorageEntity storage;
    /**
     * Set when the instance must be restarted (after a licence update, or when reserved after a
     * master CTL change) once it is not in use.
     */
    protected volatile boolean needsRestart;

    public enum InstanceStatus {
        Unknown,
        RunningNewly,
        RunningAlready,
        FailedToRun,
        Stopping,
    }

    private static final int RETRY_RESTART = 10;

    private static final String COPY_CERTIFICATE_BAT = "copycertificate.bat";
    private static final String JETTY_HOME_KEY = "jetty.home";

    /**
     * Order matters: config, context, manager and storage are all assigned before start(), which
     * reads them, and the proxy check runs only after a successful start. A null converter for the
     * vendor is reported as RipEnvironmentException before any process runs. A start that leaves
     * any status other than RunningNewly, including RunningAlready, raises a server-busy
     * ProcessInvocationException.
     */
    public RaidManagerInstance(
            RaidManagerContext context,
            HorcmConf config,
            VendorType vendorType,
            StorageEntity storage) throws ProcessInvocationException, RipEnvironmentException {

        final String CONSTRUCTOR_NAME = "RaidManagerInstance";
        RaidComToRaidCfgConverter converter = context.getConverter(vendorType);
        if (converter == null) {
            logger.put(CONSTRUCTOR_NAME, RipMessage.get()
                    .TRACE_MAINTENANCE_ERROR("vendorType = " + vendorType.name()));
            String cciName =
                    ReplacementWordsUtil.getReplacementWord(
                            ReplacementKey.CCI, vendorType);
            LogMsg msg = RipMessage.get().DMN_EXT_RM_INSTALLATION_INVALID(cciName);
            throw new RipEnvironmentException(msg);
        }
        this.manager = new RaidManager(context.getEnv(), converter, storage);
        this.context = context;
        this.config = config;
        this.status = InstanceStatus.Unknown;
        this.errorCount = new AtomicInteger();
        this.vendorType = vendorType;
        this.storage = storage;
        start();
        if (this.status != InstanceStatus.RunningNewly) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_START_FAILED();
            logger.put(CONSTRUCTOR_NAME, trcMsg);
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg);
        }
        IRaidManagerCommunicationFactory raidManagerCommunicationFactory = RaidManagerCommunicationFactory
                .getFactory();
        raidManagerCommunicationFactory.checkProxyInfo(config, this, context.getEnv());
    }

    /**
     * Leaves every field at its default (null, false, 0) and starts nothing.
     */
    public RaidManagerInstance() {
    }

    public HorcmConf getConfig() {
        return this.config;
    }

    public InstanceStatus getStatus() {
        return this.status;
    }

    public AtomicInteger getErrorCount() {
        return this.errorCount;
    }

    public RaidManager getRaidManager() {
        return this.manager;
    }

    public int getInstanceId() {
        return this.config.getInstanceId();
    }

    public boolean isRunning() {
        return this.status == InstanceStatus.RunningNewly
                || this.status == InstanceStatus.RunningAlready;
    }

    private HorcmStart createHorcmStart() {
        return this.manager.createHorcmStart(this);
    }

    private HorcmShutdown createHorcmShutdown() {
        return this.manager.createHorcmShutdown(this);
    }

    /**
     * Only a true value stamps lastUsedTime, so after a release it still holds the time of the
     * last acquisition.
     */
    public void setUsed(boolean used) {
        this.isUsed = used;
        if (used) {
            this.lastUsedTime = System.currentTimeMillis();
        }
    }

    public boolean isUsed() {
        return this.isUsed;
    }

    public void setNeedsRestart(boolean needsRestart) {
        this.needsRestart = needsRestart;
    }

    public boolean needsRestart() {
        return this.needsRestart;
    }

    public long getLastUsedTime() {
        return this.lastUsedTime;
    }

    public VendorType getVendorType() {
        return this.vendorType;
    }

    /**
     * Assert.check requires a not-running status. Writing the config, copying the certificate and
     * running the start command form one unit: any Throwable from them marks FailedToRun, is
     * logged, triggers stop and is rethrown.
     */
    private void start() throws ProcessInvocationException {
        final String METHOD_NAME = "start";
        ProcessResult ret;
        Object[] logParam = new Object[] {
                ("InstanceID=" + this.config.getInstanceId())
        };
        logger.beginMethod(METHOD_NAME, logParam);
        Assert.check(!isRunning());
        try {
            this.context.writeHorcmConfig(this.config);
            copyCertificateFileMappToRest();
            // Exit codes 0 and 1 are passed as the accepted set, and the switch below maps them to
            // RunningNewly and RunningAlready.
            ret = createHorcmStart().execute(new int[] {0, 1});
        } catch (Throwable t) {
            this.status = InstanceStatus.FailedToRun;
            String loginfo = "InstanceID=" + this.config.getInstanceId() + ", " +
                    "status=" + this.status.toString();
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(loginfo);
            logger.put(METHOD_NAME, msg);
            logger.endMethod(METHOD_NAME);
            // With the status at FailedToRun, stop skips the shutdown command, deletes the config
            // written above and sets Stopping, so callers see Stopping after a failed start; an
            // exception from stop replaces t.
            stop();
            throw t;
        }
        switch (ret.getReturnValue()) {
            case 0:
                this.status = InstanceStatus.RunningNewly;
                break;
            case 1:
                this.status = InstanceStatus.RunningAlready;
                break;
            // Any other code leaves the status from before start, for example Unknown on a first
            // start or Stopping inside restart, so it never counts as started newly.
            default:
                break;
        }
        logParam = new Object[] {
                ("InstanceID=" + this.config.getInstanceId() + ", " +
                        "status=" + this.status.toString())
        };
        logger.endMethod(METHOD_NAME, logParam);
    }

    /**
     * Shutdown runs only while running, but marking Stopping and deleting the config also happen
     * when the instance never started; if the shutdown command throws, both are skipped.
     */
    public void stop() throws ProcessInvocationException {
        if (isRunning()) {
            createHorcmShutdown().execute(new int[] {0, 1});
        }
        this.status = InstanceStatus.Stopping;
        this.context.deleteHorcmConfig(this.config);
    }

    /**
     * Each of up to ten attempts stops a running instance, waits 200 ms and starts again,
     * returning once a start gives RunningNewly. For example, if every start exits with 1, each
     * attempt ends at RunningAlready, and after the tenth the server-busy exception is thrown. An
     * exception from start leaves the loop at once with no further attempts.
     */
    public void restart() throws ProcessInvocationException {
        final String METHOD_NAME = "restart";
        for (int retry = 0; retry < RETRY_RESTART; retry++) {
            if (isRunning()) {
                stop();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupted wait abandons the remaining attempts and falls through to the
                    // failure exception.
                    break;
                }
            }
            start();
            if (this.status == InstanceStatus.RunningNewly) {
                return;
            }
        }
        LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_RESTART_FAILED();
        logger.put(METHOD_NAME, trcMsg);
        LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new ProcessInvocationException(msg);
    }

    /**
     * One stop call sets Stopping, so a running instance returns on the first pass. If the
     * instance is not running and its status is not Stopping, for example Unknown, no pass changes
     * the status, and all ten end in the exception.
     */
    public void stopForCipher() throws ProcessInvocationException {
        final String METHOD_NAME = "stopForCipher";
        for (int retry = 0; retry < RETRY_RESTART; retry++) {
            if (isRunning()) {
                stop();
            }
            if (this.status == InstanceStatus.Stopping) {
                return;
            }
        }
        LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_RESTART_FAILED();
        logger.put(METHOD_NAME, trcMsg);
        LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new ProcessInvocationException(msg);

    }

    public RaidManagerContext getContext() {
        return this.context;
    }

    /**
     * Acts only for the PLATFORM_REST_MAPP product type. It runs the copy script from the REST
     * sbin directory with a source two levels above jetty.home and a target under the certificate
     * base directory, both keyed by the storage device id. Example: jetty.home /opt/x/y and device
     * id D1 give the source /opt/wk/D1/svp_send/cnf/l7cert.crt. A non-zero exit or a
     * ProcessInvocationException is only logged, so start continues.
     */
    private void copyCertificateFileMappToRest() {
        final String METHOD_NAME = "copyCertificateFileMappToRest";
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        if (holder.getEnv().getProductType() != ProductType.PLATFORM_REST_MAPP) {
            return;
        }
        CommonEnvironment commonEnv = CommonEnvironmentHolder.getInstance().getEnv();
        RaidManagerEnv env = this.context.getEnv();
        String copycertificateBatFile =
                new File(commonEnv.getRestSbinDir(), COPY_CERTIFICATE_BAT).getAbsolutePath();
        File jettyHome = new File(System.getProperty(JETTY_HOME_KEY));
        String originCertificateFile = new File(jettyHome.getParentFile().getParentFile(),
                "/wk/" + this.storage.getDevId() + "/svp_send/cnf/l7cert.crt")
                .getAbsolutePath();
        String toCertificateFile =
                new File(env.getCertificateFileBaseDir(), "/" + this.storage.getDevId() + "/restCert.crt").getAbsolutePath();
        List<String> cmds = new ArrayList<String>();
        cmds.add(copycertificateBatFile);
        cmds.add(originCertificateFile);
        cmds.add(toCertificateFile);
        try {
            ProcessResult result = DmnUtil.execCommand(cmds, env);
            if (result.getReturnValue() != 0) {
                String maintenance = "Failed to copy the certificateFile:" + originCertificateFile;
                LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(maintenance);
                logger.put(METHOD_NAME, trcMsg);
            }
        } catch (ProcessInvocationException e) {
            String maintenance = "Failed to copy the certificateFile:" + originCertificateFile;
            LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(maintenance);
            logger.put(METHOD_NAME, trcMsg);
        }
    }
}
