/*
 * Carries one pool's settings and counters as flat fields, one object per element of the
 * poolInfomationDetails list in RmiInterfaceAllPoolInfo. The fields run from thresholds and kind,
 * through capacity and page counters, the volume count and subscription rate, per-PG-kind and
 * per-tier lists, to the tier relocation and monitoring windows, and last the flags and actual and
 * FMC counters tied to later RMI versions. Nothing is computed or checked: each setter assigns as
 * given, and each getter returns the stored value or reference.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import java.util.List;

/**
 * One pool as returned by the pool RMI interface; fields added in later RMI versions keep their defaults when the server does not send them.
 */
public class RmiInterfacePoolInfoDetail extends RmiDataModel {

	/**
	 * Signed short: IDs above 32767 would read negative, so widen with Short.toUnsignedInt if the
	 * server uses the full range.
	 */
	private short poolId;

	/**
	 * The three thresholds are separate shorts; no order between them is checked here, so any
	 * combination is stored as it is set.
	 */
	private short poolThreshold;

	private short poolDepletionThreshold;

	private short poolFixThreshold;

	private short poolGrainSize;

	/**
	 * Signed byte code: a value above 127 reads negative, so compare through Byte.toUnsignedInt
	 * when codes run that high.
	 */
	private byte poolKind;

	private short poolThresholdMode;

	/**
	 * Capacities and page counts come as separate values from the server; a capacity is not
	 * derived here from pages times pageSize.
	 */
	private long poolCapacity;

	private long poolPages;

	private long poolUsedCapacity;

	private long poolUsedPages;

	/**
	 * Kept apart from poolUsedPages; nothing here relates the two.
	 */
	private long aouUsedPages;

	private long pageSize;

	/**
	 * Status as one raw long; this class gives its values no meaning.
	 */
	private long poolStatus;

	private int poolVolumeNumbers;

	private int maxSubscriptionRate;

	/**
	 * Null until set; the list is stored and returned by reference, so changes to it show through
	 * every holder.
	 */
	private List<RmiInterfacePoolPGKindInfo> pgKindInformation;

	private int emulationType;

	private short tierControlInformation;

	private short monitoringExecutionCycle;

	/**
	 * Relocation window as four bytes for start and end hour and minute rather than a time type;
	 * an end earlier than the start is stored as is, and any wrap past midnight is left to the
	 * reader.
	 */
	private byte relocateStartPeriodHour;

	private byte relocateStartPeriodMinute;

	private byte relocateEndPeriodHour;

	private byte relocateEndPeriodMinute;

	/**
	 * Monitoring window, laid out like the relocation window above; for example a start of 22:30
	 * and an end of 6:00 are stored as 22, 30, 6 and 0.
	 */
	private byte monitorStartPeriodHour;

	private byte monitorStartPeriodMinute;

	private byte monitorEndPeriodHour;

	private byte monitorEndPeriodMinute;

	private int tierRelocatePolicy;

	/**
	 * Signed byte, read like poolKind.
	 */
	private byte relocationSpeed;

	/**
	 * One RmiInterfaceTierInfo per tier, null until set and shared by reference like
	 * pgKindInformation.
	 */
	private List<RmiInterfaceTierInfo> tierInformation;

	/**
	 * Stored as a short with a getIsExternalMixCompatible getter, so callers compare it to a
	 * number rather than test it as a boolean.
	 */
	private short isExternalMixCompatible;

	/**
	 * RmiInterfaceGetAllPoolInfo ties this field to its 08.02.00 flag; when that flag is false, a
	 * 0 here cannot be told apart from a 0 the server sent.
	 */
	private long poolOptionFlag;

	/**
	 * Tied in the same way to the 08.02.01 flag of RmiInterfaceGetAllPoolInfo.
	 */
	private long reservedPoolPages;

	/**
	 * Both enlargement factors are shorts stored as sent; nothing here applies them to the
	 * capacities.
	 */
	private short poolEnlargementFactor;

