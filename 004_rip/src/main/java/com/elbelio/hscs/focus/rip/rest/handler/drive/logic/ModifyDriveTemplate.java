package com.elbelio.hscs.focus.rip.rest.handler.drive.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * TODO
 */
@XmlRootElement
public class ModifyDriveTemplate extends TemplateBodyModelBase {
	private String driveLocationId;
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
/*GEN*/
