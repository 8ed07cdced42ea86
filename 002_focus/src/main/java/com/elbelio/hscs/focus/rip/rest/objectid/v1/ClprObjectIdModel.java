package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * TODO
 */
public class ClprObjectIdModel extends ObjectIdModelBase {
	private Integer clprId;

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}
}
/*GEN*/
