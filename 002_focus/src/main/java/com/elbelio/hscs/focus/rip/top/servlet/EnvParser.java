/*
 * Builds the REST service's runtime configuration. parseEnv reads each setting by key through
 * SJcEnvUty.getProperty and fills typed holders for the common, storage, database, RAID Manager,
 * job, user, REST, Salamander, external-package and change-notification settings, then returns
 * them together in one RipEnvironment. The directory layout follows the product type named by the
 * system property common.product.type: the supervisor directory is resolved in a field
 * initializer, and the constructor derives every other directory from it. parseEnv registers the
 * CommonEnvironment in CommonEnvironmentHolder before the later sections run, because several
 * helpers read the product type back from that holder. A missing or unparsable value falls back to
 * a per-key default, as does a number outside its range, and a key with no default goes to
 * Assert.fail.
 */
package com.elbelio.hscs.focus.rip.top.servlet;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderApiEnv;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.dmn.usr.UserEnv;
import com.elbelio.hscs.focus.rip.dmn.version.VersionEnv;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublisherEnv;
import com.elbelio.hscs.focus.rip.fw.external.base.ExternalEnv;

import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * 各種環境情報パースクラス.<BR>
 */
public class EnvParser {
    /**
     * ロガー.<BR>
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(EnvParser.class);

    /**
     * 環境定義ファイル名.<BR>
     */
    private static final String ENV_FILE = "startup.properties";

    /**
     * DBユーザ名（固定）.<BR>
     */
    private static final String DB_USER = "restapiuser";

    /**
     * DBパスワード（固定）.<BR>
     */
    private static final String DB_PASS = "<DB_PASSWORD>";

    /**
     * RaidManagerのexeDir.<BR>
     */
    private static final String RM_EXEC_DIR_PROPERTY = "raidManager.exeDir";

    /**
     * HORCM etcフォルダ.<BR>
     */
    private static final String HORCM_ETC_PATH = "/HORCM/etc";

    /**
     * HORCM usr/binフォルダ.<BR>
     */
    private static final String HORCM_USR_BIN_PATH = "/HORCM/usr/bin";

    /**
     * HORCM usr/varフォルダ.<BR>
     */
    private static final String HORCM_USR_VAR_PATH = "/HORCM/usr/var";

    /**
     * JettyHOME定義プロパティキー.<BR>
     */
    private static final String JETTY_HOME_KEY = "jetty.home";

    /**
     * 製品タイプ定義プロパティキー.<BR>
     */
    private static final String PRODUCT_TYPE_KEY = "common.product.type";

    /**
     * REST-APIデータディレクトリパス wk/supervisorパス.<BR>
     */
    private static final String SUPERVISOR_PATH = "wk/supervisor";

    /**
     * REST-APIデータディレクトリパス ConfManagerパス.<BR>
     */
    private static final String CONFMANAGER_PATH = "ConfManager";

    /**
     * REST-APIワークディレクトリパス restapiパス.<BR>
     */
    private static final String RESTAPI_PATH = "restapi";

    /**
     * REST-APIワークディレクトリパス dataパス.<BR>
     */
    private static final String RESTAPI_DATA_PATH = "data";

    /**
     * REST-APIワークディレクトリパス workパス.<BR>
     */
    private static final String RESTAPI_TMP_PATH = "work";

    /**
     * REST-APIデータディレクトリ certificateFileパス.<BR>
     */
    private static final String RESTAPI_DATA_CERTIFICATEFILE_PATH = "certificateFile";

    /**
     * OpenSSLフォルダ（MAPP: ワークディレクトリ配下、HCS: Apacheのbin/lib）.<BR>
     */
    private static final String OPENSSL_PATH = "oss/openssl";
    /**
     * Chosen by getOpenSSLDirPath for HCS_REST on Windows and resolved under the work directory.
     */
    private static final String APACHE_BIN_PATH = "oss/apache/bin";
    /**
     * Chosen for HCS_REST on every non-Windows system, not only Linux, and resolved under the work
     * directory.
     */
    private static final String APACHE_BIN_PATH_LINUX = "oss/openssl/lib";

    /**
     * REST-APIワークディレクトリパス rmパス.<BR>
     */
    private static final String RESTAPI_DATA_RM_PATH = "rm";

    /**
     * REST-APIワークディレクトリパス restパス.<BR>
     */
    private static final String RESTAPI_DATA_RESTAPI_PATH = "rest";

    /**
     * REST-APIワークディレクトリ logs/rmパス.<BR>
     */
    private static final String RESTAPI_LOGS_RM_PATH = "logs/rm";

    /**
     * REST-APIワークディレクトリ sbinパス.<BR>
     */
    private static final String RESTAPI_SBIN = "sbin";

    /**
     * ポートマネージャーワークディレクトリパス portmanagerパス.<BR>
     */
    private static final String PORTMANAGER_PATH = "portmanager";

    /**
     * ポートマネージャーBATファイル.<BR>
     */

    private static final String GETMAPPPORTNO_BAT = "getmappportno.bat";

    /**
     * チャネル数デフォルト値（REST-API）.<BR>
     */
    private static final int CHANNEL_PER_DKC_PF_REST = 16;

    /**
     * チャネル数デフォルト値（ConfManager）.<BR>
     */
    private static final int CHANNEL_PER_DKC_HCS_REST = 7;

    /**
     * スレッド数デフォルト値（ConfManager）.<BR>
     */
    private static final int JOB_THREAD_PER_DKC_HCS_REST = 2;

    /**
     * プラットフォーム製品REST-APIのポート番号デフォルト値.<BR>
     */
    private static final int PLATFORM_REST_DEFAULT_PORT = 443;

    /**
     * ConfManagerのHTTPSポート番号デフォルト値.<BR>
     */
    private static final int HCS_REST_DEFAULT_HTTPS_PORT = 23451;

    /**
     * ConfManagerのポート番号 getwebport名称.<BR>
     */
    private static final String GETWEBPORTNO = "getwebport";

    /**
     * Each directory below is set once per instance and then only read; all of them except
     * supervisorDir are built in the constructor from workDir or dataDir.
     */
    private File workDir;
    private File dataDir;
    private File tmpDir;
    /**
     * Field initializers run before the constructor body, so this path exists by the time
     * resolveRestWorkDir builds workDir on top of it. If it were assigned after workDir, new
     * File(null, ...) would make workDir a bare relative path.
     */
    private File supervisorDir = resolveRestDataDir();
    private File raidManagerConfDir;
    private File raidManagerLogDir;
    /**
     * Holds dataDir/rest; it is handed to CommonEnvironment and is the base of the default host
     * mode file paths in getRestEnv.
     */
    private File restapidataDir;
    /**
     * Holds workDir/sbin; getHcsRestPortNo rebuilds the same path to run the port script from it.
     */
    private File restapisbinDir;

    /**
     * コンストラクタ.<BR>
     * 作業ディレクトリ・データディレクトリを解決する.<BR>
     */
    public EnvParser() throws RipException {

        // For a work directory W, the lines below give W/data, W/work, W/sbin, W/data/rm,
        // W/data/rest and W/logs/rm; only File paths are built, nothing is created on disk.
        this.workDir = resolveRestWorkDir();
        this.dataDir = new File(this.workDir, RESTAPI_DATA_PATH);
        this.tmpDir = new File(this.workDir, RESTAPI_TMP_PATH);
        this.restapisbinDir = new File(this.workDir, RESTAPI_SBIN);
        this.raidManagerConfDir = new File(this.dataDir, RESTAPI_DATA_RM_PATH);
        this.restapidataDir = new File(this.dataDir, RESTAPI_DATA_RESTAPI_PATH);
        this.raidManagerLogDir = new File(this.workDir, RESTAPI_LOGS_RM_PATH);
    }

