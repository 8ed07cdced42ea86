/*
 * Mutable holder for the settings a RipManager is built from: the target storage series, the SVP
 * address and serial number, one settings object per subsystem and the shared common environment.
 * The subsystems are the database, RAID manager, RMI API, jobs, users, versions, REST, external
 * calls, Salamander, MQ and publishing. RipManager's constructor reads the database, RAID manager,
 * RMI API and job settings to build its controllers, so those must be set before a RipManager is
 * made from this object. Nothing is validated or defaulted: unset references stay null and the
 * serial number stays zero.
 */
package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublisherEnv;
import com.elbelio.hscs.focus.rip.dmn.usr.UserEnv;
import com.elbelio.hscs.focus.rip.dmn.version.VersionEnv;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderApiEnv;
import com.elbelio.hscs.focus.rip.fw.external.base.ExternalEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;

public class RipEnvironment {

  private StorageSeries storageSeries;
  private String svpIp;
  /**
   * Primitive, so it reads 0 until setSerialNumber is called, and an unset value cannot be told
   * apart from a real zero.
   */
  private int serialNumber;
  /**
   * RipManager takes the REST data directory from the CommonEnvironmentHolder singleton, not from
   * this field, so setting it does not change where GumController looks.
   */
  private CommonEnvironment commonEnv;

  /**
   * RipManager uses this in two places: its constructor hands it to DatabaseController, and initDb
   * takes getDir() from it and creates that directory when it is missing. It must therefore be
   * non-null before either runs.
   */
  private DatabaseEnv dbEnv;
  private RaidManagerEnv raidManagerEnv;
  private RmiApiEnv rmiApiEnv;
  private JobEnv jobEnv;
  private UserEnv userEnv;
  private VersionEnv versionEnv;
  private RestEnv restEnv;
  private ExternalEnv externalEnv;
  /** Settings of the calls to Salamander (the GUM's REST interface). */
  private SalamanderApiEnv salamEnv;
  private MqEnv mqEnv;
  private PublisherEnv publisherEnv;

  public StorageSeries getStorageSeries() {
    return storageSeries;
  }

  public void setStorageSeries(final StorageSeries storageSeries) {
    this.storageSeries = storageSeries;
  }

  public String getSvpIp() {
    return svpIp;
  }

  public void setSvpIp(final String svpIp) {
    this.svpIp = svpIp;
  }

  public int getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(final int serialNumber) {
    this.serialNumber = serialNumber;
  }

  public DatabaseEnv getDbEnv() {
    return dbEnv;
  }

  public void setDbEnv(final DatabaseEnv dbEnv) {
    this.dbEnv = dbEnv;
  }

  public RaidManagerEnv getRaidManagerEnv() {
    return raidManagerEnv;
  }

  public void setRaidManagerEnv(final RaidManagerEnv raidManagerEnv) {
    this.raidManagerEnv = raidManagerEnv;
  }

  public RmiApiEnv getRmiApiEnv() {
    return rmiApiEnv;
  }

  public void setRmiApiEnv(final RmiApiEnv rmiApiEnv) {
    this.rmiApiEnv = rmiApiEnv;
  }

  public JobEnv getJobEnv() {
    return jobEnv;
  }

  public void setJobEnv(final JobEnv jobEnv) {
    this.jobEnv = jobEnv;
  }

  public UserEnv getUserEnv() {
    return userEnv;
  }

  public void setUserEnv(final UserEnv userEnv) {
    this.userEnv = userEnv;
  }

  public VersionEnv getVersionEnv() {
    return versionEnv;
  }

  public void setVersionEnv(final VersionEnv versionEnv) {
    this.versionEnv = versionEnv;
  }

  public RestEnv getRestEnv() {
    return restEnv;
  }

  public void setRestEnv(final RestEnv restEnv) {
    this.restEnv = restEnv;
  }

  public ExternalEnv getExternalEnv() {
    return externalEnv;
  }

  public void setExternalEnv(final ExternalEnv externalEnv) {
    this.externalEnv = externalEnv;
  }

  public SalamanderApiEnv getSalamEnv() {
    return salamEnv;
  }

  public void setSalamEnv(final SalamanderApiEnv salamEnv) {
    this.salamEnv = salamEnv;
  }

  public MqEnv getMqEnv() {
    return mqEnv;
  }

  public void setMqEnv(final MqEnv mqEnv) {
    this.mqEnv = mqEnv;
  }

  public PublisherEnv getPublisherEnv() {
    return publisherEnv;
  }

  public void setPublisherEnv(final PublisherEnv publisherEnv) {
    this.publisherEnv = publisherEnv;
  }

  public CommonEnvironment getCommonEnv() {
    return commonEnv;
  }

  public void setCommonEnv(final CommonEnvironment commonEnv) {
    this.commonEnv = commonEnv;
  }

  // ----------
  // Object
  // ----------

  @Override
  public String toString() {
    // The whole rendering is delegated to StringUtil; RipManager.init writes this string to its
    // trace log before it initializes anything.
    return StringUtil.toString(this);
  }
}
