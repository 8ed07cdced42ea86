/*
 * Key-value model of an iSCSI port: its integer Id and its list of targets are kept in the
 * inherited data map under fixed keys, and the getters cast what the map holds.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * An iSCSI port and its targets.
 */
public class RmiIscsiPort extends RmiKeyValueCommon {

	private static final String KEY_ID = "Id";
	private static final String KEY_ISCSI_TARGETS = "IscsiTargets";

	public RmiIscsiPort() {
		// Tells the base class the element type of the IscsiTargets list.
		genericsTypeMap.put(KEY_ISCSI_TARGETS, RmiIscsiTarget.class);
	}

	public int getId() {
		return (Integer) this.data.get(KEY_ID);
	}

	public void setId(int id) {
		this.data.put(KEY_ID, id);
	}

	@SuppressWarnings("unchecked")
	public List<RmiIscsiTarget> getIscsiTargets() {
		return (List<RmiIscsiTarget>) this.data.get(KEY_ISCSI_TARGETS);
	}

	public void setIscsiTargets(List<RmiIscsiTarget> iscsiTargets) {
		this.data.put(KEY_ISCSI_TARGETS, iscsiTargets);
	}
}
