package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * ストレージ管理サーバ1台の情報: ストレージのモデル番号、シリアル番号、RMIコントロールオブジェクトのバインド名、ストレージシステム.
 */
public class RmiStorageManagementServer extends RmiKeyValueCommon {


	/**
	 * The class has no setters; its members are filled through the data map.
	 */
	private static final String KEY_MODEL = "Model";
	private static final String KEY_SERIAL_NUMBER = "SerialNumber";
	private static final String KEY_RMI_CONTROL_OBJ_BIND_NAME = "RmiControlObjBindName";
	private static final String KEY_STORAGE_SYSTEM = "StorageSystem";


	/**
	 * Registers RmiStorageSystem as the type of the nested StorageSystem object.
	 */
	public RmiStorageManagementServer() {
		genericsTypeMap.put(KEY_STORAGE_SYSTEM, RmiStorageSystem.class);
	}


	/**
	 * Unboxing throws NullPointerException if Model was never set.
	 */
	public int getModel() {
		return (int) this.data.get(KEY_MODEL);
	}

	/**
	 * Unboxing throws NullPointerException if SerialNumber was never set.
	 */
	public int getSerialNumber() {
		return (int) this.data.get(KEY_SERIAL_NUMBER);
	}

	/**
	 * Null when RmiControlObjBindName is absent.
	 */
	public String getRmiControlObjBindName() {
		return (String) this.data.get(KEY_RMI_CONTROL_OBJ_BIND_NAME);
	}

	/**
	 * Null when StorageSystem is absent; the cast relies on the type registered in the
	 * constructor.
	 */
	public RmiStorageSystem getStorageSystem() {
		return (RmiStorageSystem) this.data.get(KEY_STORAGE_SYSTEM);
	}

}
