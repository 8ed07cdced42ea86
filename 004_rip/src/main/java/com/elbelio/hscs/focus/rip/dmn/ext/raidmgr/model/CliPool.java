package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;

/**
 * Holds one row of raidcom pool output; each field is filled from the column named in its
 * CliMapKey, and fields with MapCvt are converted from the column text to a number. Columns
 * missing from a given report leave their fields null.
 */
public class CliPool extends ModelBase implements ICliModel {
	/**
	 * Input pool type that the getter rewrites; the comparison ignores case, so "ti" and "Ti" are
	 * rewritten too.
	 */
	private static final String POOL_TYPE_TI = "TI";
	/**
	 * Value put in place of a "TI" pool type by getPoolType.
	 */
	private static final String POOL_TYPE_HTI = "HTI";
	// Define fields map from the command device raidcom 'pool' information.
	@CliMapKey("PID")
	private String poolId;

	@CliMapKey("POLS")
	private String poolStatus;

	/**
	 * Whole percent, kept as text-to-Integer conversion with type 1 like the other percent columns
	 * W(%), H(%), T(%), P(%), R(%) and B(%).
	 */
	@CliMapKey("U(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer usedCapacityRate;

	@CliMapKey("SSCNT")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer snapshotCount;

	/**
	 * whiteSpace = 1 is set only on this column, since a pool name is the one value here that may
	 * hold spaces and must not be split as separate columns.
	 */
	@CliMapKey(value="POOL_NAME", whiteSpace = 1)
	private String poolName;

	/**
	 * Available(MB) and AV_CAP(MB) fill two separate fields, so callers pick the one matching the
	 * kind of report that was parsed; the other stays null.
	 */
	@CliMapKey("Available(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long availableVolumeCapacity;
	
	/**
	 * Filled from AV_CAP(MB); pairs with availableVolumeCapacity from Available(MB).
	 */
	@CliMapKey("AV_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long availableVolumeCapacityForDpPool;

	/**
	 * Capacity(MB) and TP_CAP(MB) are mapped to separate fields in the same way as the available
	 * capacity columns.
	 */
	@CliMapKey("Capacity(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long totalPoolCapacity;
	
	/**
	 * Filled from TP_CAP(MB); pairs with totalPoolCapacity from Capacity(MB).
	 */
	@CliMapKey("TP_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long totalPoolCapacityForDpPool;

	@CliMapKey("Num")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfLdevs;

	/**
	 * Kept as text rather than converted to a number, so the LDEV number keeps the form printed in
	 * the output.
	 */
	@CliMapKey("LDEV#")
	private String headLdevId;

	@CliMapKey("W(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer warningThreshold;

	@CliMapKey("H(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer highWaterMark;

	/**
	 * Despite the percent column, this stays a String with no MapCvt, so any formatting in the
	 * output is kept as printed.
	 */
	@CliMapKey("VCAP(%)")
	private String virtualVolumeCapacity;

	/**
	 * Holds the raw TYPE column text, not a boolean; callers compare the string themselves.
	 */
	@CliMapKey("TYPE")
	private String isMainframe;
	
	// Shrink pool status parameter
	@CliMapKey("PM")
	private String isShrinking;
	
	// Pool type; a "TI" value is reported as "HTI" by the getter
	@CliMapKey("PT")
	private String poolType;

	@CliMapKey("LCNT")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer locatedVolumeCount;

	@CliMapKey("TL_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long totalLocatedCapacity;

	@CliMapKey("BM")
	private String blockingMode;

	@CliMapKey("TR_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long totalReservedCapacity;

	@CliMapKey("RCNT")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer reservedVolumeCount;

	// Tiering pool
	@CliMapKey("MODE")
	private String poolActionMode;

	/**
	 * Distinct from poolStatus, which comes from the POLS column.
	 */
	@CliMapKey("STS")
	private String status;

	@CliMapKey("DAT")
	private String dat;

	@CliMapKey("TNO")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer tierNumer;

	@CliMapKey("TL_RANGE")
	private String tierLevelRange;

	@CliMapKey("TD_RANGE")
	private String tierDeltaRange;

	/**
	 * TU_CAP(MB) and TU_CAP are different column names, so each fills its own field depending on
	 * which header the output carries.
	 */
	@CliMapKey("TU_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long tierUsedCapacity;
	
	/**
	 * Filled from the TU_CAP header without the (MB) suffix.
	 */
	@CliMapKey("TU_CAP")
	@MapCvt(value = ToLong.class, type = 1)
	private Long tierUsedCapacityForSnapshot;

	/**
	 * TT_CAP(MB) and TT_CAP likewise map to separate fields.
	 */
	@CliMapKey("TT_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long tierTotalCapacity;
	
	/**
	 * Filled from the TT_CAP header without the (MB) suffix.
	 */
	@CliMapKey("TT_CAP")
	@MapCvt(value = ToLong.class, type = 1)
	private Long tierTotalCapacityForSnapshot;

	@CliMapKey("T(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer tablespaceRate;

	@CliMapKey("P(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer perfomanceRate;

	@CliMapKey("R(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer progressOfReplace;

	@CliMapKey("B(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer bufferRate;

	@CliMapKey("MM")
	private String monitoringMode;

	// Data reduction
	@CliMapKey("SE_SAVING(BLK)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long dataReductionAccelerateCompCapacity;

	@CliMapKey("PL_SAVING(BLK)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long dataReductionCapacity;

	@CliMapKey("PL_PRE_USED(BLK)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long dataReductionBeforeCapacity;
	
	/**
	 * These data reduction percent columns stay String with no MapCvt, unlike the Integer percent
	 * fields above.
	 */
	@CliMapKey("SES(%)")
	private String dataReductionAccelerateCompRate;

	@CliMapKey("DDP(%)")
	private String duplicationRate;

	@CliMapKey("CMP(%)")
	private String compressionRate;

	@CliMapKey("PLS(%)")
	private String dataReductionRate;

	/**
	 * @return the poolId
	 */
	public String getPoolId() {
		return poolId;
	}

	/**
	 * @param poolId
	 *            the poolId to set
	 */
	public void setPoolId(final String poolId) {
		this.poolId = poolId;
	}

	/**
	 * @return the poolStatus
	 */
	public String getPoolStatus() {
		return poolStatus;
	}

	/**
	 * @param poolStatus
	 *            the poolStatus to set
	 */
	public void setPoolStatus(final String poolStatus) {
		this.poolStatus = poolStatus;
	}

	/**
	 * @return the usedCapacityRate
	 */
	public Integer getUsedCapacityRate() {
		return usedCapacityRate;
	}

	/**
	 * @param usedCapacityRate
	 *            the usedCapacityRate to set
	 */
	public void setUsedCapacityRate(final Integer usedCapacityRate) {
		this.usedCapacityRate = usedCapacityRate;
	}

	/**
	 * @return the snapshotCount
	 */
	public Integer getSnapshotCount() {
		return snapshotCount;
	}

	/**
	 * @param snapshotCount
	 *            the snapshotCount to set
	 */
	public void setSnapshotCount(final Integer snapshotCount) {
		this.snapshotCount = snapshotCount;
	}

	/**
	 * @return the poolName
	 */
	public String getPoolName() {
		return poolName;
	}

	/**
	 * @param poolName
	 *            the poolName to set
	 */
	public void setPoolName(final String poolName) {
		this.poolName = poolName;
	}

	/**
	 * @return the availableVolumeCapacity
	 */
	public Long getAvailableVolumeCapacity() {
		return availableVolumeCapacity;
	}

	/**
	 * @param availableVolumeCapacity
	 *            the availableVolumeCapacity to set
	 */
	public void setAvailableVolumeCapacity(final Long availableVolumeCapacity) {
		this.availableVolumeCapacity = availableVolumeCapacity;
	}

	/**
	 * @return the totalPoolCapacity
	 */
	public Long getTotalPoolCapacity() {
		return totalPoolCapacity;
	}

	/**
	 * @param totalPoolCapacity
	 *            the totalPoolCapacity to set
	 */
	public void setTotalPoolCapacity(final Long totalPoolCapacity) {
		this.totalPoolCapacity = totalPoolCapacity;
	}

	/**
	 * @return the numOfLdevs
	 */
	public Integer getNumOfLdevs() {
		return numOfLdevs;
	}

	/**
	 * @param numOfLdevs
	 *            the numOfLdevs to set
	 */
	public void setNumOfLdevs(final Integer numOfLdevs) {
		this.numOfLdevs = numOfLdevs;
	}

	/**
	 * @return the warningThreshold
	 */
	public Integer getWarningThreshold() {
		return warningThreshold;
	}

	/**
	 * @param warningThreshold
	 *            the warningThreshold to set
	 */
	public void setWarningThreshold(final Integer warningThreshold) {
		this.warningThreshold = warningThreshold;
	}

	/**
	 * @return the highWaterMark
	 */
	public Integer getHighWaterMark() {
		return highWaterMark;
	}

	/**
	 * @param highWaterMark
	 *            the highWaterMark to set
	 */
	public void setHighWaterMark(final Integer highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	/**
	 * @return the virtualVolumeCapacity
	 */
	public String getVirtualVolumeCapacity() {
		return virtualVolumeCapacity;
	}

	/**
	 * @param virtualVolumeCapacity
	 *            the virtualVolumeCapacity to set
	 */
	public void setVirtualVolumeCapacity(final String virtualVolumeCapacity) {
		this.virtualVolumeCapacity = virtualVolumeCapacity;
	}

	/**
	 * @return the isMainframe
	 */
	public String getIsMainframe() {
		return isMainframe;
	}

	/**
	 * @param isMainframe
	 *            the isMainframe to set
	 */
	public void setIsMainframe(final String isMainframe) {
		this.isMainframe = isMainframe;
	}

	/**
	 * @return the locatedVolumeCount
	 */
	public Integer getLocatedVolumeCount() {
		return locatedVolumeCount;
	}

	/**
	 * @param locatedVolumeCount
	 *            the locatedVolumeCount to set
	 */
	public void setLocatedVolumeCount(final Integer locatedVolumeCount) {
		this.locatedVolumeCount = locatedVolumeCount;
	}

	/**
	 * @return the totalLocatedCapacity
	 */
	public Long getTotalLocatedCapacity() {
		return totalLocatedCapacity;
	}

	/**
	 * @param totalLocatedCapacity
	 *            the totalLocatedCapacity to set
	 */
	public void setTotalLocatedCapacity(final Long totalLocatedCapacity) {
		this.totalLocatedCapacity = totalLocatedCapacity;
	}

	/**
	 * @return the blockingMode
	 */
	public String getBlockingMode() {
		return blockingMode;
	}

	/**
	 * @param blockingMode
	 *            the blockingMode to set
	 */
	public void setBlockingMode(final String blockingMode) {
		this.blockingMode = blockingMode;
	}

	/**
	 * @return the totalReservedCapacity
	 */
	public Long getTotalReservedCapacity() {
		return totalReservedCapacity;
	}

	/**
	 * @param totalReservedCapacity
	 *            the totalReservedCapacity to set
	 */
	public void setTotalReservedCapacity(final Long totalReservedCapacity) {
		this.totalReservedCapacity = totalReservedCapacity;
	}

	/**
	 * @return the reservedVolumeCount
	 */
	public Integer getReservedVolumeCount() {
		return reservedVolumeCount;
	}

	/**
	 * @param reservedVolumeCount
	 *            the reservedVolumeCount to set
	 */
	public void setReservedVolumeCount(final Integer reservedVolumeCount) {
		this.reservedVolumeCount = reservedVolumeCount;
	}

	/**
	 * @return the poolActionMode
	 */
	public String getPoolActionMode() {
		return poolActionMode;
	}

	/**
	 * @param poolActionMode
	 *            the poolActionMode to set
	 */
	public void setPoolActionMode(final String poolActionMode) {
		this.poolActionMode = poolActionMode;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @return the dat
	 */
	public String getDat() {
		return dat;
	}

	/**
	 * @param dat
	 *            the dat to set
	 */
	public void setDat(final String dat) {
		this.dat = dat;
	}

	/**
	 * @return the tierNumer
	 */
	public Integer getTierNumer() {
		return tierNumer;
	}

	/**
	 * @param tierNumer
	 *            the tierNumer to set
	 */
	public void setTierNumer(final Integer tierNumer) {
		this.tierNumer = tierNumer;
	}

	/**
	 * @return the tierLevelRange
	 */
	public String getTierLevelRange() {
		return tierLevelRange;
	}

	/**
	 * @param tierLevelRange
	 *            the tierLevelRange to set
	 */
	public void setTierLevelRange(final String tierLevelRange) {
		this.tierLevelRange = tierLevelRange;
	}

	/**
	 * @return the tierDeltaRange
	 */
	public String getTierDeltaRange() {
		return tierDeltaRange;
	}

	/**
	 * @param tierDeltaRange
	 *            the tierDeltaRange to set
	 */
	public void setTierDeltaRange(final String tierDeltaRange) {
		this.tierDeltaRange = tierDeltaRange;
	}

	/**
	 * @return the tierUsedCapacity
	 */
	public Long getTierUsedCapacity() {
		return tierUsedCapacity;
	}

	/**
	 * @param tierUsedCapacity
	 *            the tierUsedCapacity to set
	 */
	public void setTierUsedCapacity(final Long tierUsedCapacity) {
		this.tierUsedCapacity = tierUsedCapacity;
	}

	/**
	 * @return the tierTotalCapacity
	 */
	public Long getTierTotalCapacity() {
		return tierTotalCapacity;
	}

	/**
	 * @param tierTotalCapacity
	 *            the tierTotalCapacity to set
	 */
	public void setTierTotalCapacity(final Long tierTotalCapacity) {
		this.tierTotalCapacity = tierTotalCapacity;
	}

	/**
	 * @return the tablespaceRate
	 */
	public Integer getTablespaceRate() {
		return tablespaceRate;
	}

	/**
	 * @param tablespaceRate
	 *            the tablespaceRate to set
	 */
	public void setTablespaceRate(final Integer tablespaceRate) {
		this.tablespaceRate = tablespaceRate;
	}

	/**
	 * @return the perfomanceRate
	 */
	public Integer getPerfomanceRate() {
		return perfomanceRate;
	}

	/**
	 * @param perfomanceRate
	 *            the perfomanceRate to set
	 */
	public void setPerfomanceRate(final Integer perfomanceRate) {
		this.perfomanceRate = perfomanceRate;
	}

	/**
	 * @return the progressOfReplace
	 */
	public Integer getProgressOfReplace() {
		return progressOfReplace;
	}

	/**
	 * @param progressOfReplace
	 *            the progressOfReplace to set
	 */
	public void setProgressOfReplace(final Integer progressOfReplace) {
		this.progressOfReplace = progressOfReplace;
	}

	/**
	 * @return the bufferRate
	 */
	public Integer getBufferRate() {
		return bufferRate;
	}

	/**
	 * @param bufferRate
	 *            the bufferRate to set
	 */
	public void setBufferRate(final Integer bufferRate) {
		this.bufferRate = bufferRate;
	}

	/**
	 * @return the monitoringMode
	 */
	public String getMonitoringMode() {
		return monitoringMode;
	}

	/**
	 * @param monitoringMode
	 *            the monitoringMode to set
	 */
	public void setMonitoringMode(final String monitoringMode) {
		this.monitoringMode = monitoringMode;
	}

	/**
	 * @return the availableVolumeCapacityForDpPool
	 */
	public Long getAvailableVolumeCapacityForDpPool() {
		return availableVolumeCapacityForDpPool;
	}

	/**
	 * @param availableVolumeCapacityForDpPool the availableVolumeCapacityForDpPool to set
	 */
	public void setAvailableVolumeCapacityForDpPool(
			Long availableVolumeCapacityForDpPool) {
		this.availableVolumeCapacityForDpPool = availableVolumeCapacityForDpPool;
	}

	/**
	 * @return the totalPoolCapacityForDpPool
	 */
	public Long getTotalPoolCapacityForDpPool() {
		return totalPoolCapacityForDpPool;
	}

	/**
	 * @param totalPoolCapacityForDpPool the totalPoolCapacityForDpPool to set
	 */
	public void setTotalPoolCapacityForDpPool(Long totalPoolCapacityForDpPool) {
		this.totalPoolCapacityForDpPool = totalPoolCapacityForDpPool;
	}

	/**
	 * @return the headLdevId
	 */
	public String getHeadLdevId() {
		return headLdevId;
	}

	/**
	 * @param headLdevId the headLdevId to set
	 */
	public void setHeadLdevId(String headLdevId) {
		this.headLdevId = headLdevId;
	}

	/**
	 * @return the tierUsedCapacityForSnapshot
	 */
	public Long getTierUsedCapacityForSnapshot() {
		return tierUsedCapacityForSnapshot;
	}

	/**
	 * @param tierUsedCapacityForSnapshot the tierUsedCapacityForSnapshot to set
	 */
	public void setTierUsedCapacityForSnapshot(Long tierUsedCapacityForSnapshot) {
		this.tierUsedCapacityForSnapshot = tierUsedCapacityForSnapshot;
	}

	/**
	 * @return the tierTotalCapacityForSnapshot
	 */
	public Long getTierTotalCapacityForSnapshot() {
		return tierTotalCapacityForSnapshot;
	}

	/**
	 * @param tierTotalCapacityForSnapshot the tierTotalCapacityForSnapshot to set
	 */
	public void setTierTotalCapacityForSnapshot(Long tierTotalCapacityForSnapshot) {
		this.tierTotalCapacityForSnapshot = tierTotalCapacityForSnapshot;
	}

	/**
	 * @return the isShrinking
	 */
	public String getIsShrinking() {
		return isShrinking;
	}

	/**
	 * @param isShrinking the isShrinking to set
	 */
	public void setIsShrinking(String isShrinking) {
		this.isShrinking = isShrinking;
	}

	/**
	 * @return the poolType
	 */
	public String getPoolType() {
		// A "TI" pool type, matched without regard to case, is rewritten to "HTI" in the field
		// itself, so once this getter has run the stored value stays "HTI" and later reads and
		// equality checks see the rewritten type. A null type is returned as null.
		if (poolType != null && poolType.equalsIgnoreCase(POOL_TYPE_TI)) {
			poolType = POOL_TYPE_HTI;
		}
		return poolType;
	}

	/**
	 * @param poolType the poolType to set
	 */
	public void setPoolType(String poolType) {
		this.poolType = poolType;
	}

	/**
	 * @return the dataReductionAccelerateCompCapacity
	 */
	public Long getDataReductionAccelerateCompCapacity() {
		return dataReductionAccelerateCompCapacity;
	}

	/**
	 * @param dataReductionAccelerateCompCapacity the dataReductionAccelerateCompCapacity to set
	 */
	public void setDataReductionAccelerateCompCapacity(
			Long dataReductionAccelerateCompCapacity) {
		this.dataReductionAccelerateCompCapacity = dataReductionAccelerateCompCapacity;
	}

	/**
	 * @return the dataReductionCapacity
	 */
	public Long getDataReductionCapacity() {
		return dataReductionCapacity;
	}

	/**
	 * @param dataReductionCapacity the dataReductionCapacity to set
	 */
	public void setDataReductionCapacity(Long dataReductionCapacity) {
		this.dataReductionCapacity = dataReductionCapacity;
	}

	/**
	 * @return the dataReductionBeforeCapacity
	 */
	public Long getDataReductionBeforeCapacity() {
		return dataReductionBeforeCapacity;
	}

	/**
	 * @param dataReductionBeforeCapacity the dataReductionBeforeCapacity to set
	 */
	public void setDataReductionBeforeCapacity(Long dataReductionBeforeCapacity) {
		this.dataReductionBeforeCapacity = dataReductionBeforeCapacity;
	}

	/**
	 * @return the dataReductionAccelerateCompRate
	 */
	public String getDataReductionAccelerateCompRate() {
		return dataReductionAccelerateCompRate;
	}

	/**
	 * @param dataReductionAccelerateCompRate the dataReductionAccelerateCompRate to set
	 */
	public void setDataReductionAccelerateCompRate(String dataReductionAccelerateCompRate) {
		this.dataReductionAccelerateCompRate = dataReductionAccelerateCompRate;
	}

	/**
	 * @return the duplicationRate
	 */
	public String getDuplicationRate() {
		return duplicationRate;
	}

	/**
	 * @param duplicationRate the duplicationRate to set
	 */
	public void setDuplicationRate(String duplicationRate) {
		this.duplicationRate = duplicationRate;
	}

	/**
	 * @return the compressionRate
	 */
	public String getCompressionRate() {
		return compressionRate;
	}

	/**
	 * @param compressionRate the compressionRate to set
	 */
	public void setCompressionRate(String compressionRate) {
		this.compressionRate = compressionRate;
	}

	/**
	 * @return the dataReductionRate
	 */
	public String getDataReductionRate() {
		return dataReductionRate;
	}

	/**
	 * @param dataReductionRate the dataReductionRate to set
	 */
	public void setDataReductionRate(String dataReductionRate) {
		this.dataReductionRate = dataReductionRate;
	}

}
