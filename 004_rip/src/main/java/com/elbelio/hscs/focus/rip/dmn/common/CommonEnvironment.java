package com.elbelio.hscs.focus.rip.dmn.common;

import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.base.SystemEnvironment;

import java.io.File;

/**
 * Mutable holder for environment settings; every field starts at its Java default (null, false or
 * 0) until its setter is called, and nothing here checks that values were set.
 */
public class CommonEnvironment {

    /** デプロイディレクトリのパス。 */
    private String deployPath;

    /** 一時ファイルディレクトリのパス。 */
    private File tmpDir;

    /** データ格納ディレクトリのパス。 */
    private File dataDir;

    /** RESTデータ格納ディレクトリ. */
    private File restDataDir;

    /** デバッグモードの設定値。 */
    private boolean debugMode;

    /** スーパーバイザディレクトリ. */
    private File supervisorDir;

    /** RESTのsbinディレクトリ. */
    private File restSbinDir;

    /** プロダクトタイプ. */
    private ProductType productType;

    /** RESTI/Fに接続する際に使用するIPアドレス. */
    private String restIp;
    /** RESTI/Fに接続する際に使用するポート番号. */
    private int restPort;

    /** 自動化試験用デバッグモードの設定値。 */
    private boolean debugModeForAutomation;

    /** システム環境構成情報 */
    private SystemEnvironment systemEnv;

    /**
     * @return the deployPath
     */
    public String getDeployPath() {
        // May be null if setDeployPath has not been called.
        return deployPath;
    }

    /**
     * @param deployPath
     *            the deployPath to set
     */
    public void setDeployPath(String deployPath) {
        this.deployPath = deployPath;
    }

    /**
     * @return the tmpDir
     */
    public File getTmpDir() {
        return tmpDir;
    }

    /**
     * @param tmpDir
     *            the tmpDir to set
     */
    public void setTmpDir(File tmpDir) {
        this.tmpDir = tmpDir;
    }

    /**
     * @return the dataDir
     */
    public File getDataDir() {
        return dataDir;
    }