	private short poolFmcEnlargementFactor;

	/**
	 * The actual and FMC fields from here on, like poolFmcEnlargementFactor, are tied to the
	 * 08.05.00 flag of RmiInterfaceGetAllPoolInfo, so check that flag before reading a 0 as a real
	 * value.
	 */
	private long actualPoolCapacity;

	private long actualPoolPages;

	/**
	 * Stored apart from actualUsedPoolPages; neither is derived from the other.
	 */
	private long usedPhysicalCapacity;

	private long actualUsedPoolPages;

	/**
	 * The FMC volume fields come in order as a capacity and then a page count, the logical pair
	 * first and the physical or actual pair after it.
	 */
	private long availableFMCPoolVolumesCapacity;

	private long logicalFMCPoolPages;

	private long availablePhysicalFMCPoolVolumesCapacity;

	private long actualFMCPoolPages;

	/**
	 * Sub-block counters, logical then actual; they count sub-blocks rather than pages, and this
	 * class holds no factor to convert between the two.
	 */
	private long logicalUsedFMCPoolSubBlocks;

	private long actualUsedFMCPoolSubBlocks;

	public short getPoolId() {
		return poolId;
	}

	/**
	 * Each setter here only assigns; nothing checks ranges or keeps related fields consistent.
	 */
	public void setPoolId(short poolId) {
		this.poolId = poolId;
	}

	public short getPoolThreshold() {
		return poolThreshold;
	}

	public void setPoolThreshold(short poolThreshold) {
		this.poolThreshold = poolThreshold;
	}

	public short getPoolDepletionThreshold() {
		return poolDepletionThreshold;
	}

	public void setPoolDepletionThreshold(short poolDepletionThreshold) {
		this.poolDepletionThreshold = poolDepletionThreshold;
	}

	public short getPoolFixThreshold() {
		return poolFixThreshold;
	}

	public void setPoolFixThreshold(short poolFixThreshold) {
		this.poolFixThreshold = poolFixThreshold;
	}

	public short getPoolGrainSize() {
		return poolGrainSize;
	}

	public void setPoolGrainSize(short poolGrainSize) {
		this.poolGrainSize = poolGrainSize;
	}

	public byte getPoolKind() {
		return poolKind;
	}

	public void setPoolKind(byte poolKind) {
		this.poolKind = poolKind;
	}

	public short getPoolThresholdMode() {
		return poolThresholdMode;
	}

	public void setPoolThresholdMode(short poolThresholdMode) {
		this.poolThresholdMode = poolThresholdMode;
	}

	public long getPoolCapacity() {
		return poolCapacity;
	}

	public void setPoolCapacity(long poolCapacity) {
		this.poolCapacity = poolCapacity;
	}

	public long getPoolPages() {
		return poolPages;
	}

	public void setPoolPages(long poolPages) {
		this.poolPages = poolPages;
	}

	public long getPoolUsedCapacity() {
		return poolUsedCapacity;
	}

	public void setPoolUsedCapacity(long poolUsedCapacity) {
		this.poolUsedCapacity = poolUsedCapacity;
	}

	public long getPoolUsedPages() {
		return poolUsedPages;
	}

	public void setPoolUsedPages(long poolUsedPages) {
		this.poolUsedPages = poolUsedPages;
	}

	public long getAouUsedPages() {
		return aouUsedPages;
	}

