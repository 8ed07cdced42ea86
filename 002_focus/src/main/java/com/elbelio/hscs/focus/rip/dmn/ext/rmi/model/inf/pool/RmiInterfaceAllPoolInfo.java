/*
 * Carries the totals over all pools that the pool interface reports, in three groups of capacity
 * fields (AOU and DP volume, mainframe, and DS), plus a list with one RmiInterfacePoolInfoDetail
 * per pool and two longs of pool-wide information. RmiInterfaceGetAllPoolInfo holds one of these
 * as its result. Each field is filled only through its setter, and nothing here sums the per-pool
 * details or checks them against the totals.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import java.util.List;

/**
 * Capacity totals of all pools with the details of each pool, as returned by the pool RMI interface.
 */
public class RmiInterfaceAllPoolInfo extends RmiDataModel {

	/**
	 * The AOU and DP volume totals here are mirrored by the mainframe group and, with pool and
	 * volume renamed, by the DS group; the three groups share no field, so each is set on its own.
	 */
	private long aouPoolSystemCapacity;

	/**
	 * Named without Total, unlike its counterparts mainframeAOUPoolCapacityTotal and
	 * dsPoolCapacityTotal; search for those names when matching the groups.
	 */
	private long aouPoolCapacity;

	private long dpVolumeSystemCapacity;

	private long dpVolumeCapacity;

	private long aouPoolUsedTotalCapacity;

	/**
	 * The Est values are stored as received; no field in this class is computed from another.
	 */
	private long aouPoolSystemCapacityEst;

	private long dpVolumeSystemCapacityEst;

	/**
	 * Mainframe counterparts of the AOU and DP volume fields above, in the same order.
	 */
	private long mainframeAOUPoolSystemCapacity;

	private long mainframeAOUPoolCapacityTotal;

	private long mainframeDPVolumeSystemCapacity;

	private long mainframeDPVolumeCapacity;

	private long mainframeAOUPoolUsedCapacityTotal;

	private long mainframeAOUPoolSystemCapacityEst;

	private long mainframeDPVolumeSystemCapacityEst;

	/**
	 * DS counterparts of the same layout; the group ends with dsPairSystemCapacityEst where the
	 * other two groups have a DP volume Est value.
	 */
	private long dsPoolSystemCapacity;

	private long dsPoolCapacityTotal;

	private long dsVolumeSystemCapacity;

	private long dsVolumeCapacity;

	/**
	 * Used total of the DS pools, matching aouPoolUsedTotalCapacity and
	 * mainframeAOUPoolUsedCapacityTotal, whose word order differs.
	 */
	private long dsPoolUsedCapacityTotal;

	private long dsPoolSystemCapacityEst;

	private long dsPairSystemCapacityEst;

	/**
	 * Kept as one raw long; this class gives it no meaning.
	 */
	private long poolControlInformation;

	/**
	 * Null until set, and stored and returned as the same reference, so callers that loop over it
	 * need a null check and see each other's changes to the list.
	 */
	private List<RmiInterfacePoolInfoDetail> poolInfomationDetails;

	/**
	 * RmiInterfaceGetAllPoolInfo ties this field to its 08.02.00 flag; when that flag is false, a
	 * 0 here cannot be told apart from a 0 the server sent.
	 */
	private long poolSOMFlag;

	public long getAouPoolSystemCapacity() {
		return aouPoolSystemCapacity;
	}

	/**
	 * Like every setter here, it only assigns: a negative or out-of-range value is kept as given.
	 */
	public void setAouPoolSystemCapacity(long aouPoolSystemCapacity) {
		this.aouPoolSystemCapacity = aouPoolSystemCapacity;
	}

	public long getAouPoolCapacity() {
		return aouPoolCapacity;
	}

	public void setAouPoolCapacity(long aouPoolCapacity) {
		this.aouPoolCapacity = aouPoolCapacity;
	}

	public long getDpVolumeSystemCapacity() {
		return dpVolumeSystemCapacity;
	}

	public void setDpVolumeSystemCapacity(long dpVolumeSystemCapacity) {
		this.dpVolumeSystemCapacity = dpVolumeSystemCapacity;
	}

	public long getDpVolumeCapacity() {
		return dpVolumeCapacity;
	}

	public void setDpVolumeCapacity(long dpVolumeCapacity) {
		this.dpVolumeCapacity = dpVolumeCapacity;
	}

	public long getAouPoolUsedTotalCapacity() {
		return aouPoolUsedTotalCapacity;
	}

	public void setAouPoolUsedTotalCapacity(long aouPoolUsedTotalCapacity) {
		this.aouPoolUsedTotalCapacity = aouPoolUsedTotalCapacity;
	}

	public long getAouPoolSystemCapacityEst() {
		return aouPoolSystemCapacityEst;
	}

	public void setAouPoolSystemCapacityEst(long aouPoolSystemCapacityEst) {
		this.aouPoolSystemCapacityEst = aouPoolSystemCapacityEst;
	}

	public long getDpVolumeSystemCapacityEst() {
		return dpVolumeSystemCapacityEst;
	}

