/*
 * Describes one LU path as a JAXB root element extending BodyRootModelBase, nesting one
 * LuHostReserve for reservation flags. Every field is a nullable wrapper, array or reference, and
 * each accessor stores or returns the value exactly as given, with no checks.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * LUN (LU path) model.
 */
@XmlRootElement
public class Lun extends BodyRootModelBase {
	/**
	 * portId, hostGroupNumber and lun are held apart; lunId is a separate string that nothing here
	 * derives from them or checks against them.
	 */
	private String portId;
	private Integer hostGroupNumber;
	private Integer lun;
	private String hostMode;
	private Integer ldevId;
	private Boolean isCommandDevice;
	private LuHostReserve luHostReserve;
	/**
	 * The setter keeps the caller's array reference and the getter hands back that same array, so
	 * a change made to it through either side shows up in this object.
	 */
	private Integer[] hostModeOptions;
	private String lunId;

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

	public Integer getLun() {
		return lun;
	}

	public void setLun(Integer lun) {
		this.lun = lun;
	}

	public String getHostMode() {
		return hostMode;
	}

	public void setHostMode(String hostMode) {
		this.hostMode = hostMode;
	}

	public Integer getLdevId() {
		return ldevId;
	}

	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public Boolean getIsCommandDevice() {
		return isCommandDevice;
	}

	public void setIsCommandDevice(Boolean isCommandDevice) {
		this.isCommandDevice = isCommandDevice;
	}

	public LuHostReserve getLuHostReserve() {
		return luHostReserve;
	}

	public void setLuHostReserve(LuHostReserve luHostReserve) {
		this.luHostReserve = luHostReserve;
	}

	public Integer[] getHostModeOptions() {
		return hostModeOptions;
	}

	public void setHostModeOptions(Integer[] hostModeOptions) {
		this.hostModeOptions = hostModeOptions;
	}

	public String getLunId() {
		return lunId;
	}

	public void setLunId(String lunId) {
		this.lunId = lunId;
	}
}
