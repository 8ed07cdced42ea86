/*
 * Holds a snapshot-group name filter read from the request key "snapshotGroupName", checked
 * against a name pattern and a length of 1 to 32 characters.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

public class SnapShotGroupQueryModel extends QueryModelBase {

	/**
	 * Same pattern as the device-group filter, so a leading hyphen is rejected, but the length cap
	 * here is 32 rather than 31.
	 */
	@RestRequestMapKey("snapshotGroupName")
	@ValidateConditionString(value="snapshotGroupName", regexp="^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength=1, maxLength=32, defaultCheck=true)
	private String snapshotGroupName;

	/**
	 * @return the snapshotGroupName
	 */
	public String getSnapshotGroupName() {
		return snapshotGroupName;
	}

	/**
	 * @param snapshotGroupName the snapshotGroupName to set
	 */
	public void setSnapshotGroupName(String snapshotGroupName) {
		this.snapshotGroupName = snapshotGroupName;
	}

}
