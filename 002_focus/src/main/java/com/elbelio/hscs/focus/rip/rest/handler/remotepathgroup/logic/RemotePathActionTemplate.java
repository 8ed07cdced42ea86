package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Rest templates for xml rest-validation-xml
 */
@XmlRootElement
@ValidateCondition(xml = "validation-RemotePathAction-put.xml")
public class RemotePathActionTemplate extends TemplateBodyModelBase {

	/** localPortId of RemotePathActionTemplate */
	@ValidateConditionString(value = "localPortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
	private String localPortId;

	/** remotePortId of RemotePathActionTemplate */
	@ValidateConditionString(value = "remotePortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
	private String remotePortId;

	/** remoteSerialNumber of RemotePathActionTemplate */
	@ActionTemplateIgnore
	private String remoteSerialNumber;

	/** remoteSeriesName of RemotePathActionTemplate */
	@ActionTemplateIgnore
	private String remoteSeriesName;

	/** Storage type ID of the remote storage system (RAID Manager code, e.g. M8) */
	@ActionTemplateIgnore
	private String remoteStorageTypeId;

	/** pathGroupId of RemotePathActionTemplate */
	@ActionTemplateIgnore
	private Integer pathGroupId;

	/**
	 * @return the localPortId
	 */
	public String getLocalPortId() {
		return localPortId;
	}

	/**
	 * @param localPortId
	 *            the localPortId to set
	 */
	public void setLocalPortId(String localPortId) {
		this.localPortId = localPortId;
	}

	/**
	 * @return the remotePortId
	 */
	public String getRemotePortId() {
		return remotePortId;
	}

	/**
	 * @param remotePortId
	 *            the remotePortId to set
	 */
	public void setRemotePortId(String remotePortId) {
		this.remotePortId = remotePortId;
	}

	/**
	 * @return the remoteSerialNumber
	 */
	public String getRemoteSerialNumber() {
		return remoteSerialNumber;
	}

	/**
	 * @param remoteSerialNumber
	 *            the remoteSerialNumber to set
	 */
	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
	}

	/**
	 * @return the remoteSeriesName
	 */
	public String getRemoteSeriesName() {
		return remoteSeriesName;
	}

	/**
	 * @param remoteSeriesName
	 *            the remoteSeriesName to set
	 */
	public void setRemoteSeriesName(String remoteSeriesName) {
		this.remoteSeriesName = remoteSeriesName;
	}

	/**
	 * @return the pathGroupId
	 */
	public Integer getPathGroupId() {
		return pathGroupId;
	}

	/**
	 * @param pathGroupId the pathGroupId to set
	 */
	public void setPathGroupId(Integer pathGroupId) {
		this.pathGroupId = pathGroupId;
	}

	public String getRemoteStorageTypeId() {
		return remoteStorageTypeId;
	}

	public void setRemoteStorageTypeId(String remoteStorageTypeId) {
		this.remoteStorageTypeId = remoteStorageTypeId;
	}

}