    /**
     * Resolves the REST address first, then builds the CommonEnvironment and registers it in the
     * holder, then reads the storage fields and each sub-environment. deployPath is stored
     * unchanged, and any RipException from a section stops the whole parse.
     */
    public RipEnvironment parseEnv(String deployPath) throws RipException {
        final String METHOD_NAME = "parseEnv";

        // 共通環境をパースする
        boolean debugMode = this.getPropertyAsBoolean("common.debugMode", false);
        boolean debugModeForAutomation = this.getPropertyAsBoolean("common.debugMode.automation", false);
        // Goes to Assert.fail when common.product.type is unset; a value that matches no
        // ProductType constant exactly, case included, makes valueOf throw
        // IllegalArgumentException.
        ProductType productType = getProductTypeFromSystemProperty();

        // RESTのIPアドレスを取得
        String restIp = this.getPropertyAsString("common.restIp", "");
        if (checkLoopbackAddress(restIp)) {
            if (productType == ProductType.PLATFORM_REST_MAPP) {
                // MAPPの場合、SDLのIPを取得
                restIp = getSDLIpAddress();
                if (checkLoopbackAddress(restIp)) {
                    restIp = this.resolveSelfIp();
                }
            } else {
                // SVP/ConfManagerの場合、resolveSelfIpで取得
                restIp = this.resolveSelfIp();
            }
        }

        // REST-API共通環境定義
        CommonEnvironment commonEnv = new CommonEnvironment();
        commonEnv.setDeployPath(deployPath);
        commonEnv.setDataDir(dataDir);
        commonEnv.setRestDataDir(restapidataDir);
        commonEnv.setDebugMode(debugMode);
        commonEnv.setDebugModeForAutomation(debugModeForAutomation);
        commonEnv.setProductType(productType);
        commonEnv.setSupervisorDir(supervisorDir);
        commonEnv.setTmpDir(tmpDir);
        commonEnv.setRestSbinDir(restapisbinDir);
        commonEnv.setRestIp(restIp);
        // On MAPP and HCS_REST this runs an external port command. getRestEnv calls getRestPortNo
        // again, so the command runs a second time there.
        commonEnv.setRestPort(this.getRestPortNo(productType));
        // UDP port of the GUMs' command devices (\\.\IPCMD-<address>-<port>) for RAID Manager
        commonEnv.setRestOnGumVcmdPort(getPropertyAsInt(1, 65535, "common.gumVcmdPort", 31001));
        commonEnv.setEnableNonRootMode(getPropertyAsBoolean("common.enableNonRootMode", false));
        // The addresses as configured, before loopback resolution, and the GUM addresses
        commonEnv.setPropertyRestIp(this.getPropertyAsString("common.restIp", ""));
        commonEnv.setPropertySvpIp(this.getPropertyAsString("storage.svpIp", ""));
        // The default is the resolved restIp, not the raw property, so an unset common.gumIp
        // follows the loopback replacement above.
        commonEnv.setGumIp(this.getPropertyAsString("common.gumIp", restIp));
        commonEnv.setLoopbackIp(this.getPropertyAsString("common.loopbackIp", "127.0.0.1"));
        commonEnv.setGumPort(getPropertyAsInt(1, 65535, "common.gumPort", 443));
        commonEnv.setDebugModeForGum(this.getPropertyAsBoolean("common.debugMode.gum", false));
        commonEnv.setDebugGumIp(this.getPropertyAsString("common.debugGumIp", ""));
        // This must stay ahead of getRaidManagerEnv, getJobEnv and getRestEnv, which read the
        // product type back from CommonEnvironmentHolder.
        CommonEnvironmentHolder.createInstance(commonEnv);

        // The name is matched case-insensitively against the StorageSeries constants; a missing or
        // unknown name gives INDETERMINATION.
        StorageSeries storageSeries = this.getPropertyAsEnum("storage.series", StorageSeries.INDETERMINATION);
        // SVPのIPアドレスを取得
        String svpIp = this.getPropertyAsString("storage.svpIp", restIp);
        if (checkLoopbackAddress(svpIp)) {
            // SVPのIPがループバックアドレスである場合、自分のIPアドレスを補完
            svpIp = this.resolveSelfIp();
        }
        // -1 marks "not configured"; every other integer, negative ones included, is kept as
        // given.
        int serialNumber = getPropertyAsInt(null, null, "storage.serialNumber", -1);
        // Only PLATFORM_REST_SVP falls back to ProductData.properties; other products keep -1 when
        // the key is unset.
        if (productType == ProductType.PLATFORM_REST_SVP && serialNumber == -1) {
            // SVPの場合、且つ、シリアル番号が設定されていない場合、
            // ProductData.propertiesからシリアル番号を取得するようにする

            String propertySerialNumber = DmnUtil.getPropertyInfoForSVP("ProductData.properties", "SerialNumber");

            try {
                // A value that is not a plain decimal integer is logged and turned into a
                // RestException, which stops parseEnv.
                serialNumber = Integer.parseInt(propertySerialNumber);
            } catch (NumberFormatException e) {
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("serialNumber = " + propertySerialNumber));
                throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
            }
        }
        // RIP環境定義
        RipEnvironment env = new RipEnvironment();
        env.setCommonEnv(commonEnv);
        env.setStorageSeries(storageSeries);
        env.setSvpIp(svpIp);
        env.setSerialNumber(serialNumber);
        // DB環境をパースする
        env.setDbEnv(this.getDatabaseEnv());
        // RaidManager環境をパースする
        env.setRaidManagerEnv(this.getRaidManagerEnv(debugMode));
        // RaidManagerAPI環境をパースする
        env.setRmiApiEnv(this.getRmiApiEnv(productType));
        // JOB実行環境をパースする
        env.setJobEnv(this.getJobEnv());
        // ユーザ共通環境をパースする
        env.setUserEnv(this.getUserEnv());
        // プロダクトバージョン環境をパースする
        env.setVersionEnv(new VersionEnv(workDir));
        // REST-API共通環境をパースする
        env.setRestEnv(this.getRestEnv(svpIp, debugMode));
        // Salamander API環境をパースする
        env.setSalamEnv(this.getSalamanderApiEnv());
        // 外部パッケージ、変更通知(MQ)、変更通知発行の環境をパースする
        env.setExternalEnv(this.getExternalEnv());
        env.setMqEnv(this.getMqServerEnv());
        env.setPublisherEnv(this.getPublisherEnv());

