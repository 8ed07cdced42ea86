/*
 * Carries the one key of a drive object ID, a location ID kept as a string with no converter
 * attached.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a drive: its location ID.
 */
public class DriveObjectIdModel extends ObjectIdModelBase {
	/**
	 * The only annotated key field; stays null until set.
	 */
	@ObjectIdMapKey(order = 1)
	private String driveLocationId;

	public String getDriveLocationId() {
		return driveLocationId;
	}

	public void setDriveLocationId(String driveLocationId) {
		this.driveLocationId = driveLocationId;
	}
}
