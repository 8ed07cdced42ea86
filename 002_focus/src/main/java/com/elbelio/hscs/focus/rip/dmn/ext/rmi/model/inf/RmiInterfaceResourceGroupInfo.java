/*
 * Holds a resource group's ID, nickname and VDKC box ID.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * ID, name and virtual storage (VDKC box) of a resource group.
 */
public class RmiInterfaceResourceGroupInfo extends RmiDataModel {

	/**
	 * The ID is an Integer and is null until set, while vdkcBoxId is an int that reads 0 when
	 * never set.
	 */
	private Integer resourceGroupId;
	private String nickname;
	private int vdkcBoxId;

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getVdkcBoxId() {
		return vdkcBoxId;
	}

	public void setVdkcBoxId(int vdkcBoxId) {
		this.vdkcBoxId = vdkcBoxId;
	}
}
