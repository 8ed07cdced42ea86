/*
 * Plain bean holding the values of a CLPR request as nullable wrapper fields. ClprValidatorUtil
 * reads the name and ID when it checks that a name is unique.
 */
package com.elbelio.hscs.focus.rip.rest.handler.clpr.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the CLPR requests: the CLPR to assign a resource to (assign-clpr actions) and the
 * name and cache sizes of a CLPR to create or modify.
 */
@XmlRootElement
public class ClprTemplate extends TemplateBodyModelBase {
	/**
	 * Null when the request gives no name, in which case validateClprName returns without checking
	 * for clashes.
	 */
	private String varClprName;
	/**
	 * Wrapper types, so a size the request leaves out stays null rather than becoming zero.
	 */
	private Long varCacheMemoryCapacity;
	private Long varResidentCacheSize;
	private Integer varNumberOfResidentExtents;
	/**
	 * Number of the CLPR being modified. validateClprName skips the CLPR with this number so it
	 * may keep its own name, and does not skip any CLPR when this is null.
	 */
	private Integer clprId;

	public String getVarClprName() {
		return varClprName;
	}

	public void setVarClprName(String varClprName) {
		this.varClprName = varClprName;
	}

	public Long getVarCacheMemoryCapacity() {
		return varCacheMemoryCapacity;
	}

	public void setVarCacheMemoryCapacity(Long varCacheMemoryCapacity) {
		this.varCacheMemoryCapacity = varCacheMemoryCapacity;
	}

	public Long getVarResidentCacheSize() {
		return varResidentCacheSize;
	}

	public void setVarResidentCacheSize(Long varResidentCacheSize) {
		this.varResidentCacheSize = varResidentCacheSize;
	}

	public Integer getVarNumberOfResidentExtents() {
		return varNumberOfResidentExtents;
	}

	public void setVarNumberOfResidentExtents(Integer varNumberOfResidentExtents) {
		this.varNumberOfResidentExtents = varNumberOfResidentExtents;
	}

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}
}
