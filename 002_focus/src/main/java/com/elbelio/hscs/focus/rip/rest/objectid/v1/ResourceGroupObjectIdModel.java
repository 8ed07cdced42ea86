/*
 * Carries the one key of a resource group object ID as an Integer, marked as key order 1 and tied
 * to the ToInt converter, like the CLPR model.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a resource group: its resource group ID.
 */
public class ResourceGroupObjectIdModel extends ObjectIdModelBase {
	/**
	 * The only annotated key field; null until set.
	 */
	@ObjectIdMapKey(order = 1)
	@MapCvt(value = ToInt.class, type = 1)
	private Integer resourceGroupId;

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}
}
