package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the LDEV status change job: the LDEV and its new status (raidcom -psts).
 */
@XmlRootElement
public class ChangeStatusTemplate extends TemplateBodyModelBase {
	/**
	 * Both values are kept as strings; their format is not checked in this class.
	 */
	private String status;
	private String ldevId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLdevId() {
		return ldevId;
	}

	public void setLdevId(String ldevId) {
		this.ldevId = ldevId;
	}
}
