/*
 * Holds the three parts of a LUN object id in key order: port id, host group number and LUN
 * number. Both numeric parts carry a MapCvt with ToInt and an integer range check.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

public class LunObjectIdModel extends ObjectIdModelBase {

	/**
	 * The port pattern takes "cl" in any letter case, one letter or digit, a hyphen and one
	 * letter, as in CL1-A.
	 */
	@ObjectIdMapKey(order = 1)
	@ValidateConditionString(value="portId", regexp="(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
	private String portId;

	/**
	 * 0xFE bounds the host group number to 0 through 254.
	 */
	@ObjectIdMapKey(order = 2)
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value="hostGroupNumber", min=0, max=0xFE)
	private Integer hostGroupNumber;

	/**
	 * 0x7FF bounds the LUN number to 0 through 2047.
	 */
	@ObjectIdMapKey(order = 3)
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value="lunNumber", min=0, max=0x7FF)
	private Integer lunNumber;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public Integer getHostGroupNumber() {
		return hostGroupNumber;
	}

	public void setHostGroupNumber(Integer hostGroupNumber) {
		this.hostGroupNumber = hostGroupNumber;
	}

	public Integer getLunNumber() {
		return lunNumber;
	}

	public void setLunNumber(Integer lunNumber) {
		this.lunNumber = lunNumber;
	}
}
