package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

/**
 * Query of the FC GS information: the FC information type ID (switch, hba or symbolic), which
 * FcGsValidator checks.
 */
public class FcGsQueryModel extends QueryModelBase {

	/**
	 * Kept as text. FcGsValidator, not this class, checks it is one of switch, hba or symbolic.
	 */
	@RestRequestMapKey("fcInfoTypeId")
	private String fcInfoTypeId;

	/**
	 * @return the fcInfoTypeId
	 */
	public String getFcInfoTypeId() {
		return fcInfoTypeId;
	}

	/**
	 * @param fcInfoTypeId the fcInfoTypeId to set
	 */
	public void setFcInfoTypeId(String fcInfoTypeId) {
		this.fcInfoTypeId = fcInfoTypeId;
	}
}
