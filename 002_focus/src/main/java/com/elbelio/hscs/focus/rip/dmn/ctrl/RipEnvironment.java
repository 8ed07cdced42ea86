/*
 * Bundles the per-storage settings and the environment objects for each controller that RipManager
 * builds. RipManager's constructor reads the database, RaidManager, RmiApi, job and common
 * environments from it, and initDb later reads the database directory, so those must be set before
 * a RipManager is created. The values are plain mutable fields with no validation.
 */
package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.dmn.usr.UserEnv;
import com.elbelio.hscs.focus.rip.dmn.version.VersionEnv;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;

public class RipEnvironment {
    /**
     * May hold INDETERMINATION, the series that no StorageModel belongs to.
     */
    private StorageSeries storageSeries;

    private String        svpIp;

    private int           serialNumber;

    /**
     * Must be non-null before RipManager is constructed, since its constructor calls
     * getRestDataDir on it.
     */
    private CommonEnvironment commonEnv;

    /**
     * RipManager builds one DatabaseController from this and hands that same controller to the
     * RaidManager and job controllers; initDb creates its directory when it is missing.
     */
    private DatabaseEnv dbEnv;

    private RaidManagerEnv raidManagerEnv;

    private RmiApiEnv rmiApiEnv;

    private JobEnv jobEnv;

    private UserEnv userEnv;

    private VersionEnv versionEnv;

    private RestEnv restEnv;

    public StorageSeries getStorageSeries() {
        return storageSeries;
    }

    public void setStorageSeries(StorageSeries storageSeries) {
        this.storageSeries = storageSeries;
    }

    public String getSvpIp() {
        return svpIp;
    }

    public void setSvpIp(String svpIp) {
        this.svpIp = svpIp;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public CommonEnvironment getCommonEnv() {
        return commonEnv;
    }

    public void setCommonEnv(CommonEnvironment commonEnv) {
        this.commonEnv = commonEnv;
    }

    public DatabaseEnv getDbEnv() {
        return dbEnv;
    }

    public void setDbEnv(DatabaseEnv dbEnv) {
        this.dbEnv = dbEnv;
    }

    public RaidManagerEnv getRaidManagerEnv() {
        return raidManagerEnv;
    }

    public void setRaidManagerEnv(RaidManagerEnv raidManagerEnv) {
        this.raidManagerEnv = raidManagerEnv;
    }

    public RmiApiEnv getRmiApiEnv() {
        return rmiApiEnv;
    }

    public void setRmiApiEnv(RmiApiEnv rmiApiEnv) {
        this.rmiApiEnv = rmiApiEnv;
    }

    public JobEnv getJobEnv() {
        return jobEnv;
    }

    public void setJobEnv(JobEnv jobEnv) {
        this.jobEnv = jobEnv;
    }

    public UserEnv getUserEnv() {
        return userEnv;
    }

    public void setUserEnv(UserEnv userEnv) {
        this.userEnv = userEnv;
    }

    public VersionEnv getVersionEnv() {
        return versionEnv;
    }

    public void setVersionEnv(VersionEnv versionEnv) {
        this.versionEnv = versionEnv;
    }

    public RestEnv getRestEnv() {
        return restEnv;
    }

    public void setRestEnv(RestEnv restEnv) {
        this.restEnv = restEnv;
    }

    /**
     * RipManager.init logs this text at the start of initialization, so this output is what that
     * trace shows for the environment.
     */
    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
