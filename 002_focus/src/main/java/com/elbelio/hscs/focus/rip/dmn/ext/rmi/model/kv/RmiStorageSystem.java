/*
 * Key-value model of a storage system whose IP address list is kept in the inherited data map
 * under the key IpAddresses.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

public class RmiStorageSystem extends RmiKeyValueCommon {


	private static final String IP_ADDRESSES = "IpAddresses";


	public RmiStorageSystem() {
		// Maps the IpAddresses key to RmiIpAddress in the inherited genericsTypeMap, matching the
		// element type that getIpAddresses casts to.
		genericsTypeMap.put(IP_ADDRESSES, RmiIpAddress.class);
	}


	public List<RmiIpAddress> getIpAddresses() {
		return (List<RmiIpAddress>) this.data.get(IP_ADDRESSES);
	}

	public void setIpAddresses(List<RmiIpAddress> ipAddresses) {
		this.data.put(IP_ADDRESSES, ipAddresses);
	}

}
