/*
 * Holds the attributes of one storage port as a plain bean: each field has a getter that returns
 * it and a setter that replaces it, with no checks, defaults or conversions. It extends
 * BodyRootModelBase and carries @XmlRootElement, so it can be the root element of a REST body.
 * Every field is a reference type and starts as null, so a property that was never set reads back
 * as null rather than as false, zero or an empty value.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.enums.PortConnection;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Port model.
 */
@XmlRootElement
public class Port extends BodyRootModelBase {
	/**
	 * Single-string form of the port attribute. It is a separate field from portAttributes, and
	 * setting one leaves the other untouched.
	 */
	private String portAttribute;
	/**
	 * Held by reference: getLogins returns this same list, so changes a caller makes to it show up
	 * in this Port.
	 */
	private List<Logins> logins;
	private String portId;
	/**
	 * Array form of the attributes. The getter hands out the stored array itself, not a copy, so
	 * writing into its elements changes this Port.
	 */
	private String[] portAttributes;
	/**
	 * Boxed Boolean, so it can be null, which is distinct from false; lunSecuritySetting works the
	 * same way.
	 */
	private Boolean fabricMode;
	private PortConnection portConnection;
	private Boolean lunSecuritySetting;
	/**
	 * The TCP options and the three IPv6 address objects are stored and returned as given, and any
	 * of them may be null.
	 */
	private TcpOption tcpOption;
	private Ipv6LinkLocalAddress ipv6LinkLocalAddress;
	private Ipv6GlobalAddress ipv6GlobalAddress;
	private Ipv6GatewayGlobalAddress ipv6GatewayGlobalAddress;
	private String portType;
	/**
	 * Speed, loop ID, MTU, window size, keep-alive timer and TCP port are all kept as text;
	 * nothing in this class parses them or checks their range.
	 */
	private String portSpeed;
	private String loopId;
	private String wwn;
	private String physicalPortId;
	/**
	 * Static and dynamic MAC addresses are separate fields, and nothing here derives one from the
	 * other.
	 */
	private String staticMacAddress;
	private String dynamicMacAddress;
	private String virtualPortStatus;
	private String virtualPortId;
	private String fcoeSwitchControlId;
	private String vLanId;
	private String tcpMtu;
	private String iscsiWindowSize;
	private String keepAliveTimer;
	private String tcpPort;
	/**
	 * IPv4 address, subnet mask and gateway are plain strings with no format check in this class.
	 */
	private String ipv4Address;
	private String ipv4Subnetmask;
	private String ipv4GatewayAddress;
	/**
	 * The iSNS port and address are also stored as strings without validation.
	 */
	private String isnsPort;
	private String isnsAddress;

	public String getPortAttribute() {
		return portAttribute;
	}

	public void setPortAttribute(String portAttribute) {
		this.portAttribute = portAttribute;
	}

	public List<Logins> getLogins() {
		return logins;
	}

	/**
	 * Stores the given list reference, null included. No copy is made, so the caller and this Port
	 * share the list.
	 */
	public void setLogins(List<Logins> logins) {
		this.logins = logins;
	}

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public String[] getPortAttributes() {
		return portAttributes;
	}

	public void setPortAttributes(String[] portAttributes) {
		this.portAttributes = portAttributes;
	}

	/**
	 * Named with get rather than is: under JavaBeans rules the is prefix is recognized only for
	 * primitive boolean, so a Boolean property needs a get accessor to be found. The same applies
	 * to getLunSecuritySetting.
	 */
	public Boolean getFabricMode() {
		return fabricMode;
	}

	public void setFabricMode(Boolean fabricMode) {
		this.fabricMode = fabricMode;
	}

	public PortConnection getPortConnection() {
		return portConnection;
	}

	public void setPortConnection(PortConnection portConnection) {
		this.portConnection = portConnection;
	}

	public Boolean getLunSecuritySetting() {
		return lunSecuritySetting;
	}

	public void setLunSecuritySetting(Boolean lunSecuritySetting) {
		this.lunSecuritySetting = lunSecuritySetting;
	}

	public TcpOption getTcpOption() {
		return tcpOption;
	}

	public void setTcpOption(TcpOption tcpOption) {
		this.tcpOption = tcpOption;
	}

	public Ipv6LinkLocalAddress getIpv6LinkLocalAddress() {
		return ipv6LinkLocalAddress;
	}

	public void setIpv6LinkLocalAddress(Ipv6LinkLocalAddress ipv6LinkLocalAddress) {
		this.ipv6LinkLocalAddress = ipv6LinkLocalAddress;
	}

