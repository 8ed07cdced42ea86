package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Virtual Storage Model: a virtual storage and the resource groups that belong to it (the
 * physical storage is the one whose groups include meta_resource, ID 0).
 */
@XmlRootElement
public class VirtualStorage extends BodyRootModelBase {

	/** IDs of the resource groups of the virtual storage */
	private List<Integer> resourceGroupIds;

	/**
	 * @return resourceGroupIds
	 */
	public List<Integer> getResourceGroupIds() {
		// Returned as stored, not copied. A list that holds 0 marks the physical storage.
		return resourceGroupIds;
	}

	/**
	 * @param resourceGroupIds セットする resourceGroupIds
	 */
	public void setResourceGroupIds(List<Integer> resourceGroupIds) {
		this.resourceGroupIds = resourceGroupIds;
	}
}
