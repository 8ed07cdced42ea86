/*
 * Builds the REST service's runtime configuration at startup. The constructor derives a directory
 * layout from the product type in the system property common.product.type and, for two of the
 * types, from jetty.home. parseEnv then reads settings through PropertyUtil and resolves the
 * service's own IP address and REST port from network interfaces, a registry host or an external
 * port script. It publishes a FwCommonEnvironment and a CommonEnvironment through their holders
 * and fills a RipEnvironment with one sub-environment per area. The holders must exist before the
 * RAID manager, job, REST and port-range helpers run, because those helpers read the product type
 * back from CommonEnvironmentHolder.
 */
package com.elbelio.hscs.focus.rip.top.servlet;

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
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublisherEnv;
import com.elbelio.hscs.focus.rip.dmn.usr.UserEnv;
import com.elbelio.hscs.focus.rip.dmn.version.VersionEnv;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.PropertyUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SystemEnvironment;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.env.FwCommonEnvironment;
import com.elbelio.hscs.focus.rip.fw.env.FwCommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.external.base.ExternalEnv;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * Instance state is limited to the directory fields fixed at construction; parseEnv additionally
 * writes process-wide state through FwCommonEnvironmentHolder and CommonEnvironmentHolder.
 */
public class EnvParser {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(EnvParser.class);

	/**
	 * Used only as the prefix of log messages built by genMes.
	 */
	private static final String ENV_FILE = "startup.properties";

	/**
	 * The database user and password are set on every DatabaseEnv, with no property to override
	 * them.
	 */
	private static final String DB_USER = "restapiuser";

	private static final String DB_PASS = "<DB_PASSWORD>";

	/**
	 * Key looked up through SJcEnvUty, not PropertyUtil, and only off Linux.
	 */
	private static final String RM_EXEC_DIR_PROPERTY = "raidManager.exeDir";

	private static final String HORCM_ETC_PATH = "/HORCM/etc";

	private static final String HORCM_USR_BIN_PATH = "/HORCM/usr/bin";

	private static final String HORCM_USR_VAR_PATH = "/HORCM/usr/var";

	private static final String APACHE_BIN_PATH = "oss/apache/bin";

	/**
	 * OpenSSL directory for HCS_REST when the OS is not Windows, despite the constant's name.
	 */
	private static final String APACHE_BIN_PATH_LINUX = "oss/openssl/lib";

	private static final String OPENSSL_PATH = "oss/openssl";

	private static final String JETTY_HOME_KEY = "jetty.home";

	private static final String PRODUCT_TYPE_KEY = "common.product.type";

	private static final String SUPERVISOR_PATH = "wk/supervisor";
	private static final String CONFMANAGER_PATH = "ConfManager";

	private static final String RESTAPI_PATH = "restapi";

	private static final String RESTAPI_DATA_PATH = "data";

	private static final String RESTAPI_TMP_PATH = "work";

	private static final String RESTAPI_DATA_RM_PATH = "rm";

	private static final String RESTAPI_DATA_RESTAPI_PATH = "rest";

	private static final String RESTAPI_DATA_CERTIFICATEFILE_PATH = "certificateFile";

	private static final String RESTAPI_LOGS_RM_PATH = "logs/rm";

	private static final String RESTAPI_SBIN = "sbin";

	private static final String PORTMANAGER_PATH = "portmanager";

	private static final String GETMAPPPORTNO_BAT = "getmappportno.bat";

	private static final String JAVA_IO_TMPDIR = "java.io.tmpdir";

	/**
	 * Default raidManager.channelPerDkc for every product type other than HCS_REST; a quarter of
	 * it (16 / 4 = 4) becomes the default instancePerExternalDkc.
	 */
	private static final int CHANNEL_PER_DKC_PF_REST = 16;

	/**
	 * Default raidManager.channelPerDkc for HCS_REST; integer division gives an
	 * instancePerExternalDkc default of 7 / 4 = 1.
	 */
	private static final int CHANNEL_PER_DKC_HCS_REST = 7;

	/**
	 * Default job.threadPerDkc for HCS_REST; the other product types default to 4.
	 */
	private static final int JOB_THREAD_PER_DKC_HCS_REST = 2;

	/**
	 * Fallback REST port for both platform product types, used when neither the port script nor
	 * rest.port supplies one.
	 */
	private static final int PLATFORM_REST_DEFAULT_PORT = 443;

	/**
	 * Fallback HCS_REST port, used when getwebport fails or prints 0 and rest.port is unset.
	 */
	private static final int HCS_REST_DEFAULT_HTTPS_PORT = 23451;

	/**
	 * Base name of the port script; getHcsRestPortNo appends ".sh" on Linux and ".bat" elsewhere.
	 */
	private static final String GETWEBPORTNO = "getwebport";

	private File workDir;

	private File dataDir;

	private File tmpDir;

	/**
	 * Field initializers run before the constructor body, so supervisorDir is already set when the
	 * constructor calls resolveRestWorkDir, which builds on it.
	 */
	private File supervisorDir = resolveRestDataDir();

	private File raidManagerConfDir;

	private File raidManagerLogDir;

	private File restapidataDir;

	private File restapisbinDir;

	/**
	 * Fixes the layout under workDir: data, work (temporary files), data/rm (RAID manager config),
	 * data/rest, logs/rm and sbin. If common.product.type is missing or unknown, construction
	 * fails here through ProductType.valueOf.
	 */
	public EnvParser() throws RipException {
		workDir = resolveRestWorkDir();
		dataDir = new File(workDir, RESTAPI_DATA_PATH);
		tmpDir = new File(workDir, RESTAPI_TMP_PATH);
		raidManagerConfDir = new File(dataDir, RESTAPI_DATA_RM_PATH);
		restapidataDir = new File(dataDir, RESTAPI_DATA_RESTAPI_PATH);
		raidManagerLogDir = new File(workDir, RESTAPI_LOGS_RM_PATH);
		restapisbinDir = new File(workDir, RESTAPI_SBIN);
	}