	public Ipv6GlobalAddress getIpv6GlobalAddress() {
		return ipv6GlobalAddress;
	}

	public void setIpv6GlobalAddress(Ipv6GlobalAddress ipv6GlobalAddress) {
		this.ipv6GlobalAddress = ipv6GlobalAddress;
	}

	public Ipv6GatewayGlobalAddress getIpv6GatewayGlobalAddress() {
		return ipv6GatewayGlobalAddress;
	}

	public void setIpv6GatewayGlobalAddress(Ipv6GatewayGlobalAddress ipv6GatewayGlobalAddress) {
		this.ipv6GatewayGlobalAddress = ipv6GatewayGlobalAddress;
	}

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getPortSpeed() {
		return portSpeed;
	}

	public void setPortSpeed(String portSpeed) {
		this.portSpeed = portSpeed;
	}

	public String getLoopId() {
		return loopId;
	}

	public void setLoopId(String loopId) {
		this.loopId = loopId;
	}

	public String getWwn() {
		return wwn;
	}

	public void setWwn(String wwn) {
		this.wwn = wwn;
	}

	public String getPhysicalPortId() {
		return physicalPortId;
	}

	public void setPhysicalPortId(String physicalPortId) {
		this.physicalPortId = physicalPortId;
	}

	public String getStaticMacAddress() {
		return staticMacAddress;
	}

	public void setStaticMacAddress(String staticMacAddress) {
		this.staticMacAddress = staticMacAddress;
	}

	public String getDynamicMacAddress() {
		return dynamicMacAddress;
	}

	public void setDynamicMacAddress(String dynamicMacAddress) {
		this.dynamicMacAddress = dynamicMacAddress;
	}

	public String getVirtualPortStatus() {
		return virtualPortStatus;
	}

	public void setVirtualPortStatus(String virtualPortStatus) {
		this.virtualPortStatus = virtualPortStatus;
	}

	public String getVirtualPortId() {
		return virtualPortId;
	}

	public void setVirtualPortId(String virtualPortId) {
		this.virtualPortId = virtualPortId;
	}

	public String getFcoeSwitchControlId() {
		return fcoeSwitchControlId;
	}

	public void setFcoeSwitchControlId(String fcoeSwitchControlId) {
		this.fcoeSwitchControlId = fcoeSwitchControlId;
	}

	/**
	 * The lowercase v after get matches the field name. Renaming this to getVLanId would change
	 * the property name that JavaBeans introspection derives, because a name that starts with two
	 * capitals is kept as is.
	 */
	public String getvLanId() {
		return vLanId;
	}

	/**
	 * Keeps the same lowercase-v naming as the getter, so that both accessors map to one property.
	 */
	public void setvLanId(String vLanId) {
		this.vLanId = vLanId;
	}

	public String getTcpMtu() {
		return tcpMtu;
	}

	public void setTcpMtu(String tcpMtu) {
		this.tcpMtu = tcpMtu;
	}

	public String getIscsiWindowSize() {
		return iscsiWindowSize;
	}

	public void setIscsiWindowSize(String iscsiWindowSize) {
		this.iscsiWindowSize = iscsiWindowSize;
	}

	public String getKeepAliveTimer() {
		return keepAliveTimer;
	}

	public void setKeepAliveTimer(String keepAliveTimer) {
		this.keepAliveTimer = keepAliveTimer;
	}

	public String getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}

	public String getIpv4Address() {
		return ipv4Address;
	}

	public void setIpv4Address(String ipv4Address) {
		this.ipv4Address = ipv4Address;
	}

	public String getIpv4Subnetmask() {
		return ipv4Subnetmask;
	}

	public void setIpv4Subnetmask(String ipv4Subnetmask) {
		this.ipv4Subnetmask = ipv4Subnetmask;
	}

	public String getIpv4GatewayAddress() {
		return ipv4GatewayAddress;
	}

	public void setIpv4GatewayAddress(String ipv4GatewayAddress) {
		this.ipv4GatewayAddress = ipv4GatewayAddress;
	}

	public String getIsnsPort() {
		return isnsPort;
	}

	public void setIsnsPort(String isnsPort) {
		this.isnsPort = isnsPort;
	}

	public String getIsnsAddress() {
		return isnsAddress;
	}

	public void setIsnsAddress(String isnsAddress) {
		this.isnsAddress = isnsAddress;
	}
}
