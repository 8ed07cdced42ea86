package com.elbelio.hscs.focus.rip.search.ctrl;

import java.util.Date;

/**
 * Holds the search settings that SearchEnvParser reads from properties. It does no checks of its
 * own, so the ranges and the cap on refreshTaskMaxCount hold only for instances built by that
 * parser.
 */
public class SearchEnv {
	
	private boolean isEnabled700Series;
	private int databaseRegistrationTimeout;
	private int databaseRegistrationCount;
	private int dbUpdateTaskCount;
    /**
     * Set by the parser to at most dbUpdateTaskCount. A direct setter call can break that rule.
     */
    private int refreshTaskMaxCount;
    /**
     * The parser bounds this to 10..3600 with a default of 10.
     */
    private long dbUpdateTaskStopWaitTime;
    private boolean autoSynchroDoRefresh;
    /**
     * The parser bounds this to 1..168 with a default of 24.
     */
    private int autoSynchroInterval;
    /**
     * Only the hour and minute parsed with "HH:mm" carry meaning; the date part is whatever the
     * parser leaves.
     */
    private Date autoSynchroStartTime;
    /**
     * The parser bounds this to 1..10000 with a default of 5000.
     */
    private int maxTaskQueueSize;
    private boolean enableInitializeRefresh;
    private boolean needsResponseWithAdditionalInfo;
    /**
     * The parser bounds this to 0..60 with a default of 5. Zero is allowed.
     */
    private long checkDbInitialDelayTimeForPartialUpdate;
    /**
     * The parser bounds this to 0..3600 with a default of 60. Zero is allowed, so a consumer must
     * tolerate a zero interval.
     */
    private long checkDbIntervalForPartialUpdate;

	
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

	public Date getAutoSynchroStartTime()
	{
		// Returns the stored Date itself, so a caller that mutates it changes this setting.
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
	 * The setter name differs from the field and the getter, so search for all three names when
	 * renaming.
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
}
