package com.elbelio.hscs.focus.rip.rest.handler.drive.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the drive modify job: the drive and whether it becomes a spare drive (y/n).
 */
@XmlRootElement
public class ModifyDriveTemplate extends TemplateBodyModelBase {
	/**
	 * The drive location from the object ID of the URI.
	 */
	private String driveLocationId;
	/**
	 * The name of DriveSpareConversionEnum y or n, not a boolean.
	 */
	private String spareEnabledValue;

	public String getDriveLocationId() {
		return driveLocationId;
	}

	public void setDriveLocationId(String driveLocationId) {
		this.driveLocationId = driveLocationId;
	}

	public String getSpareEnabledValue() {
		return spareEnabledValue;
	}

	public void setSpareEnabledValue(String spareEnabledValue) {
		this.spareEnabledValue = spareEnabledValue;
	}
}
