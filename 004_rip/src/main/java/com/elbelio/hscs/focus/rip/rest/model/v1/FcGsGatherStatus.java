package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * FC GS Gather Status Model: the state of the gathering of one FC information type (switch, hba or symbolic).
 */
@XmlRootElement
public class FcGsGatherStatus extends BodyRootModelBase {

	/**
	 * fcInfoTypeId names the same kind of type as FcGs.fcInfoTypeId. Both members are free text
	 * and are not checked here.
	 */
	private String fcInfoTypeId;

	private String status;

	/**
	 * @return fcInfoTypeId
	 */
	public String getFcInfoTypeId() {
		return fcInfoTypeId;
	}

	/**
	 * @param fcInfoTypeId セットする fcInfoTypeId
	 */
	public void setFcInfoTypeId(String fcInfoTypeId) {
		this.fcInfoTypeId = fcInfoTypeId;
	}

	/**
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status セットする status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
