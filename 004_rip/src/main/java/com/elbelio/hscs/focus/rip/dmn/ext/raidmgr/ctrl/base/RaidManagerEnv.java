package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import java.io.File;
import java.util.Date;

/**
 * The settings of RaidManager (raidManager.* properties), read by EnvParser. The settings that
 * EnvParser does not read keep their defaults.
 */
public class RaidManagerEnv {

    /** The default number of retries to restart instances when the master controller changes. */
    private static final int DEFAULT_RESTART_RETRY_COUNT = 3;

    /** The default interval of those retries, in milliseconds. */
    private static final int DEFAULT_RESTART_RETRY_INTERVAL = 10000;

    /** The directory of the RaidManager (CCI) commands. */
    private File exeDir;

    /** The encoding of the commands' output. */
    private String exeEncoding;

    /** The directory of the horcm configuration files. */
    private File confDir;

    /** The encoding of the horcm configuration files. */
    private String confEncoding;

    /** The log directory of the instances. */
    private File logDir;

    /** The dictionary directory of the CCI. */
    private File dicDir;

    /** The var directory of the CCI. */
    private File varDir;

    /** The first horcm instance ID that this server may use. */
    private int horcmInstIdBegin;

    /** The last horcm instance ID that this server may use. */
    private int horcmInstIdEnd;

    /** The number of general instances of an internal storage. */
    private int instancePerInternalDkc;

    /** The number of general instances of an external storage. */
    private int instancePerExternalDkc;

    /** The number of instances for virtual storages. */
    private int instanceForVdkc;

    /** The number of instances for local copies. */
    private int instanceForLocalCopy;

    /** The number of channels open at once on one storage. */
    private int channelPerDkc;

    /** The time to wait for a free channel, in seconds. */
    private int channelWaitTime;

    /** The time a command may run at most, in seconds. */
    private int execMaxTime;

    /** The lowest port that instances may use. */
    private int numberingPortLower;

    /** The highest port that instances may use. */
    private int numberingPortUpper;

    /** True: debug mode. */
    private boolean debugMode;

    /** The time of day when the instances are refreshed. */
    private Date refreshingTime;

    /** The period of the refreshing, in hours. */
    private int refreshingPeriod;

    /** The directory of OpenSSL for encrypted instances (null: none). */
    private File openSSLDir;

    /** The base directory of the storages' certificate files. */
    private File certificateFileBaseDir;

    /** The cipher suite of encrypted instances. */
    private String raidManagerCipherSuite;

    /** True: raidcom runs as it is; false: it is converted to raidcfg. */
    private boolean raidComEnabled = true;

    /** The number of pairs that one local pair instance handles at most (0: no limit). */
    private int maxPairCountPerInstance;

    /** The number of retries to restart instances when the master controller changes. */
    private int restartForChangingTargetMaxRetryCount = DEFAULT_RESTART_RETRY_COUNT;

    /** The interval of those retries, in milliseconds. */
    private int restartForChangingTargetRetryInterval = DEFAULT_RESTART_RETRY_INTERVAL;

    public File getExeDir() {
        return exeDir;
    }

    public void setExeDir(File exeDir) {
        this.exeDir = exeDir;
    }

    public String getExeEncoding() {
        return exeEncoding;
    }

    public void setExeEncoding(String exeEncoding) {
        this.exeEncoding = exeEncoding;
    }

    /**
     * The horcm<ID>.conf files live in this directory. It is read on every lookup, not cached.
     */
    public File getConfDir() {
        return confDir;
    }

    public void setConfDir(File confDir) {
        this.confDir = confDir;
    }

    /**
     * The same encoding reads and writes the configuration files. It must be a charset name known
     * to Java, or reading and writing fail with an IOException that is wrapped as
     * ProcessInvocationException.
     */
    public String getConfEncoding() {
        return confEncoding;
    }

    public void setConfEncoding(String confEncoding) {
        this.confEncoding = confEncoding;
    }

    public File getLogDir() {
        return logDir;
    }

    public void setLogDir(File logDir) {
        this.logDir = logDir;
    }

    public File getDicDir() {
        return dicDir;
    }

    public void setDicDir(File dicDir) {
        this.dicDir = dicDir;
    }

    public File getVarDir() {
        return varDir;
    }

    public void setVarDir(File varDir) {
        this.varDir = varDir;
    }

    public int getHorcmInstIdBegin() {
        return horcmInstIdBegin;
    }

    /**
     * RaidManagerContext reads the instance ID range once, when it is built, so set the range
     * before creating the context.
     */
    public void setHorcmInstIdBegin(int horcmInstIdBegin) {
        this.horcmInstIdBegin = horcmInstIdBegin;
    }

    public int getHorcmInstIdEnd() {
        return horcmInstIdEnd;
    }

