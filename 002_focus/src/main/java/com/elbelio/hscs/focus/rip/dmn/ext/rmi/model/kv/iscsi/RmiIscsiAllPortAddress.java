/*
 * Holds the iSCSI port list under IscsiPorts in the inherited data map, with RmiIscsiPort from the
 * lunmanager package registered as its element type. The same key and element type appear in
 * RmiAllIscsiPorts and RmiAllPortIscsiAuthInfo, so all three share the port model.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiPort;

import java.util.List;

/**
 * The addresses of all the iSCSI ports: each port's Id and its address members.
 */
public class RmiIscsiAllPortAddress extends RmiKeyValueCommon {

	private static final String KEY_ISCSI_PORTS = "IscsiPorts";

	public RmiIscsiAllPortAddress() {
		genericsTypeMap.put(KEY_ISCSI_PORTS, RmiIscsiPort.class);
	}

	@SuppressWarnings("unchecked")
	public List<RmiIscsiPort> getIscsiPorts() {
		return (List<RmiIscsiPort>) this.data.get(KEY_ISCSI_PORTS);
	}

	public void setIscsiPorts(List<RmiIscsiPort> iscsiPorts) {
		this.data.put(KEY_ISCSI_PORTS, iscsiPorts);
	}
}
