/*
 * Uses the same IscsiPorts key and RmiIscsiPort element type as RmiAllIscsiPorts, so each port's
 * authentication settings arrive inside that shared port model. The list is null until it is set
 * or filled.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * The authentication settings of the iSCSI targets of all the ports.
 */
public class RmiAllPortIscsiAuthInfo extends RmiKeyValueCommon {

	private static final String KEY_ISCSI_PORTS = "IscsiPorts";

	public RmiAllPortIscsiAuthInfo() {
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
