package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the jobs that add resource groups to, or remove them from, a user group; as the
 * body of the add-resource-group and remove-resource-group actions it carries resourceGroupIds.
 */
@XmlRootElement
public class AddRemoveResourceGroupJobTemplate extends TemplateBodyModelBase {
	/**
	 * The add and remove resource group actions set this from the URI object ID.
	 */
	private String userGroupName;
	/**
	 * The actions fill this with the checked IDs, the same ones held in resourceGroupIdArray.
	 */
	private List<Integer> resourceGroupId;
	/**
	 * Holds the same IDs as resourceGroupId, in array form.
	 */
	private Integer[] resourceGroupIdArray;

	/** Resource group IDs as the action request names them */
	private Integer[] resourceGroupIds;

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	public List<Integer> getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(List<Integer> resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	public Integer[] getResourceGroupIdArray() {
		return resourceGroupIdArray;
	}

	public void setResourceGroupIdArray(Integer[] resourceGroupIdArray) {
		this.resourceGroupIdArray = resourceGroupIdArray;
	}

	/**
	 * Read by the actions from the request body. The actions build a new template for the job, so
	 * they do not pass this field on.
	 */
	public Integer[] getResourceGroupIds() {
		return resourceGroupIds;
	}

	public void setResourceGroupIds(Integer[] resourceGroupIds) {
		this.resourceGroupIds = resourceGroupIds;
	}
}
