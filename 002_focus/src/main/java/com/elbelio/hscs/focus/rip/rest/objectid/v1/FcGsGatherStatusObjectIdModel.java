package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of an FC GS gather status: its FC information type ID (switch, hba or symbolic).
 */
public class FcGsGatherStatusObjectIdModel extends ObjectIdModelBase {
	/**
	 * The only key part, taken as text with no conversion.
	 */
	@ObjectIdMapKey(order = 1)
	private String fcInfoTypeId;

	public String getFcInfoTypeId() {
		return fcInfoTypeId;
	}

	public void setFcInfoTypeId(String fcInfoTypeId) {
		this.fcInfoTypeId = fcInfoTypeId;
	}
}
