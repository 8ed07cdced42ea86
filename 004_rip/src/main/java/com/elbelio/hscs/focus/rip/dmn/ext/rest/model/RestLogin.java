package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Answer of a REST server to the private login of another one: the Basic authorization of the user and its permissions, the bitmaps as BitSet.toLongArray words.
 */
@XmlRootElement
public class RestLogin extends BodyRootModelBase {

	/** Base64 of "userId:password" */
	private String authorization;

	/** role bitmap */
	private long[] authorityList;

	/** resource group bitmap */
	private long[] resourceGroupList;

	/** true if the user may use every resource group */
	private Boolean isAllResourceGroup;

	/**
	 * The Base64 here is reversible encoding, not a hash, so the plain password can be read back
	 * from this value.
	 */
	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	/**
	 * Same layout as BitSet.toLongArray: entry n is bit n % 64 of word n / 64, e.g. entry 65 is
	 * bit 1 of word 1.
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
