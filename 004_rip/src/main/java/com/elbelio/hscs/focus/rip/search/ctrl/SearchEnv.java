/*
 * Holds the search configuration as plain mutable fields, each reached through its own setter and,
 * for many, a getter. Nothing here validates, clamps or derives a value, so each getter returns
 * exactly what the last setter stored. SearchEnvParser fills a new instance from properties, and
 * SearchRipManagerContext hands it on together with the search database controller. Fields the
 * parser does not set keep Java defaults: false for booleans, 0 for numbers, and null for the Date
 * and the enum. No field is guarded by a lock, so a write made from one thread after the instance
 * is shared has no visibility guarantee for other threads.
 */
package com.elbelio.hscs.focus.rip.search.ctrl;

import com.elbelio.hscs.focus.rip.search.enums.SalamanderLimitMode;

import java.util.Date;

public class SearchEnv {
	
	/**
	 * Read through isEnabled700Series and written through setEnabled700Series. Its parser default
	 * is true, unlike every other flag the parser reads.
	 */
	private boolean isEnabled700Series;
	/**
	 * The parser reads this with the limits 1000 and 7200000 and a fallback of 60000, and the next
	 * field with 1 and 100000 and a fallback of 10000. This class itself accepts any int.
	 */
	private int databaseRegistrationTimeout;
	private int databaseRegistrationCount;
	/**
	 * The parser stores refreshTaskMaxCount only after capping it at dbUpdateTaskCount. Calling
	 * either setter directly skips that rule, so anyone setting these by hand must keep the
	 * refresh count no larger than the update count.
	 */
	private int dbUpdateTaskCount;
    private int refreshTaskMaxCount;
    private long dbUpdateTaskStopWaitTime;
    private boolean autoSynchroDoRefresh;
    private int autoSynchroInterval;
    /**
     * Stored by reference, so the getter returns the same Date object the setter received, and a
     * caller that mutates it changes this configuration too. It is null until set.
     */
    private Date autoSynchroStartTime;
    private int maxTaskQueueSize;
    private boolean enableInitializeRefresh;
    private boolean needsResponseWithAdditionalInfo;
    /**
     * The parser allows zero for this field and the next one, with limits of 0 to 60 and 0 to 3600
     * and fallbacks of 5 and 60.
     */
    private long checkDbInitialDelayTimeForPartialUpdate;
    private long checkDbIntervalForPartialUpdate;
	/**
	 * SearchEnvParser.getSearchEnv fills none of the fields from here on, so they stay 0, false or
	 * null unless some caller uses their setters.
	 */
	private int requestFlowRate;
	private int heapSize;
	private int viewGetMaxCount;
	private int viewRefreshOnceGetLdevCount;
	private int refreshOnceGetLdevCountLimitStorage;
	private int verifyTaskRetryCount;
	private long verifyTaskRetryInterval;
	private boolean isGetLdevCooperatingSvp;
	private int getLdevCountCooperatingSvpPlainMode;
	private int getLdevCountCooperatingSvpCipherMode;
	private boolean isForceUsedLdevTableEnhance;
	private boolean isUsedLdevTableEnhance;
	private int refreshSalamTargetHostGroupCount;
	private int refreshSalamTargetLdevCount;
	private int refreshSalamRetryCount;
	private long refreshSalamRetryInterval;
	/**
	 * Null until setRefreshSalamLimitMode is called. getRefreshSalamLimitMode returns it without a
	 * check, so readers must handle null.
	 */
	private SalamanderLimitMode refreshSalamLimitMode;
	private int refreshSalamLimitModeGetLdevSplitCount;
	private boolean isUsedPoolTable;
	private long poolTableMonitorInterval;
	private long poolTableMonitorNotificationMaxWaitTime;
	private long poolTableMonitorProcessingMaxWaitTime;
	private long poolTableMonitorProcessingContinueTime;
	private boolean poolTableMonitorLengthenInterval;
	private boolean isForceUsedParityGroupTable;
	private boolean isUsedParityGroupTable;
	private boolean isForceUsedExternalParityGroupTable;
	private boolean isUsedExternalParityGroupTable;
	private int refreshHm850GettingResourceThreadCount;

	
   /**
    * $get$isEnabled700Seriesを取得します。
    * @return isEnabled700Series
    */
	public boolean isEnabled700Series() {
		return isEnabled700Series;
	}

