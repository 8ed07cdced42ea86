/*
 * Carries one parsed journal row for two journal queries, so the class holds the union of their
 * columns. Numeric columns pass through ToInt or ToLong as each field's MapCvt names, while flags,
 * status, marker and pace stay as text. The accessors store and return values with no checks, and
 * a field whose column the mapper never sets keeps its initial null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of the journal queries (raidcfg -a qry -o jnl / jnlt): a journal.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliJournal extends ModelBase implements ICliModel {

	/**
	 * Integer, like CliCopyGroup.journalId, so copy groups can be matched to their journals with
	 * equals.
	 */
	@CliMapKey("JID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer journalId;

	@CliMapKey("MU")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer muNumber;

	@CliMapKey("CTG")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer consistencyGroupId;

	/**
	 * The journal status stays as column text with no converter or enumeration, so callers compare
	 * strings.
	 */
	@CliMapKey("JNLS")
	private String journalStatus;

	@CliMapKey("AP")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfActivePaths;

	@CliMapKey("U(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer usageRate;

	/**
	 * The Q-Marker is kept as text while Q-CNT goes through ToInt; no arithmetic links the two
	 * here.
	 */
	@CliMapKey("Q-Marker")
	private String qMarker;

	@CliMapKey("Q-CNT")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer qCount;

	/**
	 * Counted in blocks, per the D-SZ(BLK) key, not in megabytes; turning it into a byte size
	 * needs a block size, which this class does not hold.
	 */
	@CliMapKey("D-SZ(BLK)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long blockCapacity;

	/**
	 * The Num count and the LDEV# value are read as separate Integers, and nothing here checks one
	 * against the other.
	 */
	@CliMapKey("Num")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfLdevs;

	@CliMapKey("LDEV#")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer firstLdevId;

	/**
	 * DOW, PBW and APW each map to their own field, apart from the DOW(S) and PBW(M) keys below; a
	 * row may fill either form, and nothing here copies or converts one into the other.
	 */
	@CliMapKey("DOW")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer dataOverflowWatchInSeconds;

	@CliMapKey("PBW")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer pathBlockadeWatchInseconds;

	@CliMapKey("APW")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer activePathWatchTimerSettingInseconds;

	/**
	 * Although named like booleans, MF, CACHE_MODE, INFLOW_CTL and DATA_CP are kept as raw column
	 * text; no Boolean conversion is set, so callers must compare the text.
	 */
	@CliMapKey("MF")
	private String isMainframe;

	@CliMapKey("TIMER_TYPE")
	private String mfTimerType;

	@CliMapKey("CACHE_MODE")
	private String isCacheModeEnabled;

	@CliMapKey("INFLOW_CTL")
	private String isInflowControlEnabled;

	/**
	 * Separate from dataOverflowWatchInSeconds above because it reads the DOW(S) key, so each key
	 * fills only its own field.
	 */
	@CliMapKey("DOW(S)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer dataOverflowWatchSeconds;

	/**
	 * The copy speed is an Integer from SPEED, while the CP column below is kept as text; the two
	 * are not linked here.
	 */
	@CliMapKey("SPEED")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer copySpeed;

	@CliMapKey("DATA_CP")
	private String isDataCopying;

	/**
	 * The MP# key goes through ToInt, like the other id columns.
	 */
	@CliMapKey("MP#")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer mpBladeId;

	/**
	 * In minutes, per the PBW(M) key, unlike pathBlockadeWatchInseconds; for example, 5 here would
	 * equal 300 in the seconds field, but nothing here converts between them.
	 */
	@CliMapKey("PBW(M)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer pathBlockadeWatchInMinutes;

	/**
	 * The copy pace is kept as column text with no converter.
	 */
	@CliMapKey("CP")
	private String copyPace;

	public Integer getJournalId() {
		return journalId;
	}

	public void setJournalId(Integer journalId) {
		this.journalId = journalId;
	}

	public Integer getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(Integer muNumber) {
		this.muNumber = muNumber;
	}

	public Integer getConsistencyGroupId() {
		return consistencyGroupId;
	}

	public void setConsistencyGroupId(Integer consistencyGroupId) {
		this.consistencyGroupId = consistencyGroupId;
	}

	public String getJournalStatus() {
		return journalStatus;
	}

	public void setJournalStatus(String journalStatus) {
		this.journalStatus = journalStatus;
	}

	public Integer getNumOfActivePaths() {
		return numOfActivePaths;
	}

	public void setNumOfActivePaths(Integer numOfActivePaths) {
		this.numOfActivePaths = numOfActivePaths;
	}

	public Integer getUsageRate() {
		return usageRate;
	}

	public void setUsageRate(Integer usageRate) {
		this.usageRate = usageRate;
	}

	public String getqMarker() {
		return qMarker;
	}

	public void setqMarker(String qMarker) {
		this.qMarker = qMarker;
	}

	public Integer getqCount() {
		return qCount;
	}

	public void setqCount(Integer qCount) {
		this.qCount = qCount;
	}

	public Long getBlockCapacity() {
		return blockCapacity;
	}

	public void setBlockCapacity(Long blockCapacity) {
		this.blockCapacity = blockCapacity;
	}

	public Integer getNumOfLdevs() {
		return numOfLdevs;
	}

	public void setNumOfLdevs(Integer numOfLdevs) {
		this.numOfLdevs = numOfLdevs;
	}

	public Integer getFirstLdevId() {
		return firstLdevId;
	}

	public void setFirstLdevId(Integer firstLdevId) {
		this.firstLdevId = firstLdevId;
	}

	public Integer getDataOverflowWatchInSeconds() {
		return dataOverflowWatchInSeconds;
	}

	public void setDataOverflowWatchInSeconds(Integer dataOverflowWatchInSeconds) {
		this.dataOverflowWatchInSeconds = dataOverflowWatchInSeconds;
	}

	public Integer getPathBlockadeWatchInseconds() {
		return pathBlockadeWatchInseconds;
	}

	public void setPathBlockadeWatchInseconds(Integer pathBlockadeWatchInseconds) {
		this.pathBlockadeWatchInseconds = pathBlockadeWatchInseconds;
	}

	public Integer getActivePathWatchTimerSettingInseconds() {
		return activePathWatchTimerSettingInseconds;
	}

	public void setActivePathWatchTimerSettingInseconds(Integer activePathWatchTimerSettingInseconds) {
		this.activePathWatchTimerSettingInseconds = activePathWatchTimerSettingInseconds;
	}

	public String getIsMainframe() {
		return isMainframe;
	}

	public void setIsMainframe(String isMainframe) {
		this.isMainframe = isMainframe;
	}

	public String getMfTimerType() {
		return mfTimerType;
	}

	public void setMfTimerType(String mfTimerType) {
		this.mfTimerType = mfTimerType;
	}

	public String getIsCacheModeEnabled() {
		return isCacheModeEnabled;
	}

	public void setIsCacheModeEnabled(String isCacheModeEnabled) {
		this.isCacheModeEnabled = isCacheModeEnabled;
	}

	public String getIsInflowControlEnabled() {
		return isInflowControlEnabled;
	}

	public void setIsInflowControlEnabled(String isInflowControlEnabled) {
		this.isInflowControlEnabled = isInflowControlEnabled;
	}

	public Integer getDataOverflowWatchSeconds() {
		return dataOverflowWatchSeconds;
	}

	public void setDataOverflowWatchSeconds(Integer dataOverflowWatchSeconds) {
		this.dataOverflowWatchSeconds = dataOverflowWatchSeconds;
	}

	public Integer getCopySpeed() {
		return copySpeed;
	}

	public void setCopySpeed(Integer copySpeed) {
		this.copySpeed = copySpeed;
	}

	public String getIsDataCopying() {
		return isDataCopying;
	}

	public void setIsDataCopying(String isDataCopying) {
		this.isDataCopying = isDataCopying;
	}

	public Integer getMpBladeId() {
		return mpBladeId;
	}

	public void setMpBladeId(Integer mpBladeId) {
		this.mpBladeId = mpBladeId;
	}

	public Integer getPathBlockadeWatchInMinutes() {
		return pathBlockadeWatchInMinutes;
	}

	public void setPathBlockadeWatchInMinutes(Integer pathBlockadeWatchInMinutes) {
		this.pathBlockadeWatchInMinutes = pathBlockadeWatchInMinutes;
	}

	public String getCopyPace() {
		return copyPace;
	}

	public void setCopyPace(String copyPace) {
		this.copyPace = copyPace;
	}
}