    /**
     * Begin and end are passed to HorcmInstantceIdReserver as they are; nothing here checks that
     * begin is not greater than end.
     */
    public void setHorcmInstIdEnd(int horcmInstIdEnd) {
        this.horcmInstIdEnd = horcmInstIdEnd;
    }

    public int getInstancePerInternalDkc() {
        return instancePerInternalDkc;
    }

    public void setInstancePerInternalDkc(int instancePerInternalDkc) {
        this.instancePerInternalDkc = instancePerInternalDkc;
    }

    public int getInstancePerExternalDkc() {
        return instancePerExternalDkc;
    }

    public void setInstancePerExternalDkc(int instancePerExternalDkc) {
        this.instancePerExternalDkc = instancePerExternalDkc;
    }

    public int getInstanceForVdkc() {
        return instanceForVdkc;
    }

    public void setInstanceForVdkc(int instanceForVdkc) {
        this.instanceForVdkc = instanceForVdkc;
    }

    public int getInstanceForLocalCopy() {
        return instanceForLocalCopy;
    }

    public void setInstanceForLocalCopy(int instanceForLocalCopy) {
        this.instanceForLocalCopy = instanceForLocalCopy;
    }

    public int getChannelPerDkc() {
        return channelPerDkc;
    }

    public void setChannelPerDkc(int channelPerDkc) {
        this.channelPerDkc = channelPerDkc;
    }

    public int getChannelWaitTime() {
        return channelWaitTime;
    }

    public void setChannelWaitTime(int channelWaitTime) {
        this.channelWaitTime = channelWaitTime;
    }

    public int getExecMaxTime() {
        return execMaxTime;
    }

    public void setExecMaxTime(int execMaxTime) {
        this.execMaxTime = execMaxTime;
    }

    public int getNumberingPortLower() {
        return numberingPortLower;
    }

    /**
     * Like the ID range, the port range is read once, when RaidManagerContext builds its
     * PortReserver.
     */
    public void setNumberingPortLower(int numberingPortLower) {
        this.numberingPortLower = numberingPortLower;
    }

    public int getNumberingPortUpper() {
        return numberingPortUpper;
    }

    public void setNumberingPortUpper(int numberingPortUpper) {
        this.numberingPortUpper = numberingPortUpper;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The stored Date is returned as the same object, so a caller that changes it changes the
     * setting too.
     */
    public Date getRefreshingTime() {
        return refreshingTime;
    }

    /**
     * The given Date is kept by reference, not copied.
     */
    public void setRefreshingTime(Date refreshingTime) {
        this.refreshingTime = refreshingTime;
    }

    public int getRefreshingPeriod() {
        return refreshingPeriod;
    }

    public void setRefreshingPeriod(int refreshingPeriod) {
        this.refreshingPeriod = refreshingPeriod;
    }

    public File getOpenSSLDir() {
        return openSSLDir;
    }

    public void setOpenSSLDir(File openSSLDir) {
        this.openSSLDir = openSSLDir;
    }

    public File getCertificateFileBaseDir() {
        return certificateFileBaseDir;
    }

    public void setCertificateFileBaseDir(File certificateFileBaseDir) {
        this.certificateFileBaseDir = certificateFileBaseDir;
    }

    public String getRaidManagerCipherSuite() {
        return raidManagerCipherSuite;
    }

    public void setRaidManagerCipherSuite(String raidManagerCipherSuite) {
        this.raidManagerCipherSuite = raidManagerCipherSuite;
    }

    /**
     * Defaults to true when the property is not read.
     */
    public boolean isRaidComEnabled() {
        return raidComEnabled;
    }

    public void setRaidComEnabled(boolean raidComEnabled) {
        this.raidComEnabled = raidComEnabled;
    }

    public int getMaxPairCountPerInstance() {
        return maxPairCountPerInstance;
    }

    public void setMaxPairCountPerInstance(int maxPairCountPerInstance) {
        this.maxPairCountPerInstance = maxPairCountPerInstance;
    }

    /**
     * Defaults to 3 retries when the property is not read.
     */
    public int getRestartForChangingTargetMaxRetryCount() {
        return restartForChangingTargetMaxRetryCount;
    }

    public void setRestartForChangingTargetMaxRetryCount(int restartForChangingTargetMaxRetryCount) {
        this.restartForChangingTargetMaxRetryCount = restartForChangingTargetMaxRetryCount;
    }

    /**
     * Defaults to 10000 ms, that is 10 s, between retries.
     */
    public int getRestartForChangingTargetRetryInterval() {
        return restartForChangingTargetRetryInterval;
    }

    public void setRestartForChangingTargetRetryInterval(int restartForChangingTargetRetryInterval) {
        this.restartForChangingTargetRetryInterval = restartForChangingTargetRetryInterval;
    }
}
