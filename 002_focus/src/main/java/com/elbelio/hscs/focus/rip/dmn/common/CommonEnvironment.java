/*
 * Holds application-wide settings as plain mutable properties that are filled through setters and
 * read elsewhere. RipManager's constructor reads the REST data directory from this object, so it
 * must be populated before a RipManager is created.
 */
package com.elbelio.hscs.focus.rip.dmn.common;

import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

import java.io.File;

public class CommonEnvironment {

    private String      deployPath;   /* RIPアプリケーションが配置されているディレクトリへのパス */
    /**
     * Passed as is to the GumController that RipManager creates in its constructor, so a null here
     * reaches that controller.
     */
    private File        restDataDir;  /* RESTデータのディレクトリ */
    private boolean     debugMode;    /* デバッグモード */
    private File        supervisorDir;
    private ProductType productType;
    private String      restIp;
    /**
     * Stays 0 until setRestPort is called, just as the booleans stay false and the references stay
     * null until set.
     */
    private int         restPort;
    private boolean     debugModeForAutomation; /* 自動化試験向けのデバッグモード */

    public String getDeployPath() {
        return deployPath;
    }

    public void setDeployPath(String deployPath) {
        this.deployPath = deployPath;
    }

    public File getRestDataDir() {
        return restDataDir;
    }

    public void setRestDataDir(File restDataDir) {
        this.restDataDir = restDataDir;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public File getSupervisorDir() {
        return supervisorDir;
    }

    public void setSupervisorDir(File supervisorDir) {
        this.supervisorDir = supervisorDir;
    }

    public String getRestIp() {
        return restIp;
    }

    public void setRestIp(String restIp) {
        this.restIp = restIp;
    }

    public int getRestPort() {
        return restPort;
    }

    public void setRestPort(int restPort) {
        this.restPort = restPort;
    }

    public boolean isDebugModeForAutomation() {
        return debugModeForAutomation;
    }

    public void setDebugModeForAutomation(boolean debugModeForAutomation) {
        this.debugModeForAutomation = debugModeForAutomation;
    }

    /**
     * Goes through the same StringUtil.toString helper as RipEnvironment, whose text
     * RipManager.init logs before it initializes anything.
     */
    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
