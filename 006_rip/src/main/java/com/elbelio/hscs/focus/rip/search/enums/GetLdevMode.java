/*
 * Five ways a refresh can fetch LDEVs, either in one pass or split into parts.
 */
package com.elbelio.hscs.focus.rip.search.enums;

/**
 * リフレッシュ処理のGetLDEV実行モード
 */
public enum GetLdevMode {
	/** RAID Managerで一括取得する */
	RM_ONCE_EXECUTE,
	/** REST接続で一括取得する */
	REST_CONNECTION_ONCE_EXECUTE,
	/** REST接続を一度張り、分割して取得する */
	REST_CONNECTION_ONCE_AND_SPLIT_EXECUTE,
	/** RESTセッションを利用して分割取得する */
	SALAMANDER_SPLIT_EXECUTE,
	/** RESTセッションを利用し、REST接続ごとに分割取得する */
	SALAMANDER_AND_REST_CONNECTION_SPLIT_EXECUTE;

	/**
	 * @return 一回で全件を取得するモードか否か
	 */
	public boolean isOnce() {
		// Exactly two modes count as one-pass; the three split modes return false.
		return this == RM_ONCE_EXECUTE || this == REST_CONNECTION_ONCE_EXECUTE;
	}
}
