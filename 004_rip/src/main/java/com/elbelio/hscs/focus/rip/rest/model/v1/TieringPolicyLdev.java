/*
 * Holds the tiering policy of one LDEV as five nullable Integer properties: a tier level, and a
 * maximum and minimum allocation rate for tier 1 and for tier 3.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * Tiering policy of an LDEV in a Dynamic Tiering pool.
 */
public class TieringPolicyLdev {
	/**
	 * Boxed Integer rather than int, so null stays distinct from 0 and a value that was never set
	 * can be told apart from a real zero.
	 */
	private Integer tierLevel;
	private Integer tier1AllocationRateMax;
	private Integer tier1AllocationRateMin;
	private Integer tier3AllocationRateMax;
	private Integer tier3AllocationRateMin;

	public Integer getTierLevel() {
		return tierLevel;
	}

	public void setTierLevel(Integer tierLevel) {
		this.tierLevel = tierLevel;
	}

	public Integer getTier1AllocationRateMax() {
		return tier1AllocationRateMax;
	}

	/**
	 * Each setter stores its value as given; no check here ties a maximum to its minimum or limits
	 * the range.
	 */
	public void setTier1AllocationRateMax(Integer tier1AllocationRateMax) {
		this.tier1AllocationRateMax = tier1AllocationRateMax;
	}

	public Integer getTier1AllocationRateMin() {
		return tier1AllocationRateMin;
	}

	public void setTier1AllocationRateMin(Integer tier1AllocationRateMin) {
		this.tier1AllocationRateMin = tier1AllocationRateMin;
	}

	public Integer getTier3AllocationRateMax() {
		return tier3AllocationRateMax;
	}

	public void setTier3AllocationRateMax(Integer tier3AllocationRateMax) {
		this.tier3AllocationRateMax = tier3AllocationRateMax;
	}

	public Integer getTier3AllocationRateMin() {
		return tier3AllocationRateMin;
	}

	public void setTier3AllocationRateMin(Integer tier3AllocationRateMin) {
		this.tier3AllocationRateMin = tier3AllocationRateMin;
	}
}