	/**
	 * Runs in a fixed order: resolve restIp, publish the common environment, then build each
	 * sub-environment. getRaidManagerEnv, getJobEnv and getRestEnv read the product type from
	 * CommonEnvironmentHolder, so moving initCommonEnvironmentHolder below them would leave them
	 * without an instance. deployPath is only stored, not inspected.
	 */
	public RipEnvironment parseEnv(String deployPath) throws RipException {

		final String METHOD_NAME = "parseEnv";

		// CommonEnvironment

		boolean debugMode = PropertyUtil.getPropertyAsBoolean("common.debugMode", false);
		boolean debugModeForAutomation = PropertyUtil.getPropertyAsBoolean("common.debugMode.automation", false);

		ProductType productType = getProductTypeFromSystemProperty();

		String restIp = PropertyUtil.getPropertyAsString("common.restIp", "");
		// A missing, empty, unresolvable or loopback common.restIp all count as "loopback" here,
		// so any of them triggers automatic address resolution.
		if (checkLoopbackAddress(restIp)) {
			// On PLATFORM_REST_MAPP the registry host from the dkcman properties is tried first;
			// getSDLIpAddress returns "" when it is absent, and the second check then falls
			// through to the interface scan.
			if (productType == ProductType.PLATFORM_REST_MAPP) {
				restIp = getSDLIpAddress();
				if (checkLoopbackAddress(restIp)) {
					restIp = resolveSelfIp();
				}
			} else {
				restIp = resolveSelfIp();
			}
		}

		initCommonEnvironmentHolder(deployPath, debugMode, debugModeForAutomation, productType, restIp);

		// RipEnvironment

		// Storage
		StorageSeries storageSeries = PropertyUtil.getPropertyAsEnum("storage.series", StorageSeries.INDETERMINATION);
		// Defaults to the already resolved restIp, so an unset storage.svpIp normally yields a
		// non-loopback address; only an explicit loopback or unresolvable value triggers another
		// interface scan.
		String svpIp = PropertyUtil.getPropertyAsString("storage.svpIp", restIp);
		if (checkLoopbackAddress(svpIp)) {
			svpIp = resolveSelfIp();
		}

		// -1 is the "not configured" sentinel; only PLATFORM_REST_SVP replaces it, so the other
		// product types may keep -1.
		int serialNumber = PropertyUtil.getPropertyAsInt(null, null, "storage.serialNumber", -1);
		if (productType == ProductType.PLATFORM_REST_SVP && serialNumber == -1) {
			// A null or non-numeric value both reach the catch below, since Integer.parseInt
			// rejects null with NumberFormatException; startup then fails with a RestException.
			String propertySerialNumber = DmnUtil.getPropertyInfoForSVP("ProductData.properties", "SerialNumber");
			try {
				serialNumber = Integer.parseInt(propertySerialNumber);
			} catch (NumberFormatException e) {
				logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("serialNumber = " + propertySerialNumber));
				throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
			}
		}

		RipEnvironment env = new RipEnvironment();

		env.setStorageSeries(storageSeries);
		env.setSvpIp(svpIp);
		env.setSerialNumber(serialNumber);

		// Database
		env.setDbEnv(getDatabaseEnv());

		// RaidManager
		env.setRaidManagerEnv(getRaidManagerEnv(debugMode));

		// RmiApi
		env.setRmiApiEnv(getRmiApiEnv(productType));

		// Job
		env.setJobEnv(getJobEnv());

		// User
		env.setUserEnv(getUserEnv());

		// Version
		env.setVersionEnv(new VersionEnv(workDir));

		// Rest
		env.setRestEnv(getRestEnv(svpIp, debugMode));

		// External
		env.setExternalEnv(getExternalEnv());

		// MQ server
		env.setMqEnv(getMqServerEnv());
		env.setMqEnv(getMqServerEnv());

		env.setPublisherEnv(getPublisherEnv());

