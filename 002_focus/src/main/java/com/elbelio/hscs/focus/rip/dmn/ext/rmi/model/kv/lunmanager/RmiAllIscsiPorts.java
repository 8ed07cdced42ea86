/*
 * Keeps the iSCSI port list under IscsiPorts in the inherited data map. The constructor registers
 * RmiIscsiPort as the element type. getIscsiPorts returns null until the list is set or filled.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * All the iSCSI ports and their targets.
 */
public class RmiAllIscsiPorts extends RmiKeyValueCommon {

	private static final String KEY_ISCSI_PORTS = "IscsiPorts";

	public RmiAllIscsiPorts() {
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
