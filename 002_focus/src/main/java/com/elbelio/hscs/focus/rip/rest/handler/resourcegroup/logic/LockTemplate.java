package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The parameters of the lock action of the resource group service: how long to wait for the lock,
 * in seconds (0, the default, means not to wait).
 */
@XmlRootElement
public class LockTemplate extends TemplateBodyModelBase {

	/** wait time in seconds */
	@ValidateConditionInt(value = "waitTime", min = 0, max = 7200)
	private Integer waitTime = 0;

	/**
	 * waitTime is 0 when the body leaves it out, and the allowed range is 0 to 7200 seconds, that
	 * is up to two hours.
	 */
	public Integer getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(Integer waitTime) {
		this.waitTime = waitTime;
	}
}