   /**
    * $set$isEnabled700Seriesを設定します。
    * @param isEnabled700Series isEnabled700Series
    */
	public void setEnabled700Series(boolean isEnabled700Series) {
		this.isEnabled700Series = isEnabled700Series;
	}

   /**
    * $get$databaseRegistrationTimeoutを取得します。
    * @return databaseRegistrationTimeout
    */
	public int getDatabaseRegistrationTimeout() {
		return databaseRegistrationTimeout;
	}

   /**
    * $set$databaseRegistrationTimeoutを設定します。
    * @param databaseRegistrationTimeout databaseRegistrationTimeout
    */
	public void setDatabaseRegistrationTimeout(int databaseRegistrationTimeout) {
		this.databaseRegistrationTimeout = databaseRegistrationTimeout;
	}

   /**
    * $get$databaseRegistrationCountを取得します。
    * @return databaseRegistrationCount
    */
	public int getDatabaseRegistrationCount() {
		return databaseRegistrationCount;
	}

   /**
    * $set$databaseRegistrationCountを設定します。
    * @param databaseRegistrationCount databaseRegistrationCount
    */
	public void setDatabaseRegistrationCount(int databaseRegistrationCount) {
		this.databaseRegistrationCount = databaseRegistrationCount;
	}
	
	public int getDbUpdateTaskCount()
	{
		return dbUpdateTaskCount;
	}
	
	public void setDbUpdateTaskCount(int dbUpdateTaskCount)
	{
		this.dbUpdateTaskCount = dbUpdateTaskCount;
	}
	
    public int getRefreshTaskMaxCount() {
		return refreshTaskMaxCount;
	}

	public void setRefreshTaskMaxCount(int refreshTaskMaxCount) {
		this.refreshTaskMaxCount = refreshTaskMaxCount;
	}

	public long getDbUpdateTaskStopWaitTime()
	{
		return dbUpdateTaskStopWaitTime;
	}
	
	public void setDbUpdateTaskStopWaitTime(long dbUpdateTaskStopWaitTime)
	{
		this.dbUpdateTaskStopWaitTime = dbUpdateTaskStopWaitTime;		
	}

	public boolean isAutoSynchroDoRefresh()
	{
		return autoSynchroDoRefresh;
	}
	
	public void setAutoSynchroDoRefresh(boolean autoSynchroDoRefresh)
	{
		this.autoSynchroDoRefresh = autoSynchroDoRefresh;
	}

	public int getAutoSynchroInterval()
	{
		return autoSynchroInterval;
	}
	
	public void setAutoSynchroInterval(int autoSynchroInterval)
	{
		this.autoSynchroInterval = autoSynchroInterval;		
	}

	/**
	 * Returns the stored reference without copying, so it can be null and it shares state with
	 * whoever set it.
	 */
	public Date getAutoSynchroStartTime()
	{
		return autoSynchroStartTime;
	}
	
	public void setAutoSynchroStartTime(Date autoSynchroStartTime)
	{
		this.autoSynchroStartTime = autoSynchroStartTime;
	}
	
	public int getMaxTaskQueueSize()
	{
		return maxTaskQueueSize;
	}
	
	/**
	 * Stores the value unchecked. Through the parser it lies in 1 to 10000, with 5000 as the
	 * fallback.
	 */
	public void setMaxTaskQueueSize(int value)
	{
		maxTaskQueueSize = value;
	}
	
	public boolean isEnableInitializeRefresh() {
		return enableInitializeRefresh;
	}
	
	public void setEnableInitializeRefresh(boolean enable) {
		enableInitializeRefresh = enable;
	}

	/**
	 * Writes needsResponseWithAdditionalInfo. The accessor pair uses names that differ from the
	 * field, so a rename has to cover the setter, the getter and the parser call.
	 */
	public void setResponseWithAdditionalInfo(boolean value) {
		needsResponseWithAdditionalInfo = value;
	}

