/*
 * Holds the snapshot group name filter, bound to its request key.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * 
 * SnapShotGroupQueryModel
 *
 */
public class SnapShotGroupQueryModel extends QueryModelBase {

	/**
	 * The first character is a letter, a digit, or one of dot, @, backslash, underscore, colon,
	 * comma or slash. Later characters may also be a hyphen, because ,-/ is the range from comma
	 * to slash. The length is 1 to 32, so snap-01 fits and -snap does not.
	 */
	@ValidateConditionString(
			value = "snapshotGroupName",
			regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*",
			minLength = 1,
			maxLength = 32,
			defaultCheck = true)
	@RestRequestMapKey("snapshotGroupName")
	private String snapshotGroupName;

	public String getSnapshotGroupName() {
		return snapshotGroupName;
	}

	public void setSnapshotGroupName(String snapshotGroupName) {
		this.snapshotGroupName = snapshotGroupName;
	}

}
