package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * TODO
 */
public class SpmLdevWwnIscsiObjectIdModel extends ObjectIdModelBase {
	private Integer ldevId;
	private String wwnOrIscsiName;

	public Integer getLdevId() {
		return ldevId;
	}

	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public String getWwnOrIscsiName() {
		return wwnOrIscsiName;
	}

	public void setWwnOrIscsiName(String wwnOrIscsiName) {
		this.wwnOrIscsiName = wwnOrIscsiName;
	}
}
/*GEN*/
