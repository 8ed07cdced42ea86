/*
 * Models one port record of RAID Manager output as a plain bean, with a getter and setter for each
 * field. Every field is a String and none carries a MapCvt, so values that look numeric, such as
 * speed, loop ID, VLAN ID, MTU, window size, timer and TCP port, are kept as the text of the
 * output. Any caller that needs a number has to parse that text itself. Reference fields start as
 * null, so a key that is never mapped reads back as null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * One row of "raidcom get port" (and its -key opt / detail forms): a port.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliPort extends ModelBase implements ICliModel {

	/**
	 * TYPE and PORT are exact key strings. The key ties a field to the output, not the field name:
	 * renaming a field changes nothing, but a key string that no longer matches the output leaves
	 * its field at its default, null.
	 */
	@CliMapKey("TYPE")
	private String portType;

	@CliMapKey("PORT")
	private String portId;

	@CliMapKey("LOGIN_IQN")
	private String loginISCSIName;

	/**
	 * LOGIN_WWN fills loginWwn, while the separate key WWN further down fills wwn. The two key
	 * strings are distinct and go to different fields.
	 */
	@CliMapKey("LOGIN_WWN")
	private String loginWwn;

	/**
	 * NICK_NAME is the only key in this class given whiteSpace = 1; all the other keys use the
	 * default. Keep that attribute if this key is edited.
	 */
	@CliMapKey(value = "NICK_NAME", whiteSpace = 1)
	private String wwnNickName;

	@CliMapKey("ATTR")
	private String portAttributes;

	@CliMapKey("SPD")
	private String portSpeed;

	@CliMapKey("LPID")
	private String loopId;

	@CliMapKey("FAB")
	private String fabricMode;

	@CliMapKey("CONN")
	private String portConnection;

	/**
	 * The key SSW fills lunSecuritySetting. Here and in several other fields the key and the field
	 * name have nothing in common, so trace a value from the output by its key.
	 */
	@CliMapKey("SSW")
	private String lunSecuritySetting;

	@CliMapKey("WWN")
	private String wwn;

	@CliMapKey("PHY_PORT")
	private String physicalPortId;

	@CliMapKey("STATIC_MAC")
	private String staticMacAddress;

	@CliMapKey("DYNAMIC_MAC")
	private String dynamicMacAddress;

	@CliMapKey("VP_STS")
	private String virtualPortStatus;

	@CliMapKey("VP_ID")
	private String virtualPortId;

	/**
	 * FCF_ID fills fCoESwitchControlId. The lower-case f at the start of the field name carries
	 * over into its accessor names below.
	 */
	@CliMapKey("FCF_ID")
	private String fCoESwitchControlId;

	@CliMapKey("TCP_OPT")
	private String tcpOption;

	@CliMapKey("VLAN_ID")
	private String vlanId;

	/**
	 * TCP_MTU, like TCP_PORT, KA_TIMER and WSZ, is held as a String, whereas CliRemotePathGroup
	 * turns its numeric columns into Integer through ToInt. Comparing or doing arithmetic with it
	 * means parsing the text first.
	 */
	@CliMapKey("TCP_MTU")
	private String tcpMtu;

	@CliMapKey("WSZ")
	private String iSCSIWindowSize;

	@CliMapKey("KA_TIMER")
	private String keepAliveTimer;

	@CliMapKey("TCP_PORT")
	private String tcpPort;

	@CliMapKey("IPV4_ADDR")
	private String ipv4Address;

	@CliMapKey("IPV4_SMSK")
	private String ipv4Subnetmask;

	@CliMapKey("IPV4_GWAD")
	private String ipv4GatewayAddress;

	/**
	 * The key IPV6_ADDR_INF fills ipv6LinkLocalAddress. Field name and key differ here, so search
	 * by key when mapping output to fields.
	 */
	@CliMapKey("IPV6_ADDR_INF")
	private String ipv6LinkLocalAddress;

	@CliMapKey("IPV6_GADR")
	private String ipv6GlobalAddress;

	@CliMapKey("IPV6_GWAD")
	private String ipv6GatewayGlobalAddress;

	@CliMapKey("ISNS_PORT")
	private String isnsPort;

	@CliMapKey("ISNS_ADDR")
	private String isnsAddress;

	/**
	 * Each accessor below only reads or writes its field, with no check or copy, so a setter takes
	 * null or any text as given.
	 */
	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public String getLoginISCSIName() {
		return loginISCSIName;
	}

	public void setLoginISCSIName(String loginISCSIName) {
		this.loginISCSIName = loginISCSIName;
	}

	public String getLoginWwn() {
		return loginWwn;
	}

	public void setLoginWwn(String loginWwn) {
		this.loginWwn = loginWwn;
	}

	public String getWwnNickName() {
		return wwnNickName;
	}

	public void setWwnNickName(String wwnNickName) {
		this.wwnNickName = wwnNickName;
	}

	public String getPortAttributes() {
		return portAttributes;
	}

	public void setPortAttributes(String portAttributes) {
		this.portAttributes = portAttributes;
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

	public String getFabricMode() {
		return fabricMode;
	}

	public void setFabricMode(String fabricMode) {
		this.fabricMode = fabricMode;
	}

	public String getPortConnection() {
		return portConnection;
	}

	public void setPortConnection(String portConnection) {
		this.portConnection = portConnection;
	}

	public String getLunSecuritySetting() {
		return lunSecuritySetting;
	}

	public void setLunSecuritySetting(String lunSecuritySetting) {
		this.lunSecuritySetting = lunSecuritySetting;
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

	/**
	 * Under JavaBeans naming, getfCoESwitchControlId and setfCoESwitchControlId name the property
	 * fCoESwitchControlId. Renaming them to getFCoESwitchControlId would make the property
	 * FCoESwitchControlId instead.
	 */
	public String getfCoESwitchControlId() {
		return fCoESwitchControlId;
	}

	public void setfCoESwitchControlId(String fCoESwitchControlId) {
		this.fCoESwitchControlId = fCoESwitchControlId;
	}

	public String getTcpOption() {
		return tcpOption;
	}

	public void setTcpOption(String tcpOption) {
		this.tcpOption = tcpOption;
	}

	public String getVlanId() {
		return vlanId;
	}

	public void setVlanId(String vlanId) {
		this.vlanId = vlanId;
	}

	public String getTcpMtu() {
		return tcpMtu;
	}

	public void setTcpMtu(String tcpMtu) {
		this.tcpMtu = tcpMtu;
	}

	/**
	 * Under JavaBeans naming these accessors name the property iSCSIWindowSize. The form
	 * getISCSIWindowSize would make it ISCSIWindowSize, since a name whose first two letters are
	 * upper case is not decapitalized.
	 */
	public String getiSCSIWindowSize() {
		return iSCSIWindowSize;
	}

	public void setiSCSIWindowSize(String iSCSIWindowSize) {
		this.iSCSIWindowSize = iSCSIWindowSize;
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

	public String getIpv6LinkLocalAddress() {
		return ipv6LinkLocalAddress;
	}

	public void setIpv6LinkLocalAddress(String ipv6LinkLocalAddress) {
		this.ipv6LinkLocalAddress = ipv6LinkLocalAddress;
	}

	public String getIpv6GlobalAddress() {
		return ipv6GlobalAddress;
	}

	public void setIpv6GlobalAddress(String ipv6GlobalAddress) {
		this.ipv6GlobalAddress = ipv6GlobalAddress;
	}

	public String getIpv6GatewayGlobalAddress() {
		return ipv6GatewayGlobalAddress;
	}

	public void setIpv6GatewayGlobalAddress(String ipv6GatewayGlobalAddress) {
		this.ipv6GatewayGlobalAddress = ipv6GatewayGlobalAddress;
	}

	public String getIsnsPort() {
		return isnsPort;
	}

	public void setIsnsPort(String isnsPort) {
		this.isnsPort = isnsPort;
	}

	/**
	 * ISNS_ADDR and ISNS_PORT fill two separate fields, so the address and the port are read
	 * independently of each other.
	 */
	public String getIsnsAddress() {
		return isnsAddress;
	}

	public void setIsnsAddress(String isnsAddress) {
		this.isnsAddress = isnsAddress;
	}
}
