package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * TODO
 */
@XmlRootElement
public class AddRemoveResourceGroupJobTemplate extends TemplateBodyModelBase {
	private String userGroupName;
	private List<Integer> resourceGroupId;
	private Integer[] resourceGroupIdArray;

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
}
/*GEN*/
