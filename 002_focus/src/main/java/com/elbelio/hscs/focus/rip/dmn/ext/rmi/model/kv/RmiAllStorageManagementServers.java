/*
 * Reads the server list from the inherited data map under the key StorageManagementServers, typed
 * as RmiStorageManagementServer by the registration in the constructor. There is no setter, so the
 * list gets in only through the map that getData returns. Until then the getter returns null.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * SANreadAllStorageManagementServers の応答: RMIサーバが管理するストレージ管理サーバの一覧.
 */
public class RmiAllStorageManagementServers extends RmiKeyValueCommon {


	private static final String KEY_STORAGE_MANAGEMENT_SERVERS = "StorageManagementServers";


	/**
	 * Registers RmiStorageManagementServer as the element type of the StorageManagementServers list.
	 */
	public RmiAllStorageManagementServers() {
		genericsTypeMap.put(KEY_STORAGE_MANAGEMENT_SERVERS, RmiStorageManagementServer.class);
	}


	@SuppressWarnings("unchecked")
	public List<RmiStorageManagementServer> getStorageManagementServers() {
		return (List<RmiStorageManagementServer>) this.data.get(KEY_STORAGE_MANAGEMENT_SERVERS);
	}

}
