/*
 * Serializable record of one pool's details, held as plain fields with getter and setter pairs and
 * no checks: ids and thresholds as shorts, capacities, page counts and status as longs, a
 * relocation and monitor schedule as hour and minute bytes, and two nested arrays, one of
 * parity-group kinds and one of tier records. Robj_interface_POOLInfoDetailSx2 to Sx4 each add
 * fields on top, so an Sx reference may hold any of them, and serializing it writes the subclass
 * fields as well. No value is derived from another inside this class.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールの詳細情報。
 */
public class Robj_interface_POOLInfoDetailSx implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Short fields hold 16-bit signed values, -32768..32767; the class applies no range to ids or
	 * thresholds.
	 */
	private short sPoolId;
	private short sPoolThreshold;
	private short sPoolDepletionThreshold;
	private short sPoolFixThreshold;
	private short sPoolGrainSize;
	/**
	 * A signed byte: codes above 127 read back negative unless masked with & 0xff.
	 */
	private byte byPoolKind;
	private short sPoolThresholdMode;
	/**
	 * Capacity, page and used figures are independent longs set one by one; nothing here keeps
	 * them in step with each other.
	 */
	private long lPoolCapa;
	private long lPoolPages;
	private long lPoolUsed;
	private long lPoolUsedPages;
	private long lAOUUsed;
	private long lPageSize;
	/**
	 * Status is kept as one whole long; the class does not split it into parts.
	 */
	private long lPoolStatus;
	private int iPoolVolNum;
	private int iMaxSubscription;
	/**
	 * Null until set; the setter keeps the caller's array reference rather than a copy, so editing
	 * that array later changes this object.
	 */
	private Robj_interface_POOLPGKindInfo[] objPOOLPGKindInfo;
	private int iEmulationType;
	private short sTierControlInfo;
	private short sExecutionCycle;
	/**
	 * The schedule is eight separate bytes, an hour and a minute for each of four points; nothing
	 * checks that hours stay in 0..23 or minutes in 0..59, or that a start comes before its end.
	 */
	private byte byRelocateStartPeriodHour;
	private byte byRelocateStartPeriodMinute;
	private byte byRelocateEndPeriodHour;
	private byte byRelocateEndPeriodMinute;
	private byte byMonitorStartPeriodHour;
	private byte byMonitorStartPeriodMinute;
	private byte byMonitorEndPeriodHour;
	private byte byMonitorEndPeriodMinute;
	private int iTierRelocatePolicy;
	/**
	 * A signed byte like the schedule fields, stored without a range check.
	 */
	private byte byRelocationSpeed;
	/**
	 * Declared as the base tier type, so it can also hold Robj_interface_GetTierInfo3 elements;
	 * serialization keeps each element's real class.
	 */
	private Robj_interface_GetTierInfo2[] objGetTierInfo;
	private short sExternalMixCompatible;

	public short getSPoolId() {
		return sPoolId;
	}

	public void setSPoolId(short sPoolId) {
		this.sPoolId = sPoolId;
	}

	public short getSPoolThreshold() {
		return sPoolThreshold;
	}

	public void setSPoolThreshold(short sPoolThreshold) {
		this.sPoolThreshold = sPoolThreshold;
	}

	public short getSPoolDepletionThreshold() {
		return sPoolDepletionThreshold;
	}

	public void setSPoolDepletionThreshold(short sPoolDepletionThreshold) {
		this.sPoolDepletionThreshold = sPoolDepletionThreshold;
	}

	public short getSPoolFixThreshold() {
		return sPoolFixThreshold;
	}

	public void setSPoolFixThreshold(short sPoolFixThreshold) {
		this.sPoolFixThreshold = sPoolFixThreshold;
	}

	public short getSPoolGrainSize() {
		return sPoolGrainSize;
	}

	public void setSPoolGrainSize(short sPoolGrainSize) {
		this.sPoolGrainSize = sPoolGrainSize;
	}

	public byte getByPoolKind() {
		return byPoolKind;
	}

	public void setByPoolKind(byte byPoolKind) {
		this.byPoolKind = byPoolKind;
	}

	public short getSPoolThresholdMode() {
		return sPoolThresholdMode;
	}

	public void setSPoolThresholdMode(short sPoolThresholdMode) {
		this.sPoolThresholdMode = sPoolThresholdMode;
	}

	public long getLPoolCapa() {
		return lPoolCapa;
	}

	public void setLPoolCapa(long lPoolCapa) {
		this.lPoolCapa = lPoolCapa;
	}

	public long getLPoolPages() {
		return lPoolPages;
	}

	public void setLPoolPages(long lPoolPages) {
		this.lPoolPages = lPoolPages;
	}

	public long getLPoolUsed() {
		return lPoolUsed;
	}

	public void setLPoolUsed(long lPoolUsed) {
		this.lPoolUsed = lPoolUsed;
	}

	public long getLPoolUsedPages() {
		return lPoolUsedPages;
	}

	public void setLPoolUsedPages(long lPoolUsedPages) {
		this.lPoolUsedPages = lPoolUsedPages;
	}

	public long getLAOUUsed() {
		return lAOUUsed;
	}

	public void setLAOUUsed(long lAOUUsed) {
		this.lAOUUsed = lAOUUsed;
	}

	public long getLPageSize() {
		return lPageSize;
	}

	public void setLPageSize(long lPageSize) {
		this.lPageSize = lPageSize;
	}

	public long getLPoolStatus() {
		return lPoolStatus;
	}

	public void setLPoolStatus(long lPoolStatus) {
		this.lPoolStatus = lPoolStatus;
	}

	public int getIPoolVolNum() {
		return iPoolVolNum;
	}

	public void setIPoolVolNum(int iPoolVolNum) {
		this.iPoolVolNum = iPoolVolNum;
	}

	public int getIMaxSubscription() {
		return iMaxSubscription;
	}

	public void setIMaxSubscription(int iMaxSubscription) {
		this.iMaxSubscription = iMaxSubscription;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made through it show in this object.
	 */
	public Robj_interface_POOLPGKindInfo[] getObjPOOLPGKindInfo() {
		return objPOOLPGKindInfo;
	}

	public void setObjPOOLPGKindInfo(Robj_interface_POOLPGKindInfo[] objPOOLPGKindInfo) {
		this.objPOOLPGKindInfo = objPOOLPGKindInfo;
	}

	public int getIEmulationType() {
		return iEmulationType;
	}

	public void setIEmulationType(int iEmulationType) {
		this.iEmulationType = iEmulationType;
	}

	public short getSTierControlInfo() {
		return sTierControlInfo;
	}

	public void setSTierControlInfo(short sTierControlInfo) {
		this.sTierControlInfo = sTierControlInfo;
	}

	public short getSExecutionCycle() {
		return sExecutionCycle;
	}

	public void setSExecutionCycle(short sExecutionCycle) {
		this.sExecutionCycle = sExecutionCycle;
	}

	/**
	 * Returns the raw signed byte; no conversion to a time of day happens here.
	 */
	public byte getByRelocateStartPeriodHour() {
		return byRelocateStartPeriodHour;
	}

	public void setByRelocateStartPeriodHour(byte byRelocateStartPeriodHour) {
		this.byRelocateStartPeriodHour = byRelocateStartPeriodHour;
	}

	public byte getByRelocateStartPeriodMinute() {
		return byRelocateStartPeriodMinute;
	}

	public void setByRelocateStartPeriodMinute(byte byRelocateStartPeriodMinute) {
		this.byRelocateStartPeriodMinute = byRelocateStartPeriodMinute;
	}

	public byte getByRelocateEndPeriodHour() {
		return byRelocateEndPeriodHour;
	}

	public void setByRelocateEndPeriodHour(byte byRelocateEndPeriodHour) {
		this.byRelocateEndPeriodHour = byRelocateEndPeriodHour;
	}

	public byte getByRelocateEndPeriodMinute() {
		return byRelocateEndPeriodMinute;
	}

	public void setByRelocateEndPeriodMinute(byte byRelocateEndPeriodMinute) {
		this.byRelocateEndPeriodMinute = byRelocateEndPeriodMinute;
	}

	public byte getByMonitorStartPeriodHour() {
		return byMonitorStartPeriodHour;
	}

	public void setByMonitorStartPeriodHour(byte byMonitorStartPeriodHour) {
		this.byMonitorStartPeriodHour = byMonitorStartPeriodHour;
	}

	public byte getByMonitorStartPeriodMinute() {
		return byMonitorStartPeriodMinute;
	}

	public void setByMonitorStartPeriodMinute(byte byMonitorStartPeriodMinute) {
		this.byMonitorStartPeriodMinute = byMonitorStartPeriodMinute;
	}

	public byte getByMonitorEndPeriodHour() {
		return byMonitorEndPeriodHour;
	}

	public void setByMonitorEndPeriodHour(byte byMonitorEndPeriodHour) {
		this.byMonitorEndPeriodHour = byMonitorEndPeriodHour;
	}

	public byte getByMonitorEndPeriodMinute() {
		return byMonitorEndPeriodMinute;
	}

	public void setByMonitorEndPeriodMinute(byte byMonitorEndPeriodMinute) {
		this.byMonitorEndPeriodMinute = byMonitorEndPeriodMinute;
	}

	public int getITierRelocatePolicy() {
		return iTierRelocatePolicy;
	}

	public void setITierRelocatePolicy(int iTierRelocatePolicy) {
		this.iTierRelocatePolicy = iTierRelocatePolicy;
	}

	public byte getByRelocationSpeed() {
		return byRelocationSpeed;
	}

	public void setByRelocationSpeed(byte byRelocationSpeed) {
		this.byRelocationSpeed = byRelocationSpeed;
	}

	/**
	 * Elements may be Robj_interface_GetTierInfo3; callers that need its page counts must test
	 * with instanceof before casting.
	 */
	public Robj_interface_GetTierInfo2[] getObjGetTierInfo() {
		return objGetTierInfo;
	}

	public void setObjGetTierInfo(Robj_interface_GetTierInfo2[] objGetTierInfo) {
		this.objGetTierInfo = objGetTierInfo;
	}

	public short getSExternalMixCompatible() {
		return sExternalMixCompatible;
	}

	public void setSExternalMixCompatible(short sExternalMixCompatible) {
		this.sExternalMixCompatible = sExternalMixCompatible;
	}

}
