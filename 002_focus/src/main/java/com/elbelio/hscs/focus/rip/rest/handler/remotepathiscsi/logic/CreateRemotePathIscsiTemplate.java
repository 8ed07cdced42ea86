/*
 * Request body for creating one iSCSI remote path: a JAXB root element holding the values that
 * CreateRemotePathIscsiJob turns into an rtar registration.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CreateRemotePathIscsiTemplate extends TemplateBodyModelBase {

	private String localPortId;

	private String remotePortId;

	private String remoteSerialNumber;

	/**
	 * Looked up in SeriesNameType both to edit the serial number and to get the model string
	 * passed to RAID Manager.
	 */
	private String remoteSeriesName;

	private String remoteIpAddress;

	/**
	 * Optional. When null, the registration carries no TCP port option; otherwise the port is sent
	 * after -ptcpv.
	 */
	private Integer remoteTcpPort;

	public String getLocalPortId() {
		return localPortId;
	}

	public void setLocalPortId(String localPortId) {
		this.localPortId = localPortId;
	}

	public String getRemotePortId() {
		return remotePortId;
	}

	public void setRemotePortId(String remotePortId) {
		this.remotePortId = remotePortId;
	}

	public String getRemoteSerialNumber() {
		return remoteSerialNumber;
	}

	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
	}

	public String getRemoteSeriesName() {
		return remoteSeriesName;
	}

	public void setRemoteSeriesName(String remoteSeriesName) {
		this.remoteSeriesName = remoteSeriesName;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress = remoteIpAddress;
	}

	public Integer getRemoteTcpPort() {
		return remoteTcpPort;
	}

	public void setRemoteTcpPort(Integer remoteTcpPort) {
		this.remoteTcpPort = remoteTcpPort;
	}

}
