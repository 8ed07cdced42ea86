package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the virtual LDEV ID (un)assign actions: the virtual LDEV ID.
 */
@XmlRootElement
public class VirtualLdevTemplate extends TemplateBodyModelBase {
	/**
	 * Boxed, so an ID left out of the body stays null and no -virtual_ldev_id option is passed.
	 */
	private Integer virtualLdevId;

	public Integer getVirtualLdevId() {
		return virtualLdevId;
	}

	public void setVirtualLdevId(Integer virtualLdevId) {
		this.virtualLdevId = virtualLdevId;
	}
}
