/*
 * Holds the two values of a parity group modification as a JAXB root element, with plain accessors
 * and no checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the parity group modify job: the parity group and its accelerated compression
 * setting.
 */
@XmlRootElement
public class ModifyParityGroupTemplate extends TemplateBodyModelBase {
	private String parityGroupId;
	/**
	 * Kept as a String rather than a Boolean, so whatever text was set is passed on unchanged; it
	 * is null when unset.
	 */
	private String acceleratedCompression;

	public String getParityGroupId() {
		return parityGroupId;
	}

	public void setParityGroupId(String parityGroupId) {
		this.parityGroupId = parityGroupId;
	}

	public String getAcceleratedCompression() {
		return acceleratedCompression;
	}

	public void setAcceleratedCompression(String acceleratedCompression) {
		this.acceleratedCompression = acceleratedCompression;
	}
}