	public void setDpVolumeSystemCapacityEst(long dpVolumeSystemCapacityEst) {
		this.dpVolumeSystemCapacityEst = dpVolumeSystemCapacityEst;
	}

	public long getMainframeAOUPoolSystemCapacity() {
		return mainframeAOUPoolSystemCapacity;
	}

	public void setMainframeAOUPoolSystemCapacity(long mainframeAOUPoolSystemCapacity) {
		this.mainframeAOUPoolSystemCapacity = mainframeAOUPoolSystemCapacity;
	}

	public long getMainframeAOUPoolCapacityTotal() {
		return mainframeAOUPoolCapacityTotal;
	}

	public void setMainframeAOUPoolCapacityTotal(long mainframeAOUPoolCapacityTotal) {
		this.mainframeAOUPoolCapacityTotal = mainframeAOUPoolCapacityTotal;
	}

	public long getMainframeDPVolumeSystemCapacity() {
		return mainframeDPVolumeSystemCapacity;
	}

	public void setMainframeDPVolumeSystemCapacity(long mainframeDPVolumeSystemCapacity) {
		this.mainframeDPVolumeSystemCapacity = mainframeDPVolumeSystemCapacity;
	}

	public long getMainframeDPVolumeCapacity() {
		return mainframeDPVolumeCapacity;
	}

	public void setMainframeDPVolumeCapacity(long mainframeDPVolumeCapacity) {
		this.mainframeDPVolumeCapacity = mainframeDPVolumeCapacity;
	}

	public long getMainframeAOUPoolUsedCapacityTotal() {
		return mainframeAOUPoolUsedCapacityTotal;
	}

	public void setMainframeAOUPoolUsedCapacityTotal(long mainframeAOUPoolUsedCapacityTotal) {
		this.mainframeAOUPoolUsedCapacityTotal = mainframeAOUPoolUsedCapacityTotal;
	}

	public long getMainframeAOUPoolSystemCapacityEst() {
		return mainframeAOUPoolSystemCapacityEst;
	}

	public void setMainframeAOUPoolSystemCapacityEst(long mainframeAOUPoolSystemCapacityEst) {
		this.mainframeAOUPoolSystemCapacityEst = mainframeAOUPoolSystemCapacityEst;
	}

	public long getMainframeDPVolumeSystemCapacityEst() {
		return mainframeDPVolumeSystemCapacityEst;
	}

	public void setMainframeDPVolumeSystemCapacityEst(long mainframeDPVolumeSystemCapacityEst) {
		this.mainframeDPVolumeSystemCapacityEst = mainframeDPVolumeSystemCapacityEst;
	}

	public long getDsPoolSystemCapacity() {
		return dsPoolSystemCapacity;
	}

	public void setDsPoolSystemCapacity(long dsPoolSystemCapacity) {
		this.dsPoolSystemCapacity = dsPoolSystemCapacity;
	}

	public long getDsPoolCapacityTotal() {
		return dsPoolCapacityTotal;
	}

	public void setDsPoolCapacityTotal(long dsPoolCapacityTotal) {
		this.dsPoolCapacityTotal = dsPoolCapacityTotal;
	}

	public long getDsVolumeSystemCapacity() {
		return dsVolumeSystemCapacity;
	}

	public void setDsVolumeSystemCapacity(long dsVolumeSystemCapacity) {
		this.dsVolumeSystemCapacity = dsVolumeSystemCapacity;
	}

	public long getDsVolumeCapacity() {
		return dsVolumeCapacity;
	}

	public void setDsVolumeCapacity(long dsVolumeCapacity) {
		this.dsVolumeCapacity = dsVolumeCapacity;
	}

	public long getDsPoolUsedCapacityTotal() {
		return dsPoolUsedCapacityTotal;
	}

	public void setDsPoolUsedCapacityTotal(long dsPoolUsedCapacityTotal) {
		this.dsPoolUsedCapacityTotal = dsPoolUsedCapacityTotal;
	}

	public long getDsPoolSystemCapacityEst() {
		return dsPoolSystemCapacityEst;
	}

	public void setDsPoolSystemCapacityEst(long dsPoolSystemCapacityEst) {
		this.dsPoolSystemCapacityEst = dsPoolSystemCapacityEst;
	}

	public long getDsPairSystemCapacityEst() {
		return dsPairSystemCapacityEst;
	}

	public void setDsPairSystemCapacityEst(long dsPairSystemCapacityEst) {
		this.dsPairSystemCapacityEst = dsPairSystemCapacityEst;
	}

	public long getPoolControlInformation() {
		return poolControlInformation;
	}

	public void setPoolControlInformation(long poolControlInformation) {
		this.poolControlInformation = poolControlInformation;
	}

	public List<RmiInterfacePoolInfoDetail> getPoolInfomationDetails() {
		return poolInfomationDetails;
	}

	public void setPoolInfomationDetails(List<RmiInterfacePoolInfoDetail> poolInfomationDetails) {
		this.poolInfomationDetails = poolInfomationDetails;
	}

	public long getPoolSOMFlag() {
		return poolSOMFlag;
	}

	public void setPoolSOMFlag(long poolSOMFlag) {
		this.poolSOMFlag = poolSOMFlag;
	}
}
