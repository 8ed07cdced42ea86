package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The parameters of the allocate and unallocate actions on a resource group: the LDEV to add to
 * or take from the group (raidcom add/delete resource -ldev_id). Without an LDEV only the
 * resource group itself is named.
 */
@XmlRootElement
public class AllocateTemplate extends TemplateBodyModelBase {

	/** LDEV ID, in decimal */
	@ValidateConditionString(value = "ldevId", regexp = "^[0-9]+$")
	private String ldevId;

	/**
	 * ldevId is a String so the regexp can reject values such as "0x100" or "-1" while "256"
	 * passes.
	 */
	public String getLdevId() {
		return ldevId;
	}

	public void setLdevId(String ldevId) {
		this.ldevId = ldevId;
	}
}