        // Each sub-environment is a fresh object built from the property values read during this
        // call.
        return env;
    }

    /**
     * Reads the settings of the change notification's message queue (rest.notification.*).
     */
    private MqEnv getMqServerEnv() {
        // Each value is range-checked and replaced by its default when out of range. For example,
        // rest.notification.sub.maxMqSizeInKB=0 is below 1 and gives 10000, while a port of 0 is
        // accepted because that range starts at 0.
        MqEnv mqEnv = new MqEnv();
        mqEnv.setNotificationPort(this.getPropertyAsInt(0, 65535, "rest.notification.port", 23454));
        mqEnv.setMqExchange(this.getPropertyAsString("rest.notification.sub.exchange", "restapi_exchange"));
        mqEnv.setVhost(this.getPropertyAsString("rest.notification.sub.vhost", "restapi_vhost"));
        mqEnv.setMaxMQSizeInKB(this.getPropertyAsLong(1L, 1000000L, "rest.notification.sub.maxMqSizeInKB", 10000L));
        // The subscriber and the publisher read separate keys with the same ranges but different
        // defaults: 20 and 1 for the TCP connection time-out.
        mqEnv.setSubTCPConnectionTimeout(
                this.getPropertyAsInt(1, 600, "rest.notification.sub.TCPConnectionTimeout", 20));
        mqEnv.setSubNetworkRetryInterval(
                this.getPropertyAsLong(1L, 60L, "rest.notification.sub.networkRetryInterval", 5L));
        mqEnv.setPubTCPConnectionTimeout(
                this.getPropertyAsInt(1, 600, "rest.notification.pub.TCPConnectionTimeout", 1));
        mqEnv.setPubNetworkRetryInterval(
                this.getPropertyAsLong(1L, 60L, "rest.notification.pub.networkRetryInterval", 5L));
        mqEnv.setMaxThinningTime(this.getPropertyAsLong(1L, 600L, "rest.notification.pub.maxThinningTime", 30L));
        return mqEnv;
    }

    /**
     * Reads whether the search (views) package is enabled (rest.view.enabled).
     */
    private ExternalEnv getExternalEnv() {
        ExternalEnv env = new ExternalEnv();
        // The default is null, so rest.view.enabled is required: an unset key goes to Assert.fail
        // instead of falling back.
        env.setSearchEnabled(this.getPropertyAsBoolean("rest.view.enabled", null));
        return env;
    }

    /**
     * Reads the settings of the change notification's publisher (rest.notification.pub.*).
     */
    private PublisherEnv getPublisherEnv() {
        PublisherEnv env = new PublisherEnv();
        env.enabledPublisher(this.getPropertyAsBoolean("rest.notification.pub.enabled", false));
        // An out-of-range length such as 500 falls back to 3000 and is not clamped to the nearest
        // bound.
        env.setReceiveQueueLength(this.getPropertyAsInt(1000, 100000, "rest.notification.pub.receiveQueue.length", 3000));
        // seconds to milliseconds
        env.setReceiveTimeout(this.getPropertyAsInt(1, 60, "rest.notification.pub.receiveTimeout", 5) * 1000);
        env.setStatusSendInterval(this.getPropertyAsInt(60, 3600, "rest.notification.pub.statusSendInterval", 1200));
        env.setWatchCycleOnHandling(this.getPropertyAsInt(1, 200, "rest.notification.pub.watchCycleOnHandling", 50));
        // KiB to bytes
        env.setNotificationMessageLength(this.getPropertyAsInt(1, 1024, "rest.notification.pub.cnm.length", 16) * 1024);
        return env;
    }

    /**
     * Reads the settings of the calls to Salamander: the time-out (salam.connectionTimeout, in
     * milliseconds) and the Salamander server of the real-time monitor (salam.serverIp,
     * salam.serverPort, salam.contextPath, salam.secure).
     *
     * @return the Salamander settings
     */
    private SalamanderApiEnv getSalamanderApiEnv() {
        SalamanderApiEnv salamEnv = new SalamanderApiEnv();
        // Only a lower bound of 1 applies, so any positive int is kept, and 0 or a negative value
        // gives 120000.
        salamEnv.setConnectionTimeout(this.getPropertyAsInt(1, null, "salam.connectionTimeout", 120000));
        salamEnv.setSalamanderServerIp(this.getPropertyAsString("salam.serverIp", "127.0.0.1"));
        // The port is kept as a string and is not range-checked here.
        salamEnv.setSalamanderServerPort(this.getPropertyAsString("salam.serverPort", "443"));
        salamEnv.setSalamContextPath(this.getPropertyAsString("salam.contextPath", "/ConfigurationManager/"));
        salamEnv.setSalamSecure(this.getPropertyAsBoolean("salam.secure", true));
        return salamEnv;
    }

    /**
     * 自分のIPを取得する。.<BR>
     * <P>
     * @return 自分のIP
     */
    private String resolveSelfIp() {

        // Returned when interface listing fails or no usable address is found.
        String def = Inet4Address.getLoopbackAddress().getHostAddress();

        Enumeration<NetworkInterface> inf;
        try {
            inf = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            this.logger.debugFormat("IpAddress is default(" + def + "). cause: " + stackTrace);
            return def;
        }

        // getNetworkInterfaces returns null when the host has no network interfaces, so that case
        // skips the loop and logs the fallback.
        if (null != inf) {
            while (inf.hasMoreElements()) {
                NetworkInterface ni = inf.nextElement();
                Enumeration<InetAddress> enuAddrs = ni.getInetAddresses();
                while (enuAddrs.hasMoreElements()) {
                    InetAddress inet = enuAddrs.nextElement();
                    // Returns the first address that is not loopback, in the order the platform
                    // lists interfaces and their addresses. Scoped IPv6 addresses (non-zero scope
                    // id) and IPv4-compatible IPv6 addresses are skipped, so the result can still
                    // be an IPv6 global address.
                    if (inet instanceof Inet6Address) {
                        Inet6Address inet6 = (Inet6Address) inet;
                        if (inet6.getScopeId() != 0 || inet6.isIPv4CompatibleAddress()) {
                            continue;
                        }
                    }
                    if (!inet.isLoopbackAddress()) {
                        return inet.getHostAddress();
                    }
                }
            }
        }

        this.logger.debugFormat("IpAddress is default(" + def + "). cause: Not found.");
        return def;
    }

    /**
     * RESTのloopbackIPアドレスかどうか（またはloopbackIPアドレスを設定されているかどうか）をチェックする。.<BR>
     * <P>
     * @return 引数のIPアドレスはloopbackIPアドレスの場合、又はloopbackIPアドレスを設定されている場合 true、それ以外場合 false。
     */
    private boolean checkLoopbackAddress(String ipAddress) {
        // Starts as true, so null, an empty string and a name that fails to resolve all count as
        // loopback; only a resolvable non-loopback address gives false.
        boolean ret = true;
        try {
            if (!(ipAddress == null || StringUtils.isEmpty(ipAddress))) {
                if (!InetAddress.getByName(ipAddress).isLoopbackAddress()) {
                    ret = false;
                }
            }
        } catch (UnknownHostException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            this.logger.debugFormat(ipAddress + " is incorrect. cause: " + stackTrace);
        }

        return ret;
    }

    /**
     * REST-API共通環境定義のsupervisorDirを取得.<BR>
     * @return REST-API共通環境定義のsupervisorDir
     */
    private File resolveRestDataDir() {
        // Runs from the field initializer, before workDir and the other fields are set, so it
        // relies only on system properties.
        ProductType productType = this.getProductTypeFromSystemProperty();
        File jettyHome;
        switch (productType) {
        case PLATFORM_REST_MAPP:
            // jetty.home must be set for MAPP and HCS_REST, because new File(null) throws
            // NullPointerException. With jetty.home=/opt/a/b/jetty, two parents up gives /opt/a,
            // and the result is /opt/a/wk/supervisor.
            jettyHome = new File(System.getProperty(JETTY_HOME_KEY));

            return new File(jettyHome.getParentFile().getParentFile(), SUPERVISOR_PATH);
        case PLATFORM_REST_SVP:
            // A fixed Windows path that does not depend on jetty.home.
            return new File("C:\\DKC200");
        case HCS_REST:
            jettyHome = new File(System.getProperty(JETTY_HOME_KEY));
            // Three levels up: jetty.home=/opt/x/y/z/jetty gives /opt/x, to which
            // resolveRestWorkDir then appends ConfManager.
            return jettyHome.getParentFile().getParentFile().getParentFile();
        default:
            Assert.fail("The product type is not existed.");
        }

        return null;
    }

    /**
     * REST-API共通環境定義のワークディレクトリを取得.<BR>
     * @return REST-API共通環境定義のワークディレクトリ
     */
    private File resolveRestWorkDir() {
        // MAPP and SVP share the restapi subfolder, and HCS_REST uses ConfManager; on the SVP this
        // gives C:\DKC200\restapi.
        ProductType productType = this.getProductTypeFromSystemProperty();

        switch (productType) {
        case PLATFORM_REST_MAPP:
        case PLATFORM_REST_SVP:
            return new File(supervisorDir, RESTAPI_PATH);
        case HCS_REST:
            return new File(supervisorDir, CONFMANAGER_PATH);
        default:
            Assert.fail("The product type is not existed.");
        }

        return null;
    }

    /**
     * System.propertyから製品タイプを取得.<BR>
     * @return 製品タイプ
     */
    private ProductType getProductTypeFromSystemProperty() {
        String productString = System.getProperty(PRODUCT_TYPE_KEY);
        if (productString == null) {
            Assert.fail("A product type is not specified.");
        }

        // The property is read a second time for valueOf; the null check above only routes an
        // unset value to Assert.fail.
        return ProductType.valueOf(System.getProperty(PRODUCT_TYPE_KEY));
    }

    /**
     * REST-API共通環境定義のワークディレクトリを取得.<BR>
     * @return REST-API共通環境定義のワークディレクトリ
     */
    public File getWorkDir() {
        return workDir;
    }

    /**
     * REST-API共通環境定義のsupervisorDirを取得.<BR>
     * @return REST-API共通環境定義のsupervisorDir
     */
    public File getSupervisorDir() {
        return supervisorDir;
    }

    /**
     * REST-API共通環境定義のデータディレクトリを取得.<BR>
     * @return REST-API共通環境定義のデータディレクトリ
     */
    public File getDataDir() {
        return dataDir;
    }

    /**
     * REST-API共通環境定義のrest-API-dataディレクトリを取得.<BR>
     * @return REST-API共通環境定義のrest-API-dataディレクトリ
     */
    public File getRestDataDir() {
        return restapidataDir;
    }
    /**
     * DB関連の環境情報をパースする.<BR>
     * <P>
     * @return DB関連の環境情報
     */
    private DatabaseEnv getDatabaseEnv() {
        // With no properties set, the database directory is W/data/db, where W is the work
        // directory.
        String sharedDir = this.getPropertyAsString("shared.dir",
                this.dataDir.getAbsolutePath());
        String dir = this.getPropertyAsString("db.dir", "db");
        // The database type is fixed; no property changes it.
        String type = "sqlite";
        String options = this.getPropertyAsString("db.options", "");
        boolean forceMigration = this.getPropertyAsBoolean("db.forceMigration", Boolean.FALSE);

        DatabaseEnv env = new DatabaseEnv();
        env.setDir(new File(sharedDir, dir));
        env.setDbType(type);
        env.setForceMigration(forceMigration);
        env.setUser(DB_USER);
        env.setPassword(DB_PASS);
        env.setOptions(options);

        return env;
    }

    /**
     * RaidManager関連の環境情報をパースする.<BR>
     * @param debugMode デバッグモードON/OFF（ON：true、OFF：false）
     * <P>
     * @return RaidManager関連の環境情報
     */
    private RaidManagerEnv getRaidManagerEnv(boolean debugMode) {
        // Reads the product type from the holder, so this must run after parseEnv has registered
        // the common environment.
        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();

        // On Windows, the dic and var directories below are derived from this path, so setting
        // raidManager.exeDir moves all three.
        String exeDir = this.getRaidManagerExePath();
        String exeEncoding = this.getPropertyAsString("raidManager.exeEncoding",
                "MS932");
        String confDir = this.getPropertyAsString("raidManager.confDir",
                this.raidManagerConfDir.getAbsolutePath());
        String logDir = this.getPropertyAsString("raidManager.logDir",
                this.raidManagerLogDir.getAbsolutePath());
        String confEncoding = this.getPropertyAsString("raidManager.confEncoding",
                "MS932");
        String dicDir = getRaidManagerDicPath(exeDir);
        String varDir = getRaidManagerVarPath(exeDir);
        // The begin and end instance ids default to 1048 and 2047 and are read independently of
        // each other.
        int horcmInstIdBegin = this.getPropertyAsInt(null, null, "raidManager.horcmInstIdBegin",
                1048);
        int horcmInstIdEnd = this.getPropertyAsInt(null, null, "raidManager.horcmInstIdEnd",
                2047);
        // -1 means unset: HCS_REST then gets 7 channels and every other product 16.
        int channelPerDkc = this.getPropertyAsInt(null, null, "raidManager.channelPerDkc",
                -1);
        if (-1 == channelPerDkc) {
            channelPerDkc = (ProductType.HCS_REST == productType) ? CHANNEL_PER_DKC_HCS_REST : CHANNEL_PER_DKC_PF_REST;
        }
        int instancePerInternalDkc = this.getPropertyAsInt(null, null, "raidManager.instancePerInternalDkc", channelPerDkc);
        // Integer division of the channel count: 16 gives 4 external instances and 7 gives 1.
        int instancePerExternalDkc = this.getPropertyAsInt(null, null, "raidManager.instancePerExternalDkc", channelPerDkc / 4);
        int instanceForVdkc = this.getPropertyAsInt(null, null, "raidManager.instanceForVdkc", 20);
        int instanceForLocalCopy = this.getPropertyAsInt(null, null, "raidManager.instanceForLocalCopy", 100);
        int channelWaitTime = this.getPropertyAsInt(null, null, "raidManager.channelWaitTime",
                120);
        int execMaxTime = this.getPropertyAsInt(null, null, "raidManager.execMaxTime",
                10800);

        // The default from getNumberingPortLower already applies raidManager.portNumber.start on
        // HCS_REST or raidManager.numberingPort.lower elsewhere. Reading
        // raidManager.numberingPort.lower again here lets that key override on HCS_REST too. For
        // example, on HCS_REST with portNumber.start=40000 and numberingPort.lower unset, the
        // lower bound is 40000.
        int defNumberingPortLower = this.getNumberingPortLower(execMaxTime, exeEncoding);
        int numberingPortLower = this.getPropertyAsInt(0, 65535, "raidManager.numberingPort.lower",
                defNumberingPortLower);
        // Mirrors the lower bound: HCS_REST defaults to raidManager.portNumber.end or 38000, MAPP
        // to its port command's output, and SVP to 37000, and raidManager.numberingPort.upper
        // overrides each of these.
        int defNumberingPortUpper = this.getNumberingPortUpper(execMaxTime, exeEncoding);
        int numberingPortUpper = this.getPropertyAsInt(0, 65535, "raidManager.numberingPort.upper",
                defNumberingPortUpper);

        // Parsed as HH:mm in the English locale, so only the time of day matters; the resulting
        // Date falls on the epoch day in the default time zone.
        Date refreshingTime = this.getPropertyAsDate("raidManager.refreshing.time",
                "03:00", "HH:mm");
        int refreshingPeriod = this.getPropertyAsInt(null, null, "raidManager.refreshing.period",
                24);

        // RaidManager関連の環境情報を生成する
        RaidManagerEnv env = new RaidManagerEnv();
        env.setExeDir(new File(exeDir));
        env.setExeEncoding(exeEncoding);
        env.setConfDir(new File(confDir));
        env.setConfEncoding(confEncoding);
        env.setLogDir(new File(logDir));
        env.setDicDir(new File(dicDir));
        env.setVarDir(new File(varDir));
        env.setHorcmInstIdBegin(horcmInstIdBegin);
        env.setHorcmInstIdEnd(horcmInstIdEnd);
        env.setInstancePerInternalDkc(instancePerInternalDkc);
        env.setInstancePerExternalDkc(instancePerExternalDkc);
        env.setInstanceForVdkc(instanceForVdkc);
        env.setInstanceForLocalCopy(instanceForLocalCopy);
        env.setChannelPerDkc(channelPerDkc);
        env.setChannelWaitTime(channelWaitTime);
        env.setExecMaxTime(execMaxTime);
        env.setNumberingPortLower(numberingPortLower);
        env.setNumberingPortUpper(numberingPortUpper);
        env.setDebugMode(debugMode);
        env.setRefreshingTime(refreshingTime);
        env.setRefreshingPeriod(refreshingPeriod);
        // This is null on PLATFORM_REST_SVP.
        env.setOpenSSLDir(getOpenSSLDirPath(productType));
        env.setCertificateFileBaseDir(new File(dataDir, RESTAPI_DATA_CERTIFICATEFILE_PATH));
        // When raidManager.cipher.suite is unset, the default OpenSSL-style cipher list is passed
        // on unchanged.
        env.setRaidManagerCipherSuite(this.getPropertyAsString("raidManager.cipher.suite",
                "-3DES:!3DES:-DES:!DES:-MD5:!MD5:-RC4:!RC4:-ECDH:!ECDH:-DH:!DH:-SRP:!SRP:-ECDSA:!ECDSA:-CAMELLIA:!CAMELLIA:!aNULL:!ADH:!eNULL:!LOW:!EXP:HIGH:+MEDIUM"));

        return env;
    }

    /**
     * OpenSSLフォルダを取得（SVPはなし）.<BR>
     * @param productType 製品タイプ
     * @return OpenSSLフォルダ
     */
    private File getOpenSSLDirPath(ProductType productType) {
        // MAPP uses the OpenSSL folder under the work directory, HCS_REST uses the Apache or
        // OpenSSL lib folder chosen by the operating system, and SVP has no OpenSSL folder.
        switch (productType) {
        case PLATFORM_REST_MAPP:
            return new File(workDir, OPENSSL_PATH);
        case PLATFORM_REST_SVP:
            return null;
        case HCS_REST:
            return new File(workDir, SystemUtils.IS_OS_WINDOWS ? APACHE_BIN_PATH : APACHE_BIN_PATH_LINUX);
        default:
            Assert.fail("The product type is not existed.");
            return null;
        }
    }

    /**
     * MAPPWebサーバポートを取得.<BR>
     * @param rule ルール名
     * @param alt デフォルトポート番号
     * @param execMaxTime 実行最大時間
     * @param execEncoding コマンド実行後の文字エンコーディング
     * @param productType 製品タイプを指定する。
     * <P>
     * @return MAPPWebサーバポート
     */
    private int getMappPortNo(final String rule, int alt, final int execMaxTime, final String execEncoding, ProductType productType) {
        // Only PLATFORM_REST_MAPP runs the command; every other product gets alt back unchanged,
        // which is how SVP ends up with 36000 and 37000 as its numbering-port defaults.
        if (ProductType.PLATFORM_REST_MAPP != productType) {
            return alt;
        }
        int port = alt;

        // 戻り値取得コマンド実行
        final StringBuilder builder = new StringBuilder();

        // The rule name is the only argument to getmappportno.bat, which runs through cmd /c with
        // supervisorDir/portmanager as its working directory.
        final List<String> cmds = Arrays.asList("cmd", "/c", GETMAPPPORTNO_BAT, rule);
        final int time = execMaxTime;
        final String encoding = execEncoding;

        try {
            // Every output line is appended with no separator, so the whole output is read as one
            // number: "8443" gives 8443, and "-1" gives alt.
            ProcessResult result = CliExecutor.execute(new ICli() {
                @Override
                public int getTimeout() {
                    return time;
                }
                @Override
                public String getEncoding() {
                    return encoding;
                }
                @Override
                public File getDir() {
                    return new File(supervisorDir, PORTMANAGER_PATH);
                }
                @Override
                public List<String> getCommandLines() {
                    return cmds;
                }
                @Override
                public Map<String, String> getAdditionalEnvs() {
                    return null;
                }
            }, new ICliLineParser() {
                @Override
                public void handle(String line, int lineNumber) throws RipException {
                    builder.append(line);
                }
            }, false);

            // Only a zero exit code makes the output count; any other exit code logs the output
            // and keeps alt.
            if (result.getReturnValue() == 0) {
                port = Integer.parseInt(builder.toString());
                if (port == -1) {
                    port = alt;
                }
            } else {
                this.logger.debugFormat(rule + " PortNo is default(" + port + "). cause: " + builder.toString());
            }
        } catch (ProcessInvocationException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            this.logger.debugFormat(rule + " PortNo is default(" + port + "). stackTrace: " + stackTrace);
        }

        return port;
    }

    /**
     * ConfManagerのポート番号を取得.<BR>
     * @param rule ルール名
     * @param alt デフォルトポート番号
     * @param execMaxTime 実行最大時間
     * @param execEncoding コマンド実行後の文字エンコーディング
     * @param productType 製品タイプを指定する。
     * <P>
     * @return ConfManagerのポート番号
     */
    private int getHcsRestPortNo(final String rule, int alt, final int execMaxTime, final String execEncoding, ProductType productType) {
        // Only HCS_REST runs the script; every other product gets alt back unchanged.
        if (ProductType.HCS_REST != productType) {
            return alt;
        }
        final String encoding = execEncoding;
        // This is the same directory as restapisbinDir, rebuilt from resolveRestWorkDir.
        final File sbinDir = new File(resolveRestWorkDir(), RESTAPI_SBIN);

        // 戻り値取得コマンド実行
        final StringBuilder builder = new StringBuilder();

        String commandName;
        // Uses getwebport.sh on Linux and getwebport.bat on every other system, run by absolute
        // path with the rule as its only argument.
        if (SystemUtils.IS_OS_LINUX) {
            commandName = GETWEBPORTNO + ".sh";
        } else {
            commandName = GETWEBPORTNO + ".bat";
        }
        int port = alt;
        String cmd = new File(sbinDir, commandName).getAbsolutePath();

        final List<String> cmds = Arrays.asList(cmd, rule);
        final int time = execMaxTime;

        try {
            ProcessResult result = CliExecutor.execute(new ICli() {
                @Override
                public int getTimeout() {
                    return time;
                }
                @Override
                public String getEncoding() {
                    return encoding;
                }
                @Override
                public File getDir() {
                    return sbinDir;
                }
                @Override
                public List<String> getCommandLines() {
                    return cmds;
                }
                @Override
                public Map<String, String> getAdditionalEnvs() {
                    return null;
                }
            }, new ICliLineParser() {
                @Override
                public void handle(String line, int lineNumber) throws RipException {
                    builder.append(line);
                }
            }, false);

            // Unlike the MAPP command, an output of 0 rather than -1 means no port and falls back
            // to alt, for example 23451 for the "https" rule.
            if (result.getReturnValue() == 0) {
                port = Integer.parseInt(builder.toString());
                if (port == 0) {
                    port = alt;
                }
            } else {
                this.logger.debugFormat(" PortNo is default(" + port + "). cause: " + builder.toString());
            }
        } catch (ProcessInvocationException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            this.logger.debugFormat("PortNo is default(" + port + "). stackTrace: " + stackTrace);
        }

        return port;
    }

    /**
     * RaidManagerのexeパスを取得する。.<BR>
     * <P>
     * @return RaidManagerのexeパス
     */
    private String getRaidManagerExePath() {
        // Linux always uses /HORCM/usr/bin and ignores raidManager.exeDir. Other systems use the
        // property if it is set, otherwise the root of supervisorDir joined with HORCM/etc.
        String exeDir = null;

        // LINUXの場合
        if (SystemUtils.IS_OS_LINUX) {
            exeDir = HORCM_USR_BIN_PATH;
        } else {
            exeDir = SJcEnvUty.getProperty(RM_EXEC_DIR_PROPERTY);
            if (exeDir == null) {

                String restApiExecutePath = this.supervisorDir.getAbsolutePath();
                // getRoot keeps only the drive part, so the SVP directory C:\DKC200 gives
                // C:\HORCM\etc.
                Path rootPath = FileSystems.getDefault().getPath(restApiExecutePath).getRoot();
                Path exePath = rootPath.resolve(HORCM_ETC_PATH);

                exeDir = exePath.toString();
            }
        }
        return exeDir;
    }

    /**
     * RaidManagerのdicパスを取得する。.<BR>
     * @param exeDir RaidManagerexeパス
     * <P>
     * @return RaidManagerのdicパス
     */
    private String getRaidManagerDicPath(String exeDir) {
        String dicDir = null;

        // LINUXの場合
        if (SystemUtils.IS_OS_LINUX) {
            // On Linux the dic directory is /HORCM/etc; on other systems it is exeDir itself.
            dicDir = HORCM_ETC_PATH;
        } else {
            dicDir = exeDir;
        }

        return dicDir;
    }

    /**
     * RaidManagerのvarパスを取得する。.<BR>
     * @param exeDir RaidManagerexeパス
     * <P>
     * @return RaidManagerのvarパス
     */
    private String getRaidManagerVarPath(String exeDir) {
        String varDir = null;

        // LINUXの場合
        if (SystemUtils.IS_OS_LINUX) {
            varDir = HORCM_USR_VAR_PATH;
        } else {

            String horcmString = new File(exeDir).getParent();

            Path horcmPath = Paths.get(horcmString);

            varDir = horcmPath.resolve("usr").resolve("var").toString();
        }

        return varDir;
    }

    /**
     * RaidManagerAPI関連の環境情報をパースする.<BR>
     * @param productType 製品タイプ
     * <P>
     * @return RaidManagerAPI関連の環境情報
     * @throws RipException
     */
    private RmiApiEnv getRmiApiEnv(ProductType productType) throws RipException {

        // The wait time, vendor id and storage-access retries have no bounds. The execute retries
        // have a lower bound of 0, so a negative count or interval falls back to 3 or 10.
        int serverWaitTime = this.getPropertyAsInt(null, null, "rmiApi.serverWaitTime", 3600);
        String userNameForAudit = this.getPropertyAsString("rmiApi.userNameForAudit", "restapi-user");
        int vendorId = this.getPropertyAsInt(null, null, "rmiApi.vendorId", 0);

        int storageaccessCount = this.getPropertyAsInt(null,null, "rmiApi.storageaccess.retry.count", 30);
        long storageaccessInterval = this.getPropertyAsLong(null,null, "rmiApi.storageaccess.retry.interval", 10L);

        // The discovery address is read as a plain string and is not checked for loopback, unlike
        // restIp and svpIp.
        String rmiDiscoveryIp = this.getPropertyAsString("rmiApi.discoveryIp", "localhost");

        int executeRetryCount = this.getPropertyAsInt(0, null, "rmiApi.execute.retry.count", 3);
        long executeRetryInterval = this.getPropertyAsLong(0L, null, "rmiApi.execute.retry.interval", 10L);

        RmiApiEnv env = new RmiApiEnv();
        env.setServerWaitTime(serverWaitTime);
        env.setUserNameForAudit(userNameForAudit);
        env.setVendorId(vendorId);

        env.setStorageAccessCount(storageaccessCount);
        env.setStorageAccessInterval(storageaccessInterval);
        env.setRmiDiscoveryIp(rmiDiscoveryIp);
        env.setExecuteRetryCount(executeRetryCount);
        env.setExecuteRetryInterval(executeRetryInterval);

        return env;
    }

    /**
     * JOB関連の環境情報をパースする.<BR>
     * <P>
     * @return JOB関連の環境情報
     */
    private JobEnv getJobEnv() {
        int maxThread = this.getPropertyAsInt(null, null, "job.maxThread", 20);
        // -1 means unset: HCS_REST then gets 2 threads per DKC and every other product 4. The
        // product type comes from the holder, so this also depends on parseEnv's registration
        // order.
        int threadPerDkc = this.getPropertyAsInt(null, null, "job.threadPerDkc", -1);
        if (-1 == threadPerDkc) {
            ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
            threadPerDkc = (ProductType.HCS_REST == productType) ? JOB_THREAD_PER_DKC_HCS_REST : 4;
        }
        int maxQueue = this.getPropertyAsInt(null, null, "job.maxQueue", 512);
        // The cleanup time is parsed like the refresh time, as a time of day on the epoch day.
        Date cleanupTime = this.getPropertyAsDate("job.cleanup.time",
                "02:00", "HH:mm");
        int cleanupPeriod = this.getPropertyAsInt(null, null, "job.cleanup.period",
                24);
        int retentionCount = this.getPropertyAsInt(null, null, "job.cleanup.retentionCount", 100000);

        JobEnv env = new JobEnv();
        env.setMaxThread(maxThread);
        env.setThreadPerDkc(threadPerDkc);
        env.setMaxQueue(maxQueue);
        env.setCleanupTime(cleanupTime);
        env.setCleanupPeriod(cleanupPeriod);
        env.setRetentionCount(retentionCount);

        return env;
    }

    /**
     * ユーザ関連の共通環境情報をパースする.<BR>
     * <P>
     * @return ユーザ関連の共通環境情報
     */
    private UserEnv getUserEnv() {
        // Each user setting has its own closed range, and an out-of-range value takes the default:
        // for example, user.logoutDay=45 is above 30 and gives 7.
        long setReLoginTime = this.getPropertyAsLong(1L, 60L, "user.reLoginTime", 1L);
        long setLogoutDay = this.getPropertyAsLong(1L, 30L, "user.logoutDay", 7L);
        long autoLogoutLoginTime = this.getPropertyAsLong(1L, 60L, "user.autoLogoutLoginTime", 5L);
        long sessionAliveTime = this.getPropertyAsLong(1L, 60L, "user.sessionAliveTime", 5L);
        int maxSessionCount = this.getPropertyAsInt(1, 512, "user.maxSessionCount", 16);
        long permissionCollectionTimeout = this.getPropertyAsLong(1L,
        		60L, "user.permission.collection.timeout",
        		5L);

        UserEnv env = new UserEnv();
        env.setReLoginTime(setReLoginTime);
        env.setLogoutDay(setLogoutDay);
        env.setAutoLogoutLoginTime(autoLogoutLoginTime);
        env.setSessionAliveTime(sessionAliveTime);
        env.setMaxSessionCount(maxSessionCount);
        env.setPermissionCollectionTimeout(permissionCollectionTimeout);
        env.setLocalAuthenticationEnable(this.getPropertyAsBoolean("user.localAuthentication.enable", false));
        env.setLocalAuthenticationConnectTimeout(
                this.getPropertyAsInt(1, 600, "user.localAuthentication.connectTimeout", 10));

        return env;
    }

    /**
     * REST-API共通環境情報をパースする.<BR>
     * @param svpIp パースされたSVP関連の環境情報.SVPのIPアドレス
     * @param debugMode デバッグモードON/OFF（ON：true、OFF：false）
     * <P>
     * @return REST-API共通環境情報
     */
    private RestEnv getRestEnv(String svpIp, boolean debugMode) {
        // rest.ip defaults to the resolved svpIp and is separate from common.restIp, so the two
        // addresses can differ.
        String restIp = this.getPropertyAsString("rest.ip", svpIp);
        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        // Runs the port lookup again, which repeats the external command on MAPP and HCS_REST.
        int restPort = getRestPortNo(productType);
        boolean isSecure = this.getPropertyAsBoolean("rest.isSecure", true);
        String contextPath = this.getPropertyAsString("rest.contextPath", "ConfigurationManager");
        int maxBodyRequestBytes = this.getPropertyAsInt(null, null, "rest.maxBodyRequestBytes",
                4096);
        // The upper bound is Integer.MAX_VALUE, so in effect only the minimum of 150 applies: 100
        // falls back to 150.
        int storageDeviceListinterval = this.getPropertyAsInt(150,
                Integer.MAX_VALUE, "rest.storageDeviceList.interval",
                150);
        int pairevtWaitTimeOut = this.getPropertyAsInt(3, 1999999, "rest.localCopyPair.waitTimeOut",
                3600);
        int pairevtWaitTimeoutInterval = this.getPropertyAsInt(3, 1999999, "rest.localCopyPair.waitTimeOut.interval",
                3);
        // The snapshot time-out accepts 0, while the pair time-outs need at least 3.
        int snapshotWaitTimeOut = this.getPropertyAsInt(0, 1095216660, "rest.snapshot.waitTimeOut",
                3600);
        int remotePairevtWaitTimeOut = this.getPropertyAsInt(3, 1999999, "rest.remoteCopyPair.waitTimeOut",
                3600);
        int remotePairevtWaitTimeoutInterval = this.getPropertyAsInt(3, 1999999, "rest.remoteCopyPair.waitTimeOut.interval",
                3);
        // The default equals the upper bound, so an unset key gives the largest allowed expire
        // time.
        int remotePairInstanceExpireTime = this.getPropertyAsInt(0, 432000000, "rest.remotePair.instanceExpireTime",
                432000000);
        int lockStatusMonitoringInterval = this.getPropertyAsInt(1, 60, "rest.lock.statusMonitoring.interval",
                5);
        int receiveStorageMessageInfoTimeOut = this.getPropertyAsInt(1, 3600,
                "rest.localStorageDevice.storageMessageInfoTimeOut", 60);
        int removeRmLogoutForDisableUpperFunctionTimeOut = this.getPropertyAsInt(1, 3600,
                "rest.localStorageDevice.disableUpperFunctionTimeOut", 60);
        int localStorageMaxNumber = this.getPropertyAsInt(1, 100, "rest.localStorageDevice.maxNumber",
                100);
        int localStorageDeletionWaitTime = this.getPropertyAsInt(1, 60, "rest.localStorageDevice.delete.waitTimeOut",
                5);
        String restVersion = this.getPropertyAsString("rest.version", "v1");
        int restStorageSessionAccessInterval = this.getPropertyAsInt(1, 60, "rest.storageSession.accessInterval",
                5);
        List<Locale> supportLocales = this.getSupportLocales();

        // REST-API共通環境情報を生成する
        RestEnv env = new RestEnv();
        env.setRestIp(restIp);
        env.setRestPort(restPort);
        env.setSecure(isSecure);
        env.setContextPath(contextPath);
        env.setDebugMode(debugMode);
        env.setSupportLocales(supportLocales);
        env.setMaxBodyRequestBytes(maxBodyRequestBytes);
        env.setStorageDeviceListInterval(storageDeviceListinterval);
        env.setPairEvtWaitTimeOut(pairevtWaitTimeOut);
        env.setPairEvtWaitTimeOutInterval(pairevtWaitTimeoutInterval);
        env.setSnapshotWaitTimeOut(snapshotWaitTimeOut);
        env.setRemotePairEvtWaitTimeOut(remotePairevtWaitTimeOut);
        env.setRemotePairEvtWaitTimeOutInterval(remotePairevtWaitTimeoutInterval);
        env.setRemotePairInstanceExpireTime(remotePairInstanceExpireTime);
        env.setReceiveStorageMessageInfoTimeOut(receiveStorageMessageInfoTimeOut);
        env.setRemoveRmLogoutForDisableUpperFunctionTimeOut(removeRmLogoutForDisableUpperFunctionTimeOut);
        env.setLockStatusMonitoringInterval(lockStatusMonitoringInterval);
        env.setLocalStorageMaxNumber(localStorageMaxNumber);
        env.setLocalStorageDeletionWaitTime(localStorageDeletionWaitTime);
        env.setRestVersion(restVersion);
        env.setRestStorageSessionAccessInterval(restStorageSessionAccessInterval);
        // The files of the supported host modes and host mode options; "{config}" stands for the
        // storage's config directory (SupportedHostModeHolder)
        env.setHostModePath(this.getPropertyAsString("rest.hostModePath",
                new File(restapidataDir, "{config}/hostmode.txt").getPath()));
        env.setHostModeEncoding(this.getPropertyAsString("rest.hostModeEncoding", "UTF-8"));
        env.setHostModeOptionPath(this.getPropertyAsString("rest.hostModeOptionPath",
                new File(restapidataDir, "{config}/hostmodeoption.txt").getPath()));
        env.setHostModeOptionEncoding(this.getPropertyAsString("rest.hostModeOptionEncoding", "UTF-8"));

        return env;
    }

    /**
     * ポート番号を取得.<BR>
     * @param productType 製品タイプを指定する。
     * <P>
     * @return ポート番号
     */
    private int getRestPortNo(ProductType productType) {
        // 443 is the starting value that the switch overwrites for each known product type.
        int restPort = PLATFORM_REST_DEFAULT_PORT;

        switch (productType) {
        case PLATFORM_REST_MAPP:
            // Asks the port command for rule MAPPWebServerHttps with default 443. A valid
            // rest.port then overrides the result, but an unset or out-of-range rest.port gives -1
            // and keeps the command's port: rest.port=70000 keeps it.
            restPort = getMappPortNo("MAPPWebServerHttps", PLATFORM_REST_DEFAULT_PORT, 36000,
                    "MS932", productType);
            // プロパティ定義があれば、そちらを優先
            int propertyRestPort = this.getPropertyAsInt(0, 65535, "rest.port", -1);
            if (propertyRestPort != -1) {
                restPort = propertyRestPort;
            }
            break;
        case PLATFORM_REST_SVP:
            // プロパティ定義があれば、そちらを優先
            restPort = this.getPropertyAsInt(0, 65535, "rest.port", PLATFORM_REST_DEFAULT_PORT);
            break;
        case HCS_REST:
            // Runs the getwebport script with rule "https" and default 23451, with the same
            // rest.port override as MAPP.
            restPort = getHcsRestPortNo("https", HCS_REST_DEFAULT_HTTPS_PORT, 36000,
                    "MS932", productType);
            // プロパティ定義があれば、そちらを優先
            propertyRestPort = this.getPropertyAsInt(0, 65535, "rest.port", -1);
            if (propertyRestPort != -1) {
                restPort = propertyRestPort;
            }
            break;
        default:
            Assert.fail("The product type is not existed.");
        }

        return restPort;
    }

    /**
     * サポート言語設定情報をパースする.<BR>
     * <P>
     * @return サポート言語のリスト
     */
    private List<Locale> getSupportLocales() {
        String key = "rest.supportLocales";
        // Entries are split on commas, trimmed and parsed by LocaleUtils. For example, "en, ja_JP,
        // xx-YY" gives en and ja_JP, and the hyphenated entry is logged and skipped. The list is
        // empty if every entry is invalid.
        String supportLocales = getPropertyAsString(key, "en");
        List<Locale> ret = new ArrayList<>();
        for (String elem : supportLocales.split(",")) {
            try {
                Locale locale = LocaleUtils.toLocale(elem.trim());
                ret.add(locale);
            } catch (IllegalArgumentException e) {
                // サポートしていない言語のは無視
                this.logger.debugFormat(this.genMes(key, elem) + " is not specified.");
            }
        }
        return ret;
    }

    /**
     * 環境変数をStringで取得する。.<BR>
     * <P>
     * @param key キー情報.環境変数のキー
     * @param alt デフォルト値
     * <P>
     * @return 環境変数
     */
    private String getPropertyAsString(String key, String alt) {
        // An empty string is a set value and is returned as is; a null alt makes the key required.
        String value = SJcEnvUty.getProperty(key);
        if (value == null) {
            if (alt == null) {
                Assert.fail(genMes(key, value) + " is not specified.");
            }
            // デフォルト値を使用する旨をログに出力する
            this.logger.debugFormat(genMes(key, value) + " is not specified. Use '" + alt + "' as default value.");

            return alt;
        }

        return value;
    }

    /**
     * 環境変数をbooleanで取得する。.<BR>
     * @param key キー情報.環境変数のキー
     * @param alt デフォルト値
     * <P>
     * @return 環境変数
     */
    private boolean getPropertyAsBoolean(String key, Boolean alt) {
        String value = SJcEnvUty.getProperty(key);
        if (value == null) {
            if (alt == null) {
                Assert.fail(genMes(key, value) + " is not specified.");
            }
            // デフォルト値を使用する旨をログに出力する
            this.logger.debugFormat(genMes(key, value) + " is not specified. Use '" + alt + "' as default value.");

            return alt;
        }

        // Only values that BooleanUtils.toBoolean accepts as true, such as "true", "on" or "yes"
        // in any case, give true; any other set value gives false instead of the default.
        return BooleanUtils.toBoolean(value);
    }

    /**
     * 環境変数をDateで取得する。.<BR>
     * @param key キー情報.環境変数のキー
     * @param alt デフォルト値
     * @param format フォーマット
     * <P>
     * @return 環境変数
     */
    private Date getPropertyAsDate(String key, String alt, String format) {
        // The value is parsed from position 0 without requiring the whole string to be consumed,
        // so "03:00x" still gives 03:00. Only when the parse sets an error index is alt parsed
        // instead.
        String value = this.getPropertyAsString(key, alt);
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        ParsePosition pos = new ParsePosition(0);
        Date date = dateFormat.parse(value, pos);
        if (pos.getErrorIndex() != -1) {
            date = dateFormat.parse(alt, pos);
        }

        return date;
    }

    /**
     * 環境変数をIntegerで取得する。.<BR>
     * @param min 最小値
     * @param max 最大値
     * @param key キー情報.環境変数のキー
     * @param alt デフォルト値
     * <P>
     * @return 環境変数
     */
    private int getPropertyAsInt(Integer min, Integer max, String key, Integer alt) {
        // The raw number comes from getPropertyAsNum, and the range check happens here; a null min
        // or max means that side is unbounded.
        int value = (Integer) this.getPropertyAsNum(key, true, alt);
        int minval = (min == null) ? Integer.MIN_VALUE : min;
        int maxval = (max == null) ? Integer.MAX_VALUE : max;

        // Out-of-range values are replaced by alt, not clamped: with min 1, max 60 and a value of
        // 0, the result is alt.
        return (value >= minval && maxval >= value) ? value : alt;
    }

    /**
     * 環境変数をLongで取得する。.<BR>
     * @param min 最小値
     * @param max 最大値
     * @param key キー情報.環境変数のキー
     * @param alt デフォルト値
     * <P>
     * @return 環境変数
     */
    private long getPropertyAsLong(Long min, Long max, String key, Long alt) {
        long value = (Long) this.getPropertyAsNum(key, false, alt);
        long minval = (min == null) ? Long.MIN_VALUE : min;
        long maxval = (max == null) ? Long.MAX_VALUE : max;

        return (value >= minval && maxval >= value) ? value : alt;
    }

    /**
     * 環境変数をNumberで取得する。.<BR>
     * @param key キー情報.環境変数のキー
     * @param isInt trueの場合Integer、falseの場合Longとして解析する
     * @param alt デフォルト値
     * <P>
     * @return 環境変数
     */
    private Number getPropertyAsNum(String key, boolean isInt, Number alt) {
        // The text is parsed as Integer or Long according to isInt. A missing or invalid value
        // with a null alt goes to Assert.fail; with a non-null alt, the problem is logged and alt
        // is returned.
        String value = SJcEnvUty.getProperty(key);
        if (value == null) {
            if (alt == null) {
                Assert.fail(genMes(key, value) + " is not specified.");
            }
            // デフォルト値を使用する旨をログに出力する
            this.logger.debugFormat(genMes(key, value) + " is not specified. Use '" + alt + "' as default value.");

            return alt;
        }

        try {
            if (isInt) {
                // parseInt does not trim, so " 5" is invalid and falls back to alt, while "+5"
                // gives 5.
                return Integer.parseInt(value);
            }
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // 不正値が設定されている場合、デフォルト値を使用または致命的エラーにする
            if (alt == null) {
                Assert.fail(genMes(key, value) + " is invalid.");
            }

            // デフォルト値を使用する旨をログに出力する
            this.logger.debugFormat(genMes(key, value) + " is invalid." + value + "'. Use '" + alt + "' as default value.");
            return alt;
        }
    }

    /**
     * 環境変数をEnumで取得する。.<BR>
     * @param key キー情報.環境変数のキー
     * @param alt デフォルト値
     * <P>
     * @return 環境変数
     */
    private <T extends java.lang.Enum<T>> T getPropertyAsEnum(String key, T alt) {
        String value = SJcEnvUty.getProperty(key);
        if (value == null) {
            if (alt == null) {
                Assert.fail(genMes(key, value) + " is not specified.");
            }
            // デフォルト値を使用する旨をログに出力する
            this.logger.debugFormat(genMes(key, value) + " is not specified. Use '" + alt + "' as default value.");

            return alt;
        }

        try {
            @SuppressWarnings("unchecked")
            T[] enumTypes = (T[]) (alt.getClass().getEnumConstants());
            for (T enumType : enumTypes) {
                // Matching ignores case: "vsp" and "VSP" select the same constant. A name that
                // matches no constant returns alt without going through the catch.
                if (value.equalsIgnoreCase(enumType.name())) {
                    return enumType;
                }
            }

            // 該当する値がない場合、デフォルト値を返す
            return alt;
        } catch (java.lang.IllegalArgumentException e) {
            // 不正値が設定されている場合、デフォルト値を使用または致命的エラーにする
            if (alt == null) {
                Assert.fail(genMes(key, value) + " is invalid.");
            }

            // デフォルト値を使用する旨をログに出力する
            this.logger.debugFormat(genMes(key, value) + " is invalid. Use '" + alt + "' as default value.");
            return alt;
        }
    }

    /**
     * SDLのIPを取得する。.<BR>
     * <P>
     * @return SDLのIP
     */
    private String getSDLIpAddress() {
        String result = "";
        try {
            // A null result or an IOException leaves the empty string, which checkLoopbackAddress
            // then treats as loopback.
            String tmp = DmnUtil.getDkcmanProperties("com.elbelio.lanvivan.registry.host");
            if (tmp != null) {
                result = tmp;
            }
        } catch (IOException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            this.logger.debugFormat("SDL IpAddress is empty. cause: " + stackTrace);
        }

        return result;
    }

    /**
     * REST-APIのポート番号範囲下限を取得する。.<BR>
     * @param execMaxTime 実行最大時間
     * @param exeEncoding エンコーディング
     * <P>
     * @return REST-APIのポート番号範囲下限
     */
    private int getNumberingPortLower(int execMaxTime, String exeEncoding) {
        int numberingPortLower;
        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();

        // HCS_REST takes its lower bound only from raidManager.portNumber.start, default 37001,
        // and runs no command.
        if (productType == ProductType.HCS_REST) {
            int defNumberingPortLower = 37001;
            numberingPortLower = this.getPropertyAsInt(0, 65535, "raidManager.portNumber.start",
                    defNumberingPortLower);
        } else {
            // For MAPP this asks the port command for rule RestAPIClientStart; for SVP,
            // getMappPortNo returns 36000 directly.
            int defNumberingPortLower = this.getMappPortNo("RestAPIClientStart",
                    36000, execMaxTime, exeEncoding, productType);
            numberingPortLower = this.getPropertyAsInt(0, 65535, "raidManager.numberingPort.lower",
                    defNumberingPortLower);
        }
        return numberingPortLower;
    }

    /**
     * REST-APIのポート番号範囲上限を取得する。.<BR>
     * @param execMaxTime 実行最大時間
     * @param exeEncoding エンコーディング
     * <P>
     * @return REST-APIのポート番号範囲上限
     */
    private int getNumberingPortUpper(int execMaxTime, String exeEncoding) {
        int numberingPortUpper;

        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();

        if (productType == ProductType.HCS_REST) {
            int defNumberingPortUpper = 38000;
            numberingPortUpper = this.getPropertyAsInt(0, 65535, "raidManager.portNumber.end",
                    defNumberingPortUpper);
        } else {
            int defNumberingPortUpper = this.getMappPortNo("RestAPIClientEnd",
                    37000, execMaxTime, exeEncoding, productType);
            numberingPortUpper = this.getPropertyAsInt(0, 65535, "raidManager.numberingPort.upper",
                    defNumberingPortUpper);
        }
        return numberingPortUpper;
    }

    /**
     * 環境変数チェック時のエラーメッセージを生成する。.<BR>
     * @param key キー情報.環境変数のキー
     * @param value キー情報.環境変数値
     * <P>
     * @return エラーメッセージ
     */
    private String genMes(String key, String value) {
        // For key job.maxThread with no value this gives startup.properties 'job.maxThread' =
        // 'null'.
        return ENV_FILE + " '" + key + "' = '" + value + "'";
    }
}
