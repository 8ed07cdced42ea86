package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * TODO
 */
public class DriveObjectIdModel extends ObjectIdModelBase {
	private String driveLocationId;

	public String getDriveLocationId() {
		return driveLocationId;
	}

	public void setDriveLocationId(String driveLocationId) {
		this.driveLocationId = driveLocationId;
	}
}
/*GEN*/
