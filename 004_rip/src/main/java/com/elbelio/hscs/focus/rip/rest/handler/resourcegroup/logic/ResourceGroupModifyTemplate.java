/*
 * Carries one request body entry that names the resources to move, as an explicit LDEV list or an
 * LDEV range, plus parity group, external parity group, port and host group id strings. The
 * remove-resource job reads these through the getters and turns them into RMI index objects.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToIntArray;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;

/**
 * Request body template listing the resources to add to or remove from a
 * resource group.
 */
public class ResourceGroupModifyTemplate extends TemplateBodyModelBase {

	/**
	 * When set, this list is used and the start/end range is ignored.
	 */
	@MapCvt(value = ToIntArray.class, type = 1)
	private Integer[] ldevIds;

	/**
	 * Annotated with the bounds 0 to 65278, one below the end bound's range, so a range can always
	 * span at least one id past its start.
	 */
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value = ResourceGroupConstants.START_LDEV, min = 0,
			max = 65278)
	private Integer startLdevId;

	/**
	 * The range is used only when both bounds are present, and the end value is inclusive.
	 */
	@MapCvt(value = ToInt.class, type = 1)
	@ValidateConditionInt(value = ResourceGroupConstants.END_LDEV, min = 1,
			max = 65279)
	private Integer endLdevId;

	/**
	 * Each entry is "block-group", split on ResourceGroupConstants.SEPARATOR.
	 */
	private String[] parityGroupIds;

	/**
	 * Same format as parityGroupIds; the job adds 100 to the block number.
	 */
	private String[] externalParityGroupIds;

	private String[] portIds;

	/**
	 * Each entry is "port,number", split on ResourceGroupConstants.COMMA_SEPARATOR.
	 */
	private String[] hostGroupIds;

	public Integer[] getLdevIds() {
		return ldevIds;
	}

	public void setLdevIds(Integer[] ldevIds) {
		this.ldevIds = ldevIds;
	}

	public Integer getStartLdevId() {
		return startLdevId;
	}

	public void setStartLdevId(Integer startLdevId) {
		this.startLdevId = startLdevId;
	}

	public Integer getEndLdevId() {
		return endLdevId;
	}

	public void setEndLdevId(Integer endLdevId) {
		this.endLdevId = endLdevId;
	}

	public String[] getParityGroupIds() {
		return parityGroupIds;
	}

	public void setParityGroupIds(String[] parityGroupIds) {
		this.parityGroupIds = parityGroupIds;
	}

	public String[] getExternalParityGroupIds() {
		return externalParityGroupIds;
	}

	public void setExternalParityGroupIds(String[] externalParityGroupIds) {
		this.externalParityGroupIds = externalParityGroupIds;
	}

	public String[] getPortIds() {
		return portIds;
	}

	public void setPortIds(String[] portIds) {
		this.portIds = portIds;
	}

	public String[] getHostGroupIds() {
		return hostGroupIds;
	}

	public void setHostGroupIds(String[] hostGroupIds) {
		this.hostGroupIds = hostGroupIds;
	}

}
