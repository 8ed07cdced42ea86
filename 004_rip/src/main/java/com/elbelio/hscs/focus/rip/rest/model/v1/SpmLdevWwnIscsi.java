package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Server priority manager setting of an LDEV and a host (WWN or iSCSI name): the body of its
 * creation.
 */
@XmlRootElement
public class SpmLdevWwnIscsi extends BodyRootModelBase {
	/**
	 * Boxed, so a body without ldevId leaves it null instead of 0.
	 */
	private Integer ldevId;
	/**
	 * One field holds either a WWN or an iSCSI name, and nothing here tells them apart.
	 */
	private String wwnOrIscsiName;

	public Integer getLdevId() {
		return ldevId;
	}

	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public String getWwnOrIscsiName() {
		return wwnOrIscsiName;
	}

	public void setWwnOrIscsiName(String wwnOrIscsiName) {
		this.wwnOrIscsiName = wwnOrIscsiName;
	}
}
