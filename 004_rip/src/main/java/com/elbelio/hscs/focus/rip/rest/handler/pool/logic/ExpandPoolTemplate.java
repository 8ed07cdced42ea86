package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the pool expand job: the pool and the LDEVs to add (ldevIds, as the request
 * gives them; ExpandInvokeAction sets the others).
 */
@XmlRootElement
public class ExpandPoolTemplate extends TemplateBodyModelBase {
	/**
	 * ExpandInvokeAction sets this from the URI, replacing any value in the body.
	 */
	private String varPoolId;
	private String varLdevId;
	private String optAddPool;
	/**
	 * The LDEVs as the request gives them; shrink reads these too, as separate command elements.
	 */
	private Integer[] ldevIds;

	public String getVarPoolId() {
		return varPoolId;
	}

	public void setVarPoolId(String varPoolId) {
		this.varPoolId = varPoolId;
	}

	public String getVarLdevId() {
		return varLdevId;
	}

	public void setVarLdevId(String varLdevId) {
		this.varLdevId = varLdevId;
	}

	public Integer[] getLdevIds() {
		return ldevIds;
	}

	public void setLdevIds(Integer[] ldevIds) {
		this.ldevIds = ldevIds;
	}

	public String getOptAddPool() {
		return optAddPool;
	}

	public void setOptAddPool(String optAddPool) {
		this.optAddPool = optAddPool;
	}
}
