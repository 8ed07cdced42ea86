/*
 * Holds one tier's settings and figures as plain accessors. Only tierNumber, tablespaceRate and
 * bufferRate carry a ToInt conversion and a declared range. The capacity fields are Long values,
 * and the level and delta ranges are strings. Fields are declared below the accessors that use
 * them, which Java allows.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Define Parameter Model for tier
 *
 */
@XmlRootElement
public class Tier extends BodyRootModelBase{

	public String getTierLevelRange() {
		return tierLevelRange;
	}

	public void setTierLevelRange(String tierLevelRange) {
		this.tierLevelRange = tierLevelRange;
	}

	public String getTierDeltaRange() {
		return tierDeltaRange;
	}

	public void setTierDeltaRange(String tierDeltaRange) {
		this.tierDeltaRange = tierDeltaRange;
	}

	public Long getTierUsedCapacity() {
		return tierUsedCapacity;
	}

	public void setTierUsedCapacity(Long tierUsedCapacity) {
		this.tierUsedCapacity = tierUsedCapacity;
	}

	public Long getTierTotalCapacity() {
		return tierTotalCapacity;
	}

	public void setTierTotalCapacity(Long tierTotalCapacity) {
		this.tierTotalCapacity = tierTotalCapacity;
	}

	public Integer getTablespaceRate() {
		return tablespaceRate;
	}

	public void setTablespaceRate(Integer tablespaceRate) {
		this.tablespaceRate = tablespaceRate;
	}

	public Integer getPerformanceRate() {
		return performanceRate;
	}

	public void setPerformanceRate(Integer performanceRate) {
		this.performanceRate = performanceRate;
	}

	public Integer getBufferRate() {
		return bufferRate;
	}

	public void setBufferRate(Integer bufferRate) {
		this.bufferRate = bufferRate;
	}

	/**
	 * ToInt conversion plus a declared range of 1 to 3.
	 */
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value = "tierNumber", min = 1, max = 3)
	private Integer tierNumber;

	public Integer getTierNumber() {
		return tierNumber;
	}

	public void setTierNumber(Integer tierNumber) {
		this.tierNumber = tierNumber;
	}

	private String tierLevelRange;
	private String tierDeltaRange;
	private Long tierUsedCapacity;
	private Long tierTotalCapacity;
	
	/**
	 * Declared range 0 to 50, while bufferRate below allows 2 to 40; each rate has its own bounds.
	 */
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value = "tablespaceRate", min = 0, max = 50)
	private Integer tablespaceRate;
	
	/**
	 * These two carry no conversion and no range rule, unlike the rates on either side.
	 */
	private Integer performanceRate;
	private Integer progressOfReplacing;
	
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value = "bufferRate", min = 2, max = 40)
	private Integer bufferRate;

	public Integer getProgressOfReplacing() {
		return progressOfReplacing;
	}

	public void setProgressOfReplacing(Integer progressOfReplacing) {
		this.progressOfReplacing = progressOfReplacing;
	}

}
