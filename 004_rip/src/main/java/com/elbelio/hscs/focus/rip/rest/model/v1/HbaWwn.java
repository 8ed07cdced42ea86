/*
 * Root body model of one host WWN entry: the WWN and its nickname, the port and host group it
 * belongs to, and its own ID. It is a plain bean of nullable fields with no checks.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Host WWN (a host bus adapter registered to a host group).
 */
@XmlRootElement
public class HbaWwn extends BodyRootModelBase {
	private String hostWwn;
	private String wwnNickname;
	private String portId;
	/**
	 * An Integer, so an unset number stays null instead of 0.
	 */
	private Integer hostGroupNumber;
	/**
	 * A String ID kept beside portId and hostGroupNumber; it is set directly and not built from
	 * them here.
	 */
	private String hostWwnId;
	private String hostGroupName;

	public String getHostWwn() {
		return hostWwn;
	}

	public void setHostWwn(String hostWwn) {
		this.hostWwn = hostWwn;
	}

	public String getWwnNickname() {
		return wwnNickname;
	}

	public void setWwnNickname(String wwnNickname) {
		this.wwnNickname = wwnNickname;
	}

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

	public String getHostWwnId() {
		return hostWwnId;
	}

	public void setHostWwnId(String hostWwnId) {
		this.hostWwnId = hostWwnId;
	}

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}
}
