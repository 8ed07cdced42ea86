/*
 * Carries a two-part object ID: an integer LDEV ID as key order 1, converted with ToInt, then a
 * WWN or iSCSI name as key order 2, kept as a string.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a server priority manager setting: LDEV ID and WWN or iSCSI name.
 */
public class SpmLdevWwnIscsiObjectIdModel extends ObjectIdModelBase {
	@ObjectIdMapKey(order = 1)
	@MapCvt(value = ToInt.class, type = 1)
	private Integer ldevId;
	/**
	 * Second key part, after the LDEV ID; it has no converter annotation, unlike ldevId.
	 */
	@ObjectIdMapKey(order = 2)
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
