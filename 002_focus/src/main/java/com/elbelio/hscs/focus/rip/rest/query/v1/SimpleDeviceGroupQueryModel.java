/*
 * Holds a device-group name filter read from the request key "deviceGroupName" for a REST query.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

public class SimpleDeviceGroupQueryModel extends QueryModelBase {

	/**
	 * The first character may not be a hyphen; later characters admit one because ",-/" inside the
	 * class is a range covering comma, hyphen, dot and slash.
	 */
	@RestRequestMapKey("deviceGroupName")
	@ValidateConditionString(value="deviceGroupName", regexp="^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength=1, maxLength=31)
	private String deviceGroupName;

	public String getDeviceGroupName() {
		return deviceGroupName;
	}

	public void setDeviceGroupName(String deviceGroupName) {
		this.deviceGroupName = deviceGroupName;
	}

}
