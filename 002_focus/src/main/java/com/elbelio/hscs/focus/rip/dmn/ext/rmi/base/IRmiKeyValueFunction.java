package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/**
 * KeyValue方式のRMI API（ファンクション）のメタデータ.
 */
public interface IRmiKeyValueFunction extends IRmiKeyValueMeta {

	/**
	 * リクエストに指定するファンクションIDを取得します.
	 * @return ファンクションID
	 */
	public String getFunctionId();

	/**
	 * 実行前にストレージのロックが必要か否か.<br>
	 * 既定ではロック不要です（参照系、認証、ロック操作自身）。ロックを要する設定系ファンクションはオーバーライドします.
	 * @return true:ロック要 / false:ロック不要
	 */
	public default boolean needsLock() {
		// A function that changes the storage and keeps this default runs without taking the lock.
		return false;
	}
}