		return env;
	}

	/**
	 * Creates both holders, framework first. The REST port is resolved here, which for
	 * PLATFORM_REST_MAPP and HCS_REST may launch an external script, and that script is run again
	 * later in getRestEnv.
	 */
	private void initCommonEnvironmentHolder(String deployPath, boolean debugMode,
			boolean debugModeForAutomation, ProductType productType, String restIp) {

		FwCommonEnvironment fwCommonEnv = new FwCommonEnvironment();

		fwCommonEnv.setDebugMode(debugMode);

		FwCommonEnvironmentHolder.createInstance(fwCommonEnv);

		CommonEnvironment commonEnv = new CommonEnvironment();

		commonEnv.setDeployPath(deployPath);

		commonEnv.setTmpDir(tmpDir);

		commonEnv.setDataDir(dataDir);

		commonEnv.setRestDataDir(restapidataDir);

		commonEnv.setDebugMode(debugMode);

		commonEnv.setDebugModeForAutomation(debugModeForAutomation);

		commonEnv.setProductType(productType);

		commonEnv.setSupervisorDir(supervisorDir);

		commonEnv.setRestIp(restIp);

		// getRestPortNo receives the product type as an argument because CommonEnvironmentHolder
		// has not been created yet at this point.
		commonEnv.setRestPort(getRestPortNo(productType));

		commonEnv.setRestSbinDir(restapisbinDir);

		commonEnv.setSystemEnv(getSystemEnv());


		CommonEnvironmentHolder.createInstance(commonEnv);
	}

	/**
	 * Scans every interface and returns the first non-loopback IPv4 address found, else the first
	 * qualifying IPv6 address, else the JVM's loopback address. IPv4 always wins over IPv6
	 * regardless of enumeration order. Which IPv4 is "first" depends on the order NetworkInterface
	 * reports, and link-local IPv4 addresses are not filtered out.
	 */
	private String resolveSelfIp() {
		String def = Inet4Address.getLoopbackAddress()
				.getHostAddress();
		List<String> ipv6list = new ArrayList<String>();
		List<String> ipv4list = new ArrayList<String>();
		Enumeration<NetworkInterface> inf = null;

		// A SocketException while listing interfaces is only logged at debug level, and the
		// loopback address is returned.
		try {
			inf = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			logger.debugFormat("IpAddress is default(" + def + "). cause: " + stackTrace);
			return def;
		}

		// getNetworkInterfaces may return null when the host has no interfaces; the lists then
		// stay empty and the loopback default is used.
		if (null != inf) {
			while (inf.hasMoreElements()) {
				NetworkInterface ni = inf.nextElement();
				Enumeration<InetAddress> enuAddrs = ni.getInetAddresses();
				while (enuAddrs.hasMoreElements()) {
					InetAddress inet = enuAddrs.nextElement();
					if (inet instanceof Inet6Address) {
						Inet6Address inet6 = (Inet6Address) inet;
						// Only global IPv6 addresses qualify: link-local (fe80::/10), site-local,
						// IPv4-compatible and loopback are all skipped.
						if (!inet6.isLinkLocalAddress() && !inet6.isSiteLocalAddress()
								&& !inet6.isIPv4CompatibleAddress() && !inet6.isLoopbackAddress()) {
							String result = inet6.getHostAddress();
							// strip the scope id
							int index = result.indexOf("%");
							// For example, "2001:db8::5%3" becomes "2001:db8::5".
							if (index != -1) {
								result = result.substring(0, index);
							}
							ipv6list.add(result);
						}
					} else {
						if (!inet.isLoopbackAddress()) {
							ipv4list.add(inet.getHostAddress());
						}
					}
				}
			}
		}

		if (!ipv4list.isEmpty()) {
			return ipv4list.get(0);
		} else if (!ipv6list.isEmpty()) {
			return ipv6list.get(0);
		}

		logger.debugFormat("IpAddress is default(" + def + "). cause: Not found.");
		return def;
	}

	private boolean checkLoopbackAddress(String ipAddress) {
		boolean ret = true;

		try {
			if (ipAddress != null && !StringUtils.isEmpty(ipAddress)) {
				if (!InetAddress.getByName(ipAddress).isLoopbackAddress()) {
					ret = false;
				}
			}
		} catch (UnknownHostException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			logger.debugFormat(ipAddress + " is incorrect. cause: " + stackTrace);
		}
		return ret;
	}

	/**
	 * Runs from a field initializer, before the constructor body. jetty.home must be set and deep
	 * enough for MAPP and HCS_REST; an unset property makes new File(null) throw
	 * NullPointerException.
	 */
	private File resolveRestDataDir() {
		File jettyHome;
		ProductType productType = getProductTypeFromSystemProperty();
		switch (productType) {
		case PLATFORM_REST_MAPP:
			// Two levels up from jetty.home plus wk/supervisor; for example, /a/b/jetty gives
			// /a/wk/supervisor.
			jettyHome = new File(System.getProperty(JETTY_HOME_KEY));

			return new File(jettyHome.getParentFile()
					.getParentFile(), SUPERVISOR_PATH);
		case PLATFORM_REST_SVP:
			return new File("C:\\DKC200");
		case HCS_REST:
			// Three levels up from jetty.home; for example, /x/y/z/jetty gives /x.
			jettyHome = new File(System.getProperty(JETTY_HOME_KEY));
			return jettyHome.getParentFile()
					.getParentFile()
					.getParentFile();
		default:
			Assert.fail("The product type is not existed.");
			return null;
		}
	}

	/**
	 * Reads supervisorDir, so it must only run after that field's initializer. Both platform types
	 * share the "restapi" subdirectory, and HCS_REST uses "ConfManager".
	 */
	private File resolveRestWorkDir() {
		ProductType productType = getProductTypeFromSystemProperty();
		switch (productType) {
		case PLATFORM_REST_MAPP:
		case PLATFORM_REST_SVP:
			return new File(supervisorDir, RESTAPI_PATH);
		case HCS_REST:
			return new File(supervisorDir, CONFMANAGER_PATH);
		default:
			Assert.fail("The product type is not existed.");
			return null;
		}
	}

	/**
	 * The null check reports a missing property. An unknown name makes ProductType.valueOf throw
	 * IllegalArgumentException, and a null name makes it throw NullPointerException.
	 */
	private ProductType getProductTypeFromSystemProperty() {
		String productString = System.getProperty(PRODUCT_TYPE_KEY);
		if (productString == null) {
			Assert.fail("A product type is not specified.");
		}
		return ProductType.valueOf(System.getProperty(PRODUCT_TYPE_KEY));
	}

	public File getWorkDir() {
		return workDir;
	}

	public File getSupervisorDir() {
		return supervisorDir;
	}

	public File getDataDir() {
		return dataDir;
	}

	public File getTmpDir() {
		return tmpDir;
	}

	public File getRestDataDir() {
		return restapidataDir;
	}

	/**
	 * shared.dir and db.dir are joined, so the defaults give dataDir/db. The database type is
	 * fixed to sqlite and cannot be changed through properties.
	 */
	private DatabaseEnv getDatabaseEnv() {

		String sharedDir = PropertyUtil.getPropertyAsString("shared.dir", dataDir.getAbsolutePath());
		String dir = PropertyUtil.getPropertyAsString("db.dir", "db");
		String type = "sqlite";
		String options = PropertyUtil.getPropertyAsString("db.options", "");
		boolean forceMigration = PropertyUtil.getPropertyAsBoolean("db.forceMigration", Boolean.FALSE);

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
	 * Each value comes from a raidManager.* property with a default. Several defaults depend on
	 * the product type read from CommonEnvironmentHolder, so this must run after
	 * initCommonEnvironmentHolder.
	 */
	private RaidManagerEnv getRaidManagerEnv(boolean debugMode) {

		ProductType productType = CommonEnvironmentHolder.getInstance()
				.getEnv()
				.getProductType();

		// The executable directory also anchors the dictionary and var directories derived below,
		// so all three are consistent unless raidManager.exeDir points elsewhere.
		String exeDir = getRaidManagerExePath();
		String exeEncoding = PropertyUtil.getPropertyAsString("raidManager.exeEncoding", "MS932");

		String confDir = PropertyUtil.getPropertyAsString("raidManager.confDir", raidManagerConfDir.getAbsolutePath());

		String logDir = PropertyUtil.getPropertyAsString("raidManager.logDir", raidManagerLogDir.getAbsolutePath());

		String confEncoding = PropertyUtil.getPropertyAsString("raidManager.confEncoding", "MS932");

		String dicDir = getRaidManagerDicPath(exeDir);

		String varDir = getRaidManagerVarPath(exeDir);

		int horcmInstIdBegin = PropertyUtil.getPropertyAsInt(null, null, "raidManager.horcmInstIdBegin", 1048);
		int horcmInstIdEnd = PropertyUtil.getPropertyAsInt(null, null, "raidManager.horcmInstIdEnd", 2047);

		int channelPerDkc = PropertyUtil.getPropertyAsInt(null, null, "raidManager.channelPerDkc", -1);
		// -1 means the property is unset; the default then depends on the product type, 7 for
		// HCS_REST and 16 otherwise.
		if (channelPerDkc == -1) {
			channelPerDkc = ProductType.HCS_REST == productType ? CHANNEL_PER_DKC_HCS_REST : CHANNEL_PER_DKC_PF_REST;
		}

		int instancePerInternalDkc = PropertyUtil.getPropertyAsInt(null, null, "raidManager.instancePerInternalDkc",
				channelPerDkc);
		// Integer division: a channelPerDkc of 16 gives 4, and 7 gives 1, while 3 or less gives 0.
		int instancePerExternalDkc = PropertyUtil.getPropertyAsInt(null, null, "raidManager.instancePerExternalDkc",
				channelPerDkc / 4);
		int instanceForVdkc = PropertyUtil.getPropertyAsInt(null, null, "raidManager.instanceForVdkc", 20);
		int instanceForLocalCopy = PropertyUtil.getPropertyAsInt(null, null, "raidManager.instanceForLocalCopy", 100);
		int channelWaitTime = PropertyUtil.getPropertyAsInt(null, null, "raidManager.channelWaitTime", 120);
		int execMaxTime = PropertyUtil.getPropertyAsInt(null, null, "raidManager.execMaxTime", 10800);
		// The port-range defaults may come from the port script on PLATFORM_REST_MAPP, with
		// execMaxTime used as the script timeout. The property lookup below then overrides them
		// with raidManager.numberingPort.lower and upper.
		int defNumberingPortLower = getNumberingPortLower(execMaxTime, exeEncoding);
		int numberingPortLower = PropertyUtil.getPropertyAsInt(0, 65535, "raidManager.numberingPort.lower",
				defNumberingPortLower);

		int defNumberingPortUpper = getNumberingPortUpper(execMaxTime, exeEncoding);
		int numberingPortUpper = PropertyUtil.getPropertyAsInt(0, 65535, "raidManager.numberingPort.upper",
				defNumberingPortUpper);
		// The time of day is parsed with the pattern HH:mm, so "03:00" means three in the morning;
		// only the hour and minute are meaningful.
		Date refreshingTime = PropertyUtil.getPropertyAsDate("raidManager.refreshing.time", "03:00", "HH:mm");
		int refreshingPeriod = PropertyUtil.getPropertyAsInt(null, null, "raidManager.refreshing.period", 24);
		String raidManagerCipherSuite = PropertyUtil.getPropertyAsString("raidManager.cipher.suite",
				"-3DES:!3DES:-DES:!DES:-MD5:!MD5:-RC4:!RC4:-ECDH:!ECDH:-DH:!DH:-SRP:!SRP:-ECDSA:!ECDSA:-CAMELLIA:!CAMELLIA:!aNULL:!ADH:!eNULL:!LOW:!EXP:HIGH:+MEDIUM");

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
		env.setOpenSSLDir(getOpenSSLDirPath(productType));
		// Certificate files live under dataDir/certificateFile regardless of product type.
		env.setCertificateFileBaseDir(new File(dataDir, RESTAPI_DATA_CERTIFICATEFILE_PATH));
		env.setRaidManagerCipherSuite(raidManagerCipherSuite);
		return env;
	}

	/**
	 * For PLATFORM_REST_MAPP only, runs "cmd /c getmappportno.bat <rule>" in
	 * supervisorDir/portmanager and reads the port from its output; other product types get alt
	 * unchanged. Exit code 0 with output "36000" yields 36000, while "-1" or a non-zero exit
	 * yields alt. A ProcessInvocationException is logged at debug level and alt is returned.
	 */
	private int getMappPortNo(final String rule, int alt, final int execMaxTime, final String execEncoding,
			final ProductType productType) {
		if (ProductType.PLATFORM_REST_MAPP != productType) {
			return alt;
		}

		int port = alt;

		final StringBuilder builder = new StringBuilder();

		final List<String> cmds = Arrays.asList("cmd", "/c", GETMAPPPORTNO_BAT, rule);

		final int time = execMaxTime;
		final String encoding = execEncoding;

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
					// The script is resolved relative to this working directory, since cmds names
					// it without a path.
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
					// Output lines are concatenated without a separator, so the script must print
					// the number on a single line for the parse below to succeed.
					builder.append(line);
				}
			}, false);

			if (result.getReturnValue() == 0) {
				port = Integer.parseInt(builder.toString());
				// -1 from the script means the rule has no port assigned
				if (port == -1) {
					port = alt;
				}
			} else {
				logger.debugFormat(rule + " PortNo is default(" + port + "). cause: " + builder.toString());
			}
		} catch (ProcessInvocationException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			logger.debugFormat(rule + " PortNo is default(" + port + "). stackTrace: " + stackTrace);
		}

		return port;
	}

	/**
	 * For HCS_REST only, runs getwebport.sh on Linux or getwebport.bat elsewhere from
	 * workDir/sbin, passing the rule, and parses its output as the port. An output of 0 or a
	 * non-zero exit leaves alt; other product types get alt immediately.
	 */
	private int getHcsRestPortNo(final String rule, int alt, final int execMaxTime, final String execEncoding,
			final ProductType productType) {
		if (ProductType.HCS_REST != productType) {
			return alt;
		}

		final String encoding = execEncoding;
		// Rebuilds the same path that restapisbinDir holds, from the product type and
		// supervisorDir.
		final File sbinDir = new File(resolveRestWorkDir(), RESTAPI_SBIN);

		final StringBuilder builder = new StringBuilder();
		String commandName;
		if (SystemUtils.IS_OS_LINUX) {
			commandName = GETWEBPORTNO + ".sh";
		} else {
			commandName = GETWEBPORTNO + ".bat";
		}

		int port = alt;

		// The absolute script path is passed directly as the command, with no "cmd /c" wrapper,
		// unlike the MAPP variant.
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

			if (result.getReturnValue() == 0) {
				port = Integer.parseInt(builder.toString());
				if (port == 0) {
					port = alt;
				}
			} else {
				logger.debugFormat(" PortNo is default(" + port + "). cause: " + builder.toString());
			}
		} catch (ProcessInvocationException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			logger.debugFormat("PortNo is default(" + port + "). stackTrace: " + stackTrace);
		}

		return port;
	}

	/**
	 * On Linux this is the fixed path /HORCM/usr/bin. Elsewhere raidManager.exeDir from SJcEnvUty
	 * is used, or else /HORCM/etc on the drive holding supervisorDir; for example, C:\DKC200 gives
	 * C:\HORCM\etc.
	 */
	private String getRaidManagerExePath() {
		String exeDir = null;
		if (SystemUtils.IS_OS_LINUX) {
			exeDir = HORCM_USR_BIN_PATH;
		} else {
			exeDir = SJcEnvUty.getProperty(RM_EXEC_DIR_PROPERTY);
			if (exeDir == null) {
				String restApiExecutePath = supervisorDir.getAbsolutePath();
				Path rootPath = FileSystems.getDefault()
						.getPath(restApiExecutePath)
						.getRoot();
				Path exePath = rootPath.resolve(HORCM_ETC_PATH);
				exeDir = exePath.toString();
			}
		}

		return exeDir;
	}

	/**
	 * The dictionary directory is the same as the executable directory except on Linux, which uses
	 * /HORCM/etc.
	 */
	private String getRaidManagerDicPath(String exeDir) {
		String dicDir = null;
		if (SystemUtils.IS_OS_LINUX) {
			dicDir = HORCM_ETC_PATH;
		} else {
			dicDir = exeDir;
		}

		return dicDir;
	}

	private String getRaidManagerVarPath(String exeDir) {
		String varDir = null;
		if (SystemUtils.IS_OS_LINUX) {
			varDir = HORCM_USR_VAR_PATH;
		} else {
			String horcmString = new File(exeDir).getParent();
			Path horcmPath = Paths.get(horcmString);
			varDir = horcmPath.resolve("usr")
					.resolve("var")
					.toString();
		}

		return varDir;
	}

	/**
	 * PLATFORM_REST_SVP gets a null OpenSSL directory, so consumers of RaidManagerEnv must allow
	 * null for that product type.
	 */
	private File getOpenSSLDirPath(ProductType productType) {

		switch (productType) {
		case PLATFORM_REST_MAPP:
			return new File(workDir, OPENSSL_PATH);
		case PLATFORM_REST_SVP:
			return null;
		case HCS_REST:
			if (SystemUtils.IS_OS_WINDOWS) {
				return new File(workDir, APACHE_BIN_PATH);
			} else {
				return new File(workDir, APACHE_BIN_PATH_LINUX);
			}
		default:
			Assert.fail("The product type is not existed.");
			return null;
		}
	}

	/**
	 * productType is accepted but not consulted; every value comes straight from an rmiApi.*
	 * property or its default.
	 */
	private RmiApiEnv getRmiApiEnv(ProductType productType) throws RipException {

		int serverWaitTime = PropertyUtil.getPropertyAsInt(null, null, "rmiApi.serverWaitTime", 3600);
		String userNameForAudit = PropertyUtil.getPropertyAsString("rmiApi.userNameForAudit", "restapi-user");
		int vendorId = PropertyUtil.getPropertyAsInt(null, null, "rmiApi.vendorId", 0);
		int storageAccessCount = PropertyUtil.getPropertyAsInt(null, null, "rmiApi.storageaccess.retry.count", 30);
		long storageAccessInterval = PropertyUtil.getPropertyAsLong(null, null, "rmiApi.storageaccess.retry.interval",
				10L);
		String rmiDiscoveryIp = PropertyUtil.getPropertyAsString("rmiApi.discoveryIp", "localhost");

		RmiApiEnv env = new RmiApiEnv();
		env.setServerWaitTime(serverWaitTime);
		env.setUserNameForAudit(userNameForAudit);
		env.setVendorId(vendorId);
		env.setStorageAccessCount(storageAccessCount);
		env.setStorageAccessInterval(storageAccessInterval);
		env.setRmiDiscoveryIp(rmiDiscoveryIp);

		return env;
	}

	/**
	 * The notification port and the size and timing limits are range-checked by PropertyUtil, for
	 * example 0 to 65535 for rest.notification.port and 1 to 1000000 KB for maxMqSizeInKB.
	 */
	private MqEnv getMqServerEnv() throws RipException {

		int notificationPort = PropertyUtil.getPropertyAsInt(0, 65535, "rest.notification.port", 23454);

		String mQexchange = PropertyUtil.getPropertyAsString("rest.notification.sub.exchange", "restapi_exchange");

		String vhost = PropertyUtil.getPropertyAsString("rest.notification.sub.vhost", "restapi_vhost");

		long maxMqSizeInKB = PropertyUtil.getPropertyAsLong(1L, 1000000L, "rest.notification.sub.maxMqSizeInKB",
				10000L);

		int subTCPConnectionTimeout = PropertyUtil.getPropertyAsInt(1, 600,
				"rest.notification.sub.TCPConnectionTimeout", 20);

		long subNetworkRetryInterval = PropertyUtil.getPropertyAsLong(1L, 60L,
				"rest.notification.sub.networkRetryInterval", 5L);

		int pubTCPConnectionTimeout = PropertyUtil.getPropertyAsInt(1, 600,
				"rest.notification.pub.TCPConnectionTimeout", 1);

		long pubNetworkRetryInterval = PropertyUtil.getPropertyAsLong(1L, 60L,
				"rest.notification.pub.networkRetryInterval", 5L);

		long pubMaxThinningTime = PropertyUtil.getPropertyAsLong(1L, 600L, "rest.notification.pub.maxThinningTime",
				30L);

		MqEnv mqEnv = new MqEnv();

		mqEnv.setNotificationPort(notificationPort);

		mqEnv.setMqExchange(mQexchange);

		mqEnv.setVhost(vhost);

		mqEnv.setMaxMQSizeInKB(maxMqSizeInKB);

		mqEnv.setSubTCPConnectionTimeout(subTCPConnectionTimeout);

		mqEnv.setSubNetworkRetryInterval(subNetworkRetryInterval);

		mqEnv.setPubTCPConnectionTimeout(pubTCPConnectionTimeout);

		mqEnv.setPubNetworkRetryInterval(pubNetworkRetryInterval);

		mqEnv.setMaxThinningTime(pubMaxThinningTime);

		return mqEnv;

	}

	private JobEnv getJobEnv() {

		int maxThread = PropertyUtil.getPropertyAsInt(null, null, "job.maxThread", 20);
		// -1 means unset; the default is then 2 threads per DKC for HCS_REST and 4 otherwise, read
		// from CommonEnvironmentHolder.
		int threadPerDkc = PropertyUtil.getPropertyAsInt(null, null, "job.threadPerDkc", -1);
		if (threadPerDkc == -1) {
			ProductType productType = CommonEnvironmentHolder.getInstance()
					.getEnv()
					.getProductType();
			threadPerDkc = ProductType.HCS_REST == productType ? JOB_THREAD_PER_DKC_HCS_REST : 4;
		}
		int maxQueue = PropertyUtil.getPropertyAsInt(null, null, "job.maxQueue", 512);
		String defaultCleanupTime = "02:00";
		// Parsed with the pattern HH:mm, so only the time of day matters; it defaults to 02:00,
		// one hour before the RAID manager refresh default.
		Date cleanupTime = PropertyUtil.getPropertyAsDate("job.cleanup.time", defaultCleanupTime, "HH:mm");
		int cleanupPeriod = PropertyUtil.getPropertyAsInt(null, null, "job.cleanup.period", 24);
		int retentionCount = PropertyUtil.getPropertyAsInt(null, null, "job.cleanup.retentionCount", 100000);

		JobEnv env = new JobEnv();
		env.setMaxThread(maxThread);
		env.setThreadPerDkc(threadPerDkc);
		env.setMaxQueue(maxQueue);
		env.setCleanupTime(cleanupTime);
		env.setCleanupPeriod(cleanupPeriod);
		env.setRetentionCount(retentionCount);

		return env;
	}

	private UserEnv getUserEnv() {

		// Every user.* value is bounded by PropertyUtil; for example, the session count must lie
		// between 1 and 512 and defaults to 16.
		long setReLoginTime = PropertyUtil.getPropertyAsLong(1l, 60l, "user.reLoginTime", 1l);
		long setLogoutDay = PropertyUtil.getPropertyAsLong(1l, 30l, "user.logoutDay", 7l);
		long autoLogoutLoginTime = PropertyUtil.getPropertyAsLong(1l, 60l, "user.autoLogoutLoginTime", 5l);
		long sessionAliveTime = PropertyUtil.getPropertyAsLong(1l, 60l, "user.sessionAliveTime", 5l);
		int maxSessionCount = PropertyUtil.getPropertyAsInt(1, 512, "user.maxSessionCount", 16);
		long permissionCollectionTimeout = PropertyUtil.getPropertyAsLong(1l, 60l,
				"user.permission.collection.timeout", 5l);

		UserEnv env = new UserEnv();
		env.setReLoginTime(setReLoginTime);
		env.setLogoutDay(setLogoutDay);
		env.setAutoLogoutLoginTime(autoLogoutLoginTime);
		env.setSessionAliveTime(sessionAliveTime);
		env.setMaxSessionCount(maxSessionCount);
		env.setPermissionCollectionTimeout(permissionCollectionTimeout);

		return env;
	}

	/**
	 * rest.ip defaults to the SVP address, not to common.restIp. The REST port is recomputed here,
	 * so a port script runs a second time for MAPP and HCS_REST.
	 */
	private RestEnv getRestEnv(String svpIp, boolean debugMode) {
		String restIp = PropertyUtil.getPropertyAsString("rest.ip", svpIp);
		int restPort = getRestPortNo(CommonEnvironmentHolder.getInstance()
				.getEnv()
				.getProductType());
		boolean isSecure = PropertyUtil.getPropertyAsBoolean("rest.isSecure", true);
		String contextPath = PropertyUtil.getPropertyAsString("rest.contextPath", "ConfigurationManager");
		int connectionTimeout = PropertyUtil.getPropertyAsInt(1, 60, "rest.connectionTimeout", 5);
		int maxBodyRequestBytes = PropertyUtil.getPropertyAsInt(null, null, "rest.maxBodyRequestBytes", 4 * 1024);
		// The lower bound equals the default, so 150 is also the smallest accepted interval.
		int storageDeviceListinterval = PropertyUtil.getPropertyAsInt(150, Integer.MAX_VALUE,
				"rest.storageDeviceList.interval", 150);
		int pairevtWaitTimeOut = PropertyUtil.getPropertyAsInt(3, 1999999, "rest.localCopyPair.waitTimeOut", 3600);
		int pairevtWaitTimeoutInterval = PropertyUtil.getPropertyAsInt(3, 1999999,
				"rest.localCopyPair.waitTimeOut.interval", 3);
		int snapshotWaitTimeOut = PropertyUtil.getPropertyAsInt(0, 1095216660, "rest.snapshot.waitTimeOut", 3600);
		int remotePairevtWaitTimeOut = PropertyUtil.getPropertyAsInt(3, 1999999, "rest.remoteCopyPair.waitTimeOut",
				3600);
		int remotePairevtWaitTimeoutInterval = PropertyUtil.getPropertyAsInt(3, 1999999,
				"rest.remoteCopyPair.waitTimeOut.interval", 3);
		int remotePairInstanceExpireTime = PropertyUtil.getPropertyAsInt(0, 432000000,
				"rest.remotePair.instanceExpireTime", 432000000);
		int lockStatusMonitoringInterval = PropertyUtil.getPropertyAsInt(1, 60, "rest.lock.statusMonitoring.interval",
				5);
		int receiveStorageMessageInfoTimeOut = PropertyUtil.getPropertyAsInt(1, 3600,
				"rest.localStorageDevice.storageMessageInfoTimeOut", 60);
		int removeRmLogoutForDisableUpperFunctionTimeOut = PropertyUtil.getPropertyAsInt(1, 3600,
				"rest.localStorageDevice.disableUpperFunctionTimeOut", 60);
		int localStorageMaxNumber = PropertyUtil.getPropertyAsInt(1, 100, "rest.localStorageDevice.maxNumber", 100);
		int localStorageDeletionWaitTime = PropertyUtil.getPropertyAsInt(1, 60,
				"rest.localStorageDevice.delete.waitTimeOut", 5);
		String restVersion = PropertyUtil.getPropertyAsString("rest.version", "v1");

		List<Locale> supportLocales = getSupportLocales();

		RestEnv env = new RestEnv();
		env.setRestIp(restIp);
		env.setRestPort(restPort);
		env.setSecure(isSecure);
		env.setContextPath(contextPath);
		// rest.connectionTimeout is read as minutes in the range 1 to 60 and stored in
		// milliseconds; the default of 5 becomes 5 * 60 * 1000 = 300000.
		env.setConnectionTimeout(connectionTimeout * 60 * 1000);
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
		return env;
	}

	private ExternalEnv getExternalEnv() {

		// The default is null rather than a boolean, and the result is unboxed into a primitive.
		boolean isSearchEnabled = PropertyUtil.getPropertyAsBoolean("rest.view.enabled", null);

		ExternalEnv env = new ExternalEnv();
		env.setSearchEnabled(isSearchEnabled);

		return env;
	}

	/**
	 * Captures java.io.tmpdir at startup; later changes to that property are not reflected.
	 */
	private SystemEnvironment getSystemEnv() {
		File systemTmpDir = new File(System.getProperty(JAVA_IO_TMPDIR));

		SystemEnvironment env = new SystemEnvironment();
		env.setSystemTmpDir(systemTmpDir);

		return env;
	}

	private PublisherEnv getPublisherEnv() {
		PublisherEnv env = new PublisherEnv();

		boolean enabledPublisher = PropertyUtil.getPropertyAsBoolean("rest.notification.pub.enabled", false);
		int receiveQueueLength = PropertyUtil.getPropertyAsInt(1000, 100000,
				"rest.notification.pub.receiveQueue.length", 3000);
		int receiveTimeout = PropertyUtil.getPropertyAsInt(1, 60, "rest.notification.pub.receiveTimeout", 5);
		int statusSendInterval = PropertyUtil.getPropertyAsInt(60, 3600, "rest.notification.pub.statusSendInterval",
				1200);
		int watchCycleOnHandling = PropertyUtil.getPropertyAsInt(1, 200, "rest.notification.pub.watchCycleOnHandling",
				50);
		int notificationMessageLength = PropertyUtil.getPropertyAsInt(1, 1024, "rest.notification.pub.cnm.length", 16);

		env.enabledPublisher(enabledPublisher);
		env.setReceiveQueueLength(receiveQueueLength);
		// Seconds are converted to milliseconds; the default of 5 becomes 5000.
		env.setReceiveTimeout(receiveTimeout * 1000);
		env.setStatusSendInterval(statusSendInterval);
		env.setWatchCycleOnHandling(watchCycleOnHandling);
		// Kilobytes are converted to bytes; the default of 16 becomes 16 * 1024 = 16384.
		env.setNotificationMessageLength(notificationMessageLength * 1024);

		return env;

	}

	/**
	 * PLATFORM_REST_MAPP asks the port script for the MAPPWebServerHttps rule, with fallback 443,
	 * and HCS_REST runs getwebport with "https", with fallback 23451. For either, a rest.port in 0
	 * to 65535 overrides the script's answer, because -1 serves as the unset default.
	 * PLATFORM_REST_SVP uses rest.port directly, defaulting to 443.
	 */
	private int getRestPortNo(ProductType productType) {
		int restPort = 443;

		int propertyRestPort;
		switch (productType) {
		case PLATFORM_REST_MAPP:
			// The script timeout is 10 * 60 * 60 = 36000 and the encoding is fixed, independent of
			// the raidManager.* settings.
			restPort = getMappPortNo("MAPPWebServerHttps", PLATFORM_REST_DEFAULT_PORT, 10 * 60 * 60, "MS932",
					productType);
			propertyRestPort = PropertyUtil.getPropertyAsInt(0, 65535, "rest.port", -1);

			if (propertyRestPort != -1) {
				restPort = propertyRestPort;
			}

			break;
		case PLATFORM_REST_SVP:
			restPort = PropertyUtil.getPropertyAsInt(0, 65535, "rest.port", PLATFORM_REST_DEFAULT_PORT);
			break;
		case HCS_REST:
			restPort = getHcsRestPortNo("https", HCS_REST_DEFAULT_HTTPS_PORT, 10 * 60 * 60, "MS932", productType);

			propertyRestPort = PropertyUtil.getPropertyAsInt(0, 65535, "rest.port", -1);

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
	 * Splits rest.supportLocales on commas, trims each entry and converts it with
	 * LocaleUtils.toLocale. Entries that fail conversion are logged and dropped. For example, "en,
	 * ja_JP, bad" gives [en, ja_JP], and an all-invalid list gives an empty result rather than an
	 * error.
	 */
	private List<Locale> getSupportLocales() {
		String key = "rest.supportLocales";
		String supportLocales = PropertyUtil.getPropertyAsString("rest.supportLocales", "en");

		List<Locale> ret = new ArrayList<>();
		for (String elem : supportLocales.split(",")) {
			try {
				Locale locale = LocaleUtils.toLocale(elem.trim());
				ret.add(locale);
			} catch (IllegalArgumentException e) {
				logger.debugFormat(genMes(key, elem) + " is not specified.");
			}
		}

		return ret;
	}

	/**
	 * Returns "" when the registry host property is absent or cannot be read; parseEnv treats ""
	 * as loopback and falls back to resolveSelfIp.
	 */
	private String getSDLIpAddress() {
		String result = "";

		try {
			String tmp = DmnUtil.getDkcmanProperties("com.elbelio.lanvivan.registry.host");
			if (tmp != null) {
				result = tmp;
			}
		} catch (IOException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			logger.debugFormat("SDL IpAddress is empty. cause: " + stackTrace);
		}

		return result;
	}

	/**
	 * For HCS_REST the default comes from raidManager.portNumber.start (37001). Otherwise it comes
	 * from the RestAPIClientStart port script rule, falling back to 36000, and PLATFORM_REST_SVP
	 * always gets 36000 because getMappPortNo skips the script for it. The returned value is used
	 * as the default for the caller's own property lookup.
	 */
	private int getNumberingPortLower(int execMaxTime, String exeEncoding) {
		int numberingPortLower;

		ProductType productType = CommonEnvironmentHolder.getInstance()
				.getEnv()
				.getProductType();

		if (productType == ProductType.HCS_REST) {
			int defNumberingPortLower = 37001;
			numberingPortLower = PropertyUtil.getPropertyAsInt(0, 65535, "raidManager.portNumber.start",
					defNumberingPortLower);
		} else {
			int defNumberingPortLower = getMappPortNo("RestAPIClientStart", 36000, execMaxTime, exeEncoding,
					productType);
			numberingPortLower = PropertyUtil.getPropertyAsInt(0, 65535, "raidManager.numberingPort.lower",
					defNumberingPortLower);
		}
		return numberingPortLower;
	}

	/**
	 * Mirrors getNumberingPortLower: raidManager.portNumber.end (38000) for HCS_REST, otherwise
	 * the RestAPIClientEnd port script rule falling back to 37000.
	 */
	private int getNumberingPortUpper(int execMaxTime, String exeEncoding) {
		int numberingPortUpper;

		ProductType productType = CommonEnvironmentHolder.getInstance()
				.getEnv()
				.getProductType();

		if (productType == ProductType.HCS_REST) {
			int defNumberingPortUpper = 38000;
			numberingPortUpper = PropertyUtil.getPropertyAsInt(0, 65535, "raidManager.portNumber.end",
					defNumberingPortUpper);
		} else {
			int defNumberingPortUpper = getMappPortNo("RestAPIClientEnd", 37000, execMaxTime, exeEncoding, productType);
			numberingPortUpper = PropertyUtil.getPropertyAsInt(0, 65535, "raidManager.numberingPort.upper",
					defNumberingPortUpper);
		}
		return numberingPortUpper;
	}

	/**
	 * For example, the key rest.supportLocales with value "xx" gives: startup.properties
	 * 'rest.supportLocales' = 'xx'.
	 */
	private String genMes(String key, String value) {
		return ENV_FILE + " '" + key + "' = '" + value + "'";
	}

}
