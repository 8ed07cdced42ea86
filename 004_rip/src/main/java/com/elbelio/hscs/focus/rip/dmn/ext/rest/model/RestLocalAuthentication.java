package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Private local authentication of a user by another REST server: the request carries the user and the encrypted secret; the answer, the permissions as BitSet.toLongArray words.
 */
@XmlRootElement
public class RestLocalAuthentication extends BodyRootModelBase {

	/**
	 * Sent in the request together with userSecret; the permission fields below belong to the
	 * answer.
	 */
	private String userId;

	/** password encrypted with DmnUtil.encryptString */
	private String userSecret;

	/** role bitmap */
	private long[] authorityList;

	/** resource group bitmap */
	private long[] resourceGroupList;

	/** true if the user may use every resource group */
	private Boolean isAllResourceGroup;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSecret() {
		return userSecret;
	}

	public void setUserSecret(String userSecret) {
		this.userSecret = userSecret;
	}

	/**
	 * Word i, bit j stands for role 64 * i + j, as in BitSet.toLongArray; e.g. role 70 is bit 6 of
	 * word 1. An empty array means no roles.
	 */
	public long[] getAuthorityList() {
		return authorityList;
	}

	public void setAuthorityList(long[] authorityList) {
		this.authorityList = authorityList;
	}

	public long[] getResourceGroupList() {
		return resourceGroupList;
	}

	public void setResourceGroupList(long[] resourceGroupList) {
		this.resourceGroupList = resourceGroupList;
	}

	public Boolean getIsAllResourceGroup() {
		return isAllResourceGroup;
	}

	public void setIsAllResourceGroup(Boolean isAllResourceGroup) {
		this.isAllResourceGroup = isAllResourceGroup;
	}
}