	public boolean needsResponseWithAdditionalInfo() {
		return needsResponseWithAdditionalInfo;
	}

	public void setCheckDbInitialDelayTimeForPartialUpdate(long value) {
		checkDbInitialDelayTimeForPartialUpdate = value;
	}

	public long getCheckDbInitialDelayTimeForPartialUpdate() {
		return checkDbInitialDelayTimeForPartialUpdate;
	}

	public void setCheckDbIntervalForPartialUpdate(long value) {
		checkDbIntervalForPartialUpdate = value;
	}

	public long getCheckDbIntervalForPartialUpdate() {
		return checkDbIntervalForPartialUpdate;
	}

	public int getRequestFlowRate() {
		return requestFlowRate;
	}

	public void setRequestFlowRate(int requestFlowRate) {
		this.requestFlowRate = requestFlowRate;
	}

	public void setHeapSize(int heapSize) {
		this.heapSize = heapSize;
	}

	public int getViewGetMaxCount() {
		return viewGetMaxCount;
	}

	public void setViewGetMaxCount(int viewGetMaxCount) {
		this.viewGetMaxCount = viewGetMaxCount;
	}

	public int getViewRefreshOnceGetLdevCount() {
		return viewRefreshOnceGetLdevCount;
	}

	public void setViewRefreshOnceGetLdevCount(int viewRefreshOnceGetLdevCount) {
		this.viewRefreshOnceGetLdevCount = viewRefreshOnceGetLdevCount;
	}

	public int getRefreshOnceGetLdevCountLimitStorage() {
		return refreshOnceGetLdevCountLimitStorage;
	}

	public void setRefreshOnceGetLdevCountLimitStorage(int refreshOnceGetLdevCountLimitStorage) {
		this.refreshOnceGetLdevCountLimitStorage = refreshOnceGetLdevCountLimitStorage;
	}

	/**
	 * Stores the count and the interval set by the next setter as given, so zero or negative
	 * values are kept exactly as passed.
	 */
	public void setVerifyTaskRetryCount(int verifyTaskRetryCount) {
		this.verifyTaskRetryCount = verifyTaskRetryCount;
	}

	public void setVerifyTaskRetryInterval(long verifyTaskRetryInterval) {
		this.verifyTaskRetryInterval = verifyTaskRetryInterval;
	}

	public boolean isGetLdevCooperatingSvp() {
		return isGetLdevCooperatingSvp;
	}

	public void setGetLdevCooperatingSvp(boolean isGetLdevCooperatingSvp) {
		this.isGetLdevCooperatingSvp = isGetLdevCooperatingSvp;
	}

	public int getGetLdevCountCooperatingSvpPlainMode() {
		return getLdevCountCooperatingSvpPlainMode;
	}

	public void setGetLdevCountCooperatingSvpPlainMode(int getLdevCountCooperatingSvpPlainMode) {
		this.getLdevCountCooperatingSvpPlainMode = getLdevCountCooperatingSvpPlainMode;
	}

	public int getGetLdevCountCooperatingSvpCipherMode() {
		return getLdevCountCooperatingSvpCipherMode;
	}

	public void setGetLdevCountCooperatingSvpCipherMode(int getLdevCountCooperatingSvpCipherMode) {
		this.getLdevCountCooperatingSvpCipherMode = getLdevCountCooperatingSvpCipherMode;
	}

	/**
	 * The ldev table enhance settings come as a force flag and a use flag. This class stores them
	 * independently and resolves nothing between them.
	 */
	public boolean isForceUsedLdevTableEnhance() {
		return isForceUsedLdevTableEnhance;
	}

	public void setForceUsedLdevTableEnhance(boolean isForceUsedLdevTableEnhance) {
		this.isForceUsedLdevTableEnhance = isForceUsedLdevTableEnhance;
	}

	public boolean isUsedLdevTableEnhance() {
		return isUsedLdevTableEnhance;
	}

	public void setUsedLdevTableEnhance(boolean isUsedLdevTableEnhance) {
		this.isUsedLdevTableEnhance = isUsedLdevTableEnhance;
	}

