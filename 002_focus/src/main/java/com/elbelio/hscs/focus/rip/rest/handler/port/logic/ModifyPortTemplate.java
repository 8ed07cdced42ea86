/*
 * Holds the port ID and its new attribute as plain strings, with no defaults or checks; both stay
 * null until set.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the port modify job: the port and its new attribute.
 */
@XmlRootElement
public class ModifyPortTemplate extends TemplateBodyModelBase {
	private String portId;
	/**
	 * Kept as received; this class enforces no format or allowed values.
	 */
	private String portAttribute;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public String getPortAttribute() {
		return portAttribute;
	}

	public void setPortAttribute(String portAttribute) {
		this.portAttribute = portAttribute;
	}
}
