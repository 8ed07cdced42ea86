package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RemotePairInstanceTemplate extends TemplateBodyModelBase {

	private boolean isPrimary;
	private String selfStorageDevId;
	private String remoteStorageDevId;
	private String copyGroupName;
	private String selfDeviceGroupName;
	private String remoteDeviceGroupName;
	/**
	 * path is an Integer, so it stays null when unset. port is a primitive int and defaults to 0.
	 */
	private Integer path;
	private int port;
	private String remoteRestIpAdress;
	private boolean isCipherMode;


	/**
	 * @return the ipAdress
	 */
	public String getIpAdress() {
		return remoteRestIpAdress;
	}

	/**
	 * @param ipAdress the ipAdress to set
	 */
	public void setIpAdress(String ipAdress) {
		this.remoteRestIpAdress = ipAdress;
	}

	/**
	 * @return the isCipherMode
	 */
	public boolean isCipherMode() {
		return isCipherMode;
	}

	/**
	 * @param isCipherMode the isCipherMode to set
	 */
	public void setCipherMode(boolean isCipherMode) {
		this.isCipherMode = isCipherMode;
	}

	/**
	 * @return the isPrimary
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	/**
	 * @param isPrimary
	 *            the isPrimary to set
	 */
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	/**
	 * @return the selfStorageDevId
	 */
	public String getSelfStorageDevId() {
		return selfStorageDevId;
	}

	/**
	 * @param selfStorageDevId
	 *            the selfStorageDevId to set
	 */
	public void setSelfStorageDevId(String selfStorageDevId) {
		this.selfStorageDevId = selfStorageDevId;
	}

	/**
	 * @return the remoteStorageDevId
	 */
	public String getRemoteStorageDevId() {
		return remoteStorageDevId;
	}

	/**
	 * @param remoteStorageDevId
	 *            the remoteStorageDevId to set
	 */
	public void setRemoteStorageDevId(String remoteStorageDevId) {
		this.remoteStorageDevId = remoteStorageDevId;
	}

	/**
	 * @return the copyGroupName
	 */
	public String getCopyGroupName() {
		return copyGroupName;
	}

	/**
	 * @param copyGroupName
	 *            the copyGroupName to set
	 */
	public void setCopyGroupName(String copyGroupName) {
		this.copyGroupName = copyGroupName;
	}

	/**
	 * @return the selfDeviceGroupName
	 */
	public String getSelfDeviceGroupName() {
		return selfDeviceGroupName;
	}

	/**
	 * @param selfDeviceGroupName
	 *            the selfDeviceGroupName to set
	 */
	public void setSelfDeviceGroupName(String selfDeviceGroupName) {
		this.selfDeviceGroupName = selfDeviceGroupName;
	}

	/**
	 * @return the remoteDeviceGroupName
	 */
	public String getRemoteDeviceGroupName() {
		return remoteDeviceGroupName;
	}

	/**
	 * @param remoteDeviceGroupName
	 *            the remoteDeviceGroupName to set
	 */
	public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
		this.remoteDeviceGroupName = remoteDeviceGroupName;
	}

	/**
	 * @return the path
	 */
	public Integer getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(Integer path) {
		this.path = path;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The parameter is named selfPort, but it fills the single port field.
	 */
	public void setPort(int selfPort) {
		this.port = selfPort;
	}

}