    /**
     * @param dataDir
     *            the dataDir to set
     */
    public void setDataDir(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * @return the restDataDir
     */
    public File getRestDataDir() {
        return restDataDir;
    }

    /**
     * @param restDataDir
     *            the restDataDir to set
     */
    public void setRestDataDir(File restDataDir) {
        this.restDataDir = restDataDir;
    }

    /**
     * @return the debugMode
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param debugMode
     *            the debugMode to set
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * @return the productType
     */
    public ProductType getProductType() {
        return productType;
    }

    /**
     * @param productType
     *            the productType to set
     */
    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    /**
     * @return the supervisorDir
     */
    public File getSupervisorDir() {
        return supervisorDir;
    }

    /**
     * @param supervisorDir
     *            the supervisorDir to set
     */
    public void setSupervisorDir(File supervisorDir) {
        this.supervisorDir = supervisorDir;
    }

    /**
     * @return the restSbinDir
     */
    public File getRestSbinDir() {
        return restSbinDir;
    }

    /**
     * @param restSbinDir
     *            the restSbinDir to set
     */
    public void setRestSbinDir(File restSbinDir) {
        this.restSbinDir = restSbinDir;
    }

    /**
     * @return RESTI/Fに接続する際に使用するIPアドレス
     */
    public String getRestIp() {
        return restIp;
    }

    /**
     * @param restIp
     *            RESTI/Fに接続する際に使用するIPアドレス
     */
    public void setRestIp(String restIp) {
        this.restIp = restIp;
    }

    /**
     * @return RESTI/Fに接続する際に使用するポート番号
     */
    public int getRestPort() {
        // Returns 0 until setRestPort is called; no range check is done on set.
        return restPort;
    }

    /**
     * @param restPort
     *            RESTI/Fに接続する際に使用するポート番号
     */
    public void setRestPort(int restPort) {
        this.restPort = restPort;
    }

    /**
     * @return 自動化試験用デバッグモードの設定値。
     */
    public boolean isDebugModeForAutomation() {
        return debugModeForAutomation;
    }

    /**
     * @param debugModeForAutomation
     *            自動化試験用デバッグモードの設定値。を設定します。
     */
    public void setDebugModeForAutomation(boolean debugModeForAutomation) {
        this.debugModeForAutomation = debugModeForAutomation;
    }
    
    /**
     * toStringメソッド。
     * @return 情報文字列
     */
    @Override
    public String toString() {
        // Delegates string building to StringUtil.toString, passing this object itself.
        return StringUtil.toString(this);
    }

    /**
     * Holds the SystemEnvironment reference as given; null until setSystemEnv is called.
     */
    public SystemEnvironment getSystemEnv() {
        return systemEnv;
    }

    public void setSystemEnv(SystemEnvironment systemEnv) {
        this.systemEnv = systemEnv;
    }

    /** REST I/F address as configured (common.restIp), before any loopback resolution. */
    private String propertyRestIp;

    /** SVP address as configured (storage.svpIp), before any loopback resolution. */
    private String propertySvpIp;

    /** Address of the GUM that this server runs on (PLATFORM_REST_GUM). */
    private String gumIp;

    /** Loopback address used to reach the local GUM without authentication. */
    private String loopbackIp;

    /** HTTPS port of the GUMs' (or the SVP's) JSON interface. */
    private int gumPort;

    /** Debug mode for GUM: the GUM address is replaced by debugGumIp. */
    private boolean debugModeForGum;

    /** GUM address used in the GUM debug mode; empty when none is set. */
    private String debugGumIp;

    /** UDP port of the command devices (VCMD) of the GUMs, when the REST server runs on a GUM. */
    private int restOnGumVcmdPort;

    /**
     * Non-root mode (HCS_REST): RAID Manager is not used, and storages are reached and
     * authenticated over REST connections instead.
     */
    private boolean enableNonRootMode;

    public String getPropertyRestIp() {
        return propertyRestIp;
    }

    public void setPropertyRestIp(String propertyRestIp) {
        this.propertyRestIp = propertyRestIp;
    }

    public String getPropertySvpIp() {
        return propertySvpIp;
    }

    public void setPropertySvpIp(String propertySvpIp) {
        this.propertySvpIp = propertySvpIp;
    }

    /**
     * @return the GUM address; the debug GUM address when the GUM debug mode is on and one is set
     */
    public String getGumIp() {
        if (debugModeForGum && debugGumIp != null && !debugGumIp.isEmpty()) {
            return debugGumIp;
        }
        return gumIp;
    }

    public void setGumIp(String gumIp) {
        this.gumIp = gumIp;
    }

    public int getGumPort() {
        return gumPort;
    }

    public void setGumPort(int gumPort) {
        this.gumPort = gumPort;
    }

    public String getLoopbackIp() {
        return loopbackIp;
    }

    public void setLoopbackIp(String loopbackIp) {
        this.loopbackIp = loopbackIp;
    }

    public boolean isDebugModeForGum() {
        return debugModeForGum;
    }

    public void setDebugModeForGum(boolean debugModeForGum) {
        this.debugModeForGum = debugModeForGum;
    }

    public String getDebugGumIp() {
        return debugGumIp;
    }

    public void setDebugGumIp(String debugGumIp) {
        this.debugGumIp = debugGumIp;
    }

    public int getRestOnGumVcmdPort() {
        return restOnGumVcmdPort;
    }

    public void setRestOnGumVcmdPort(int restOnGumVcmdPort) {
        this.restOnGumVcmdPort = restOnGumVcmdPort;
    }

    public boolean isEnableNonRootMode() {
        return enableNonRootMode;
    }

    public void setEnableNonRootMode(boolean enableNonRootMode) {
        this.enableNonRootMode = enableNonRootMode;
    }
}
