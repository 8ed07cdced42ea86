/*
 * Root body model of one host iSCSI name entry: the port and host group it belongs to, the iSCSI
 * name and nickname, and its own ID. It is a plain bean of nullable fields with no checks.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Host iSCSI name (an iSCSI initiator registered to an iSCSI target).
 */
@XmlRootElement
public class HbaIscsi extends BodyRootModelBase {
	private String portId;
	/**
	 * An Integer, so an unset number stays null instead of 0.
	 */
	private Integer hostGroupNumber;
	private String iscsiName;
	private String iscsiNickname;
	private String hostGroupName;
	/**
	 * A String ID kept beside portId and hostGroupNumber; it is set directly and not built from
	 * them here.
	 */
	private String hostIscsiId;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public Integer getHostGroupNumber() {
		return hostGroupNumber;
	}

	public void setHostGroupNumber(Integer hostGroupNumber) {
		this.hostGroupNumber = hostGroupNumber;
	}

	public String getIscsiName() {
		return iscsiName;
	}

	public void setIscsiName(String iscsiName) {
		this.iscsiName = iscsiName;
	}

	public String getIscsiNickname() {
		return iscsiNickname;
	}

	public void setIscsiNickname(String iscsiNickname) {
		this.iscsiNickname = iscsiNickname;
	}

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	public String getHostIscsiId() {
		return hostIscsiId;
	}

	public void setHostIscsiId(String hostIscsiId) {
		this.hostIscsiId = hostIscsiId;
	}
}
