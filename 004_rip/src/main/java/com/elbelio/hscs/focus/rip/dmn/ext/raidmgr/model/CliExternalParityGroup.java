/*
 * Carries one parsed external parity group row. The counts, usage rate, CLPR id and available
 * capacity pass through ToInt or ToLong, while the product id, partition number, LDEV number, LBA
 * values and status stay as column text. The accessors store and return values with no checks, and
 * each field starts as null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of the external parity group query (raidcfg -a qry -o egrp).
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliExternalParityGroup extends ModelBase implements ICliModel {

	@CliMapKey("GROUP")
	private String externalParityGroupId;

	@CliMapKey("NUM_LDEV")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfLdevs;

	@CliMapKey("U(%)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer usedCapacityRate;

	/**
	 * In gigabytes, per the AV_CAP(GB) key, while CliClpr keeps its capacities in megabytes, so
	 * convert before mixing the two.
	 */
	@CliMapKey("AV_CAP(GB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long availableVolumeCapacity;

	@CliMapKey("E_TYPE")
	private String emulationType;

	/**
	 * Stored as an Integer like CliClpr.clprId, so the two can be compared with equals.
	 */
	@CliMapKey("CL")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer clprId;

	@CliMapKey("PRODUCT_ID")
	private String externalProductId;

	@CliMapKey("P_NO")
	private String partitionNumber;

	/**
	 * Left as text with no converter, unlike the Integer LDEV ids in CliJournal, so one side must
	 * be parsed or formatted before the two are compared.
	 */
	@CliMapKey("LDEV#")
	private String ldevId;

	/**
	 * The LBA location and size stay strings with no converter set, so any arithmetic on them
	 * needs a parse by the caller.
	 */
	@CliMapKey("LOC_LBA")
	private String lbaLocation;

	@CliMapKey("SIZE_LBA")
	private String lbaSize;

	/**
	 * The raw text of STS, the same key that CliDrive reads into its own status field.
	 */
	@CliMapKey("STS")
	private String status;

	public String getExternalParityGroupId() {
		return externalParityGroupId;
	}

	public void setExternalParityGroupId(String externalParityGroupId) {
		this.externalParityGroupId = externalParityGroupId;
	}

	public Integer getNumOfLdevs() {
		return numOfLdevs;
	}

	public void setNumOfLdevs(Integer numOfLdevs) {
		this.numOfLdevs = numOfLdevs;
	}

	public Integer getUsedCapacityRate() {
		return usedCapacityRate;
	}

	public void setUsedCapacityRate(Integer usedCapacityRate) {
		this.usedCapacityRate = usedCapacityRate;
	}

	public Long getAvailableVolumeCapacity() {
		return availableVolumeCapacity;
	}

	public void setAvailableVolumeCapacity(Long availableVolumeCapacity) {
		this.availableVolumeCapacity = availableVolumeCapacity;
	}

	public String getEmulationType() {
		return emulationType;
	}

	public void setEmulationType(String emulationType) {
		this.emulationType = emulationType;
	}

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}

	public String getExternalProductId() {
		return externalProductId;
	}

	public void setExternalProductId(String externalProductId) {
		this.externalProductId = externalProductId;
	}

	public String getPartitionNumber() {
		return partitionNumber;
	}

	public void setPartitionNumber(String partitionNumber) {
		this.partitionNumber = partitionNumber;
	}

	public String getLdevId() {
		return ldevId;
	}

	public void setLdevId(String ldevId) {
		this.ldevId = ldevId;
	}

	public String getLbaLocation() {
		return lbaLocation;
	}

	public void setLbaLocation(String lbaLocation) {
		this.lbaLocation = lbaLocation;
	}

	public String getLbaSize() {
		return lbaSize;
	}

	public void setLbaSize(String lbaSize) {
		this.lbaSize = lbaSize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
