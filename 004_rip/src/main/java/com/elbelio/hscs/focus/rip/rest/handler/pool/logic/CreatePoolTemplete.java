/*
 * Carries the parameters of a pool create request as plain strings. JAXB binds the class as a root
 * element, and by default it binds through the public getter and setter pairs, so each pair is one
 * property named after its getter.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the pool create job, as raidcom options and values.
 */
@XmlRootElement
public class CreatePoolTemplete extends TemplateBodyModelBase {
	/**
	 * Every field is a String, so IDs, thresholds and the pool type arrive as text with no parsing
	 * or range check here. A field that no one sets stays null.
	 */
	private String varPoolId;
	/**
	 * Nothing in this class ties an opt field to its var partner: optPoolName and varPoolName, or
	 * optThreshold and varThreshold, are set independently. optAddPool and optThinimage have no
	 * var partner at all.
	 */
	private String optPoolName;
	private String varPoolName;
	private String varLdevId;
	private String optThreshold;
	private String varThreshold;
	private String optAddPool;
	private String optThinimage;
	private String varPoolType;
	private String varDuplicationLdevIds;

	public String getVarPoolId() {
		return varPoolId;
	}

	public void setVarPoolId(String varPoolId) {
		this.varPoolId = varPoolId;
	}

	public String getOptPoolName() {
		return optPoolName;
	}

	public void setOptPoolName(String optPoolName) {
		this.optPoolName = optPoolName;
	}

	public String getVarPoolName() {
		return varPoolName;
	}

	public void setVarPoolName(String varPoolName) {
		this.varPoolName = varPoolName;
	}

	public String getVarLdevId() {
		return varLdevId;
	}

	public void setVarLdevId(String varLdevId) {
		this.varLdevId = varLdevId;
	}

	public String getOptThreshold() {
		return optThreshold;
	}

	public void setOptThreshold(String optThreshold) {
		this.optThreshold = optThreshold;
	}

	public String getVarThreshold() {
		return varThreshold;
	}

	public void setVarThreshold(String varThreshold) {
		this.varThreshold = varThreshold;
	}

	public String getOptAddPool() {
		return optAddPool;
	}

	public void setOptAddPool(String optAddPool) {
		this.optAddPool = optAddPool;
	}

	public String getOptThinimage() {
		return optThinimage;
	}

	public void setOptThinimage(String optThinimage) {
		this.optThinimage = optThinimage;
	}

	public String getVarPoolType() {
		return varPoolType;
	}

	public void setVarPoolType(String varPoolType) {
		this.varPoolType = varPoolType;
	}

	public String getVarDuplicationLdevIds() {
		return varDuplicationLdevIds;
	}

	public void setVarDuplicationLdevIds(String varDuplicationLdevIds) {
		this.varDuplicationLdevIds = varDuplicationLdevIds;
	}
}
