/*
 * Carries one parsed drive row together with the parity group the drive belongs to. Only speed and
 * capacity pass through converters (ToInt and ToLong); every other column stays as text, and the
 * accessors store and return values without checks.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of the drive query (raidcfg -a qry -o drive): a drive and its parity group.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliDrive extends ModelBase implements ICliModel {

	@CliMapKey("LOCATION")
	private String driveLocationId;

	@CliMapKey("TYPE_NAME")
	private String driveTypeName;

	@CliMapKey("SPEED")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer driveSpeed;

	/**
	 * Held as a Long in gigabytes, as the CAP(GB) key says, while CliClpr keeps megabytes; nothing
	 * here converts between the two units.
	 */
	@CliMapKey("CAP(GB)")
	@MapCvt(value = ToLong.class, type = 1)
	private Long totalCapacity;

	@CliMapKey("DRIVE_TYPE")
	private String driveType;

	@CliMapKey("USAGE")
	private String usageType;

	/**
	 * Status is the raw column text with no converter or enumeration applied, so callers compare
	 * it as a string.
	 */
	@CliMapKey("STS")
	private String status;

	/**
	 * The text of the GROUP column; CliExternalParityGroup reads a column under the same key into
	 * its external group id.
	 */
	@CliMapKey("GROUP")
	private String parityGroupId;

	public String getDriveLocationId() {
		return driveLocationId;
	}

	public void setDriveLocationId(String driveLocationId) {
		this.driveLocationId = driveLocationId;
	}

	public String getDriveTypeName() {
		return driveTypeName;
	}

	public void setDriveTypeName(String driveTypeName) {
		this.driveTypeName = driveTypeName;
	}

	public Integer getDriveSpeed() {
		return driveSpeed;
	}

	public void setDriveSpeed(Integer driveSpeed) {
		this.driveSpeed = driveSpeed;
	}

	public Long getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(Long totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getUsageType() {
		return usageType;
	}

	public void setUsageType(String usageType) {
		this.usageType = usageType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}
}
