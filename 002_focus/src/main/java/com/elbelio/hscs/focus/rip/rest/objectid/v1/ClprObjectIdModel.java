/*
 * Carries the one key of a CLPR object ID as an Integer, marked as key order 1 and tied to the
 * ToInt converter.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a CLPR: its CLPR ID.
 */
public class ClprObjectIdModel extends ObjectIdModelBase {
	/**
	 * The only annotated key field; null until set.
	 */
	@ObjectIdMapKey(order = 1)
	@MapCvt(value = ToInt.class, type = 1)
	private Integer clprId;

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}
}
