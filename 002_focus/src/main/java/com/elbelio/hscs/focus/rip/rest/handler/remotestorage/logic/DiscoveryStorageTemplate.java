/*
 * Carries the storage discovery job's request body as a JAXB-bound bean. Each field has a plain
 * getter and setter, and nothing here validates or defaults a value, so a field left out of the
 * body stays null. That includes the boxed Integer ports and serial number, which a caller must
 * check before unboxing.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the storage discovery job: where the storage's SVP, RMI and REST servers are, its
 * series, serial number and type, and the user to log in with.
 */
@XmlRootElement
public class DiscoveryStorageTemplate extends TemplateBodyModelBase {
	private String restIp;
	/**
	 * Port of the REST server at restIp; null when the body leaves it out.
	 */
	private Integer restPort;
	private String svpIp;
	/**
	 * Stored apart from svpIp and restIp, so all three addresses can differ and each has to be set
	 * on its own.
	 */
	private String discoveryIp;
	private StorageSeries series;
	private DkcType dkcType;
	/**
	 * Boxed, so an absent serial number shows up as null rather than 0.
	 */
	private Integer serialNumber;
	/**
	 * Port of the RMI server; as with restPort, nothing here pairs it with an address or checks
	 * its range.
	 */
	private Integer rmiPort;
	private String userId;
	/**
	 * Kept as given and returned unchanged by getUserPassword, with userId, for the login.
	 */
	private String userPassword;

	public String getRestIp() {
		return restIp;
	}

	public void setRestIp(String restIp) {
		this.restIp = restIp;
	}

	public Integer getRestPort() {
		return restPort;
	}

	public void setRestPort(Integer restPort) {
		this.restPort = restPort;
	}

	public String getSvpIp() {
		return svpIp;
	}

	public void setSvpIp(String svpIp) {
		this.svpIp = svpIp;
	}

	public String getDiscoveryIp() {
		return discoveryIp;
	}

	public void setDiscoveryIp(String discoveryIp) {
		this.discoveryIp = discoveryIp;
	}

	public StorageSeries getSeries() {
		return series;
	}

	public void setSeries(StorageSeries series) {
		this.series = series;
	}

	public DkcType getDkcType() {
		return dkcType;
	}

	public void setDkcType(DkcType dkcType) {
		this.dkcType = dkcType;
	}

	public Integer getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(Integer serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Integer getRmiPort() {
		return rmiPort;
	}

	public void setRmiPort(Integer rmiPort) {
		this.rmiPort = rmiPort;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
}
