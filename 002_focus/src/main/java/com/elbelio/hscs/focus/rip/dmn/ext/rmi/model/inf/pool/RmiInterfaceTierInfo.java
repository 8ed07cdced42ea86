/*
 * Holds the values of one pool tier as plain fields, each with a getter and setter and no checks,
 * so every value is whatever the last setter call stored. It extends RmiDataModel and adds no
 * logic of its own. All fields are primitives, so any field that is never set reads back as zero,
 * not null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * One tier of a tiered pool; the actual page counts come only from RMI 08.05.00 and later.
 */
public class RmiInterfaceTierInfo extends RmiDataModel {

	private long tierRangeValue;

	private long tierRangeDelta;

	private long useTier;

	private long totalTier;

	/**
	 * A short, so it holds only values from -32768 to 32767; a caller with a wider int must narrow
	 * it before calling the setter.
	 */
	private short alocateTierCapacityRate;

	private short relocateTierCapacityRate;

	private int driveAttribute;

	private int raidLevel;

	/**
	 * Stays 0 when no source sets it, so this field alone cannot tell an unset count from a real
	 * zero; the caller must know which source filled the object.
	 */
	private long actualUsedPages;

	private long actualTotalPages;

	public long getTierRangeValue() {
		return tierRangeValue;
	}

	public void setTierRangeValue(long tierRangeValue) {
		this.tierRangeValue = tierRangeValue;
	}

	public long getTierRangeDelta() {
		return tierRangeDelta;
	}

	public void setTierRangeDelta(long tierRangeDelta) {
		this.tierRangeDelta = tierRangeDelta;
	}

	public long getUseTier() {
		return useTier;
	}

	public void setUseTier(long useTier) {
		this.useTier = useTier;
	}

	public long getTotalTier() {
		return totalTier;
	}

	public void setTotalTier(long totalTier) {
		this.totalTier = totalTier;
	}

	public short getAlocateTierCapacityRate() {
		return alocateTierCapacityRate;
	}

	public void setAlocateTierCapacityRate(short alocateTierCapacityRate) {
		this.alocateTierCapacityRate = alocateTierCapacityRate;
	}

	public short getRelocateTierCapacityRate() {
		return relocateTierCapacityRate;
	}

	public void setRelocateTierCapacityRate(short relocateTierCapacityRate) {
		this.relocateTierCapacityRate = relocateTierCapacityRate;
	}

	public int getDriveAttribute() {
		return driveAttribute;
	}

	public void setDriveAttribute(int driveAttribute) {
		this.driveAttribute = driveAttribute;
	}

	public int getRaidLevel() {
		return raidLevel;
	}

	public void setRaidLevel(int raidLevel) {
		this.raidLevel = raidLevel;
	}

	public long getActualUsedPages() {
		return actualUsedPages;
	}

	public void setActualUsedPages(long actualUsedPages) {
		this.actualUsedPages = actualUsedPages;
	}

	public long getActualTotalPages() {
		return actualTotalPages;
	}

	public void setActualTotalPages(long actualTotalPages) {
		this.actualTotalPages = actualTotalPages;
	}
}
