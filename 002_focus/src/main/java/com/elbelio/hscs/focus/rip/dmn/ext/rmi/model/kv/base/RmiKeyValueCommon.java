package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * KeyValue方式のRMI APIで送受信するデータモデルの基底クラス.<br>
 * メンバはキー（SanObjectのメンバキー）と値の組で保持します。リストや入れ子オブジェクトを持つキーには、
 * その要素のモデル型を {@link #genericsTypeMap} に登録します.
 */
public abstract class RmiKeyValueCommon {

	/** エラー情報のキー */
	private static final String KEY_ERROR_INFO = "ErrorInfo";

	/** メンバキーと値 */
	protected Map<String, Object> data = new LinkedHashMap<String, Object>();

	/** メンバキーと、その値（リストの場合は要素）のモデル型 */
	protected Map<String, Class<?>> genericsTypeMap = new HashMap<String, Class<?>>();

	/**
	 * コンストラクタ.<br>
	 * エラー情報のモデル型を登録します.
	 */
	public RmiKeyValueCommon() {
		// Every subclass inherits this entry, so an ErrorInfo in any response maps to
		// RmiErrorInfo. Subclass constructors add their own entries after it.
		genericsTypeMap.put(KEY_ERROR_INFO, RmiErrorInfo.class);
	}

	/**
	 * メンバキーと値のマップを取得します.
	 * @return メンバキーと値
	 */
	public Map<String, Object> getData() {
		// Returns the map itself, not a copy, so writes through it change this model.
		return data;
	}

	/**
	 * メンバキーと、その値のモデル型のマップを取得します.
	 * @return メンバキーとモデル型
	 */
	public Map<String, Class<?>> getGenericsTypeMap() {
		return genericsTypeMap;
	}

	/**
	 * エラー情報を取得します.
	 * @return エラー情報（無い場合 null）
	 */
	public RmiErrorInfo getErrorInfo() {
		return (RmiErrorInfo) this.data.get(KEY_ERROR_INFO);
	}
}
