/*
 * Stores the IP type and two int arrays in the inherited data map under IpType, Ipv4Address and
 * Ipv6Address.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * An IP address: its type (4 or 6) and the address as numbers.
 */
public class RmiIpAddress extends RmiKeyValueCommon {

	private static final String KEY_IP_TYPE = "IpType";
	private static final String KEY_IPV4_ADDRESS = "Ipv4Address";
	private static final String KEY_IPV6_ADDRESS = "Ipv6Address";

	/**
	 * Unboxes the stored Integer, so it throws NullPointerException if IpType was never set.
	 */
	public int getIpType() {
		return (Integer) this.data.get(KEY_IP_TYPE);
	}

	public void setIpType(int ipType) {
		this.data.put(KEY_IP_TYPE, ipType);
	}

	/**
	 * Returns the stored array itself, so any change to its elements shows in this object.
	 */
	public int[] getIpv4Address() {
		return (int[]) this.data.get(KEY_IPV4_ADDRESS);
	}

	public void setIpv4Address(int[] ipv4Address) {
		this.data.put(KEY_IPV4_ADDRESS, ipv4Address);
	}

	public int[] getIpv6Address() {
		return (int[]) this.data.get(KEY_IPV6_ADDRESS);
	}

	public void setIpv6Address(int[] ipv6Address) {
		this.data.put(KEY_IPV6_ADDRESS, ipv6Address);
	}
}
