package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * TODO
 */
public class ResourceGroupObjectIdModel extends ObjectIdModelBase {
	private Integer resourceGroupId;

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}
}
/*GEN*/
