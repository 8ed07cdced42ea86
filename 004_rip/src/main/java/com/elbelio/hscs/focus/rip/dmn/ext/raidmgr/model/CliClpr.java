/*
 * Carries one parsed cache-partition row: the id, capacities and rates pass through ToInt or
 * ToLong as each field's MapCvt names, and the name stays as raw text. The getters and setters
 * only store and return values, with no range or unit checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of the CLPR query (raidcfg -a qry -o clpr): a cache logical partition.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliClpr extends ModelBase implements ICliModel {

	/**
	 * Boxed Integer, so an id that is never set stays null rather than 0; CliExternalParityGroup
	 * keeps its CL column in the same type, so the two can be compared with equals.
	 */
	@CliMapKey("CLPR")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer clprId;

	@CliMapKey("CLPR_NAME")
	private String clprName;

	/**
	 * All four capacities keep the megabyte unit of their column headers and nothing here scales
	 * them, so convert them before comparing with the gigabyte values in CliDrive or
	 * CliExternalParityGroup.
	 */
	@CliMapKey("TC_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long cacheMemoryCapacity;

	@CliMapKey("UC_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long cacheMemoryUsedCapacity;

	@CliMapKey("WP_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long writePendingDataCapacity;

	@CliMapKey("SF_CAP(MB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long sideFilesCapacity;

	/**
	 * The three rates are whole percentages read from the (%) columns as Integer; they are stored
	 * as read and are not computed from the capacities above.
	 */
	@CliMapKey("U(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer cacheUsageRate;

	@CliMapKey("W(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer writePendingDataRate;

	@CliMapKey("S(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer sideFilesUsageRate;

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}

	public String getClprName() {
		return clprName;
	}

	public void setClprName(String clprName) {
		this.clprName = clprName;
	}

	public Long getCacheMemoryCapacity() {
		return cacheMemoryCapacity;
	}

	public void setCacheMemoryCapacity(Long cacheMemoryCapacity) {
		this.cacheMemoryCapacity = cacheMemoryCapacity;
	}

	public Long getCacheMemoryUsedCapacity() {
		return cacheMemoryUsedCapacity;
	}

	public void setCacheMemoryUsedCapacity(Long cacheMemoryUsedCapacity) {
		this.cacheMemoryUsedCapacity = cacheMemoryUsedCapacity;
	}

	public Long getWritePendingDataCapacity() {
		return writePendingDataCapacity;
	}

	public void setWritePendingDataCapacity(Long writePendingDataCapacity) {
		this.writePendingDataCapacity = writePendingDataCapacity;
	}

	public Long getSideFilesCapacity() {
		return sideFilesCapacity;
	}

	public void setSideFilesCapacity(Long sideFilesCapacity) {
		this.sideFilesCapacity = sideFilesCapacity;
	}

	public Integer getCacheUsageRate() {
		return cacheUsageRate;
	}

	public void setCacheUsageRate(Integer cacheUsageRate) {
		this.cacheUsageRate = cacheUsageRate;
	}

	public Integer getWritePendingDataRate() {
		return writePendingDataRate;
	}

	public void setWritePendingDataRate(Integer writePendingDataRate) {
		this.writePendingDataRate = writePendingDataRate;
	}

	public Integer getSideFilesUsageRate() {
		return sideFilesUsageRate;
	}

	public void setSideFilesUsageRate(Integer sideFilesUsageRate) {
		this.sideFilesUsageRate = sideFilesUsageRate;
	}
}