	/**
	 * The salam settings below are stored as given. Only the limit mode has a getter here.
	 */
	public void setRefreshSalamTargetHostGroupCount(int refreshSalamTargetHostGroupCount) {
		this.refreshSalamTargetHostGroupCount = refreshSalamTargetHostGroupCount;
	}

	public void setRefreshSalamTargetLdevCount(int refreshSalamTargetLdevCount) {
		this.refreshSalamTargetLdevCount = refreshSalamTargetLdevCount;
	}

	public void setRefreshSalamRetryCount(int refreshSalamRetryCount) {
		this.refreshSalamRetryCount = refreshSalamRetryCount;
	}

	public void setRefreshSalamRetryInterval(long refreshSalamRetryInterval) {
		this.refreshSalamRetryInterval = refreshSalamRetryInterval;
	}

	public SalamanderLimitMode getRefreshSalamLimitMode() {
		return refreshSalamLimitMode;
	}

	public void setRefreshSalamLimitMode(SalamanderLimitMode refreshSalamLimitMode) {
		this.refreshSalamLimitMode = refreshSalamLimitMode;
	}

	public void setRefreshSalamLimitModeGetLdevSplitCount(int refreshSalamLimitModeGetLdevSplitCount) {
		this.refreshSalamLimitModeGetLdevSplitCount = refreshSalamLimitModeGetLdevSplitCount;
	}

	/**
	 * Sets the pool table flag, which sits alongside four monitor timings and a lengthen flag.
	 * Each setter overwrites its field with no range check, and the parser leaves all of them at 0
	 * or false.
	 */
	public void setUsedPoolTable(boolean isUsedPoolTable) {
		this.isUsedPoolTable = isUsedPoolTable;
	}

	public void setPoolTableMonitorInterval(long poolTableMonitorInterval) {
		this.poolTableMonitorInterval = poolTableMonitorInterval;
	}

	public void setPoolTableMonitorNotificationMaxWaitTime(long poolTableMonitorNotificationMaxWaitTime) {
		this.poolTableMonitorNotificationMaxWaitTime = poolTableMonitorNotificationMaxWaitTime;
	}

	public void setPoolTableMonitorProcessingMaxWaitTime(long poolTableMonitorProcessingMaxWaitTime) {
		this.poolTableMonitorProcessingMaxWaitTime = poolTableMonitorProcessingMaxWaitTime;
	}

	public void setPoolTableMonitorProcessingContinueTime(long poolTableMonitorProcessingContinueTime) {
		this.poolTableMonitorProcessingContinueTime = poolTableMonitorProcessingContinueTime;
	}

	public void setPoolTableMonitorLengthenInterval(boolean poolTableMonitorLengthenInterval) {
		this.poolTableMonitorLengthenInterval = poolTableMonitorLengthenInterval;
	}

	/**
	 * The parity group and external parity group settings follow the same force flag and use flag
	 * pattern as the ldev table pair, each stored separately.
	 */
	public void setForceUsedParityGroupTable(boolean isForceUsedParityGroupTable) {
		this.isForceUsedParityGroupTable = isForceUsedParityGroupTable;
	}

	public void setUsedParityGroupTable(boolean isUsedParityGroupTable) {
		this.isUsedParityGroupTable = isUsedParityGroupTable;
	}

	public void setForceUsedExternalParityGroupTable(boolean isForceUsedExternalParityGroupTable) {
		this.isForceUsedExternalParityGroupTable = isForceUsedExternalParityGroupTable;
	}

	public void setUsedExternalParityGroupTable(boolean isUsedExternalParityGroupTable) {
		this.isUsedExternalParityGroupTable = isUsedExternalParityGroupTable;
	}

	/**
	 * Like every field from requestFlowRate on, this count is 0 until set, and a zero or negative
	 * count is stored as given.
	 */
	public void setRefreshHm850GettingResourceThreadCount(int refreshHm850GettingResourceThreadCount) {
		this.refreshHm850GettingResourceThreadCount = refreshHm850GettingResourceThreadCount;
	}
}