	public void setAouUsedPages(long aouUsedPages) {
		this.aouUsedPages = aouUsedPages;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public long getPoolStatus() {
		return poolStatus;
	}

	public void setPoolStatus(long poolStatus) {
		this.poolStatus = poolStatus;
	}

	public int getPoolVolumeNumbers() {
		return poolVolumeNumbers;
	}

	public void setPoolVolumeNumbers(int poolVolumeNumbers) {
		this.poolVolumeNumbers = poolVolumeNumbers;
	}

	public int getMaxSubscriptionRate() {
		return maxSubscriptionRate;
	}

	public void setMaxSubscriptionRate(int maxSubscriptionRate) {
		this.maxSubscriptionRate = maxSubscriptionRate;
	}

	public List<RmiInterfacePoolPGKindInfo> getPgKindInformation() {
		return pgKindInformation;
	}

	public void setPgKindInformation(List<RmiInterfacePoolPGKindInfo> pgKindInformation) {
		this.pgKindInformation = pgKindInformation;
	}

	public int getEmulationType() {
		return emulationType;
	}

	public void setEmulationType(int emulationType) {
		this.emulationType = emulationType;
	}

	public short getTierControlInformation() {
		return tierControlInformation;
	}

	public void setTierControlInformation(short tierControlInformation) {
		this.tierControlInformation = tierControlInformation;
	}

	public short getMonitoringExecutionCycle() {
		return monitoringExecutionCycle;
	}

	public void setMonitoringExecutionCycle(short monitoringExecutionCycle) {
		this.monitoringExecutionCycle = monitoringExecutionCycle;
	}

	public byte getRelocateStartPeriodHour() {
		return relocateStartPeriodHour;
	}

	public void setRelocateStartPeriodHour(byte relocateStartPeriodHour) {
		this.relocateStartPeriodHour = relocateStartPeriodHour;
	}

	public byte getRelocateStartPeriodMinute() {
		return relocateStartPeriodMinute;
	}

	public void setRelocateStartPeriodMinute(byte relocateStartPeriodMinute) {
		this.relocateStartPeriodMinute = relocateStartPeriodMinute;
	}

	public byte getRelocateEndPeriodHour() {
		return relocateEndPeriodHour;
	}

	public void setRelocateEndPeriodHour(byte relocateEndPeriodHour) {
		this.relocateEndPeriodHour = relocateEndPeriodHour;
	}

	public byte getRelocateEndPeriodMinute() {
		return relocateEndPeriodMinute;
	}

	public void setRelocateEndPeriodMinute(byte relocateEndPeriodMinute) {
		this.relocateEndPeriodMinute = relocateEndPeriodMinute;
	}

	public byte getMonitorStartPeriodHour() {
		return monitorStartPeriodHour;
	}

	public void setMonitorStartPeriodHour(byte monitorStartPeriodHour) {
		this.monitorStartPeriodHour = monitorStartPeriodHour;
	}

	public byte getMonitorStartPeriodMinute() {
		return monitorStartPeriodMinute;
	}

	public void setMonitorStartPeriodMinute(byte monitorStartPeriodMinute) {
		this.monitorStartPeriodMinute = monitorStartPeriodMinute;
	}

	public byte getMonitorEndPeriodHour() {
		return monitorEndPeriodHour;
	}

	public void setMonitorEndPeriodHour(byte monitorEndPeriodHour) {
		this.monitorEndPeriodHour = monitorEndPeriodHour;
	}

	public byte getMonitorEndPeriodMinute() {
		return monitorEndPeriodMinute;
	}

	public void setMonitorEndPeriodMinute(byte monitorEndPeriodMinute) {
		this.monitorEndPeriodMinute = monitorEndPeriodMinute;
	}

	public int getTierRelocatePolicy() {
		return tierRelocatePolicy;
	}

	public void setTierRelocatePolicy(int tierRelocatePolicy) {
		this.tierRelocatePolicy = tierRelocatePolicy;
	}

	public byte getRelocationSpeed() {
		return relocationSpeed;
	}

	public void setRelocationSpeed(byte relocationSpeed) {
		this.relocationSpeed = relocationSpeed;
	}

	public List<RmiInterfaceTierInfo> getTierInformation() {
		return tierInformation;
	}

	public void setTierInformation(List<RmiInterfaceTierInfo> tierInformation) {
		this.tierInformation = tierInformation;
	}

	public short getIsExternalMixCompatible() {
		return isExternalMixCompatible;
	}

	public void setIsExternalMixCompatible(short isExternalMixCompatible) {
		this.isExternalMixCompatible = isExternalMixCompatible;
	}

	public long getPoolOptionFlag() {
		return poolOptionFlag;
	}

	public void setPoolOptionFlag(long poolOptionFlag) {
		this.poolOptionFlag = poolOptionFlag;
	}

	public long getReservedPoolPages() {
		return reservedPoolPages;
	}

	public void setReservedPoolPages(long reservedPoolPages) {
		this.reservedPoolPages = reservedPoolPages;
	}

	public short getPoolEnlargementFactor() {
		return poolEnlargementFactor;
	}

	public void setPoolEnlargementFactor(short poolEnlargementFactor) {
		this.poolEnlargementFactor = poolEnlargementFactor;
	}

	public short getPoolFmcEnlargementFactor() {
		return poolFmcEnlargementFactor;
	}

	public void setPoolFmcEnlargementFactor(short poolFmcEnlargementFactor) {
		this.poolFmcEnlargementFactor = poolFmcEnlargementFactor;
	}

	public long getActualPoolCapacity() {
		return actualPoolCapacity;
	}

	public void setActualPoolCapacity(long actualPoolCapacity) {
		this.actualPoolCapacity = actualPoolCapacity;
	}

	public long getActualPoolPages() {
		return actualPoolPages;
	}

	public void setActualPoolPages(long actualPoolPages) {
		this.actualPoolPages = actualPoolPages;
	}

	public long getUsedPhysicalCapacity() {
		return usedPhysicalCapacity;
	}

	public void setUsedPhysicalCapacity(long usedPhysicalCapacity) {
		this.usedPhysicalCapacity = usedPhysicalCapacity;
	}

	public long getActualUsedPoolPages() {
		return actualUsedPoolPages;
	}

	public void setActualUsedPoolPages(long actualUsedPoolPages) {
		this.actualUsedPoolPages = actualUsedPoolPages;
	}

	public long getAvailableFMCPoolVolumesCapacity() {
		return availableFMCPoolVolumesCapacity;
	}

	public void setAvailableFMCPoolVolumesCapacity(long availableFMCPoolVolumesCapacity) {
		this.availableFMCPoolVolumesCapacity = availableFMCPoolVolumesCapacity;
	}

	public long getLogicalFMCPoolPages() {
		return logicalFMCPoolPages;
	}

	public void setLogicalFMCPoolPages(long logicalFMCPoolPages) {
		this.logicalFMCPoolPages = logicalFMCPoolPages;
	}

	public long getAvailablePhysicalFMCPoolVolumesCapacity() {
		return availablePhysicalFMCPoolVolumesCapacity;
	}

	public void setAvailablePhysicalFMCPoolVolumesCapacity(long availablePhysicalFMCPoolVolumesCapacity) {
		this.availablePhysicalFMCPoolVolumesCapacity = availablePhysicalFMCPoolVolumesCapacity;
	}

	public long getActualFMCPoolPages() {
		return actualFMCPoolPages;
	}

	public void setActualFMCPoolPages(long actualFMCPoolPages) {
		this.actualFMCPoolPages = actualFMCPoolPages;
	}

	public long getLogicalUsedFMCPoolSubBlocks() {
		return logicalUsedFMCPoolSubBlocks;
	}

	public void setLogicalUsedFMCPoolSubBlocks(long logicalUsedFMCPoolSubBlocks) {
		this.logicalUsedFMCPoolSubBlocks = logicalUsedFMCPoolSubBlocks;
	}

	public long getActualUsedFMCPoolSubBlocks() {
		return actualUsedFMCPoolSubBlocks;
	}

	public void setActualUsedFMCPoolSubBlocks(long actualUsedFMCPoolSubBlocks) {
		this.actualUsedFMCPoolSubBlocks = actualUsedFMCPoolSubBlocks;
	}
}
