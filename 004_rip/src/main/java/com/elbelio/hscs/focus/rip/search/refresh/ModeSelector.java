/*
 * Static helpers that choose how a refresh reads a storage: whether RAID Manager is usable, which
 * refresh method to prefer, and whether LDEVs are fetched at once or in split requests. The
 * per-storage checks go to the InterfaceAnalyzer singleton.
 */
package com.elbelio.hscs.focus.rip.search.refresh;

import com.elbelio.hscs.focus.rip.dmn.base.InterfaceAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.enums.GetLdevMode;
import com.elbelio.hscs.focus.rip.search.enums.RefreshMethod;

/**
 * ストレージに応じて、リフレッシュ処理の実行方法を判定する。
 */
public class ModeSelector {

	/**
	 * No instances; only the static methods are used.
	 */
	private ModeSelector() {
	}

	/**
	 * @return RAID Managerを利用して情報取得するか否か
	 */
	public static boolean isRaidManagerUse(StorageEntity storage) {
		return InterfaceAnalyzer.getInstance().availableRm(storage);
	}

	/**
	 * 取得するLDEV数から、GetLDEV実行モードを判定する。
	 * 
	 * @param getLdevCount 取得するLDEV数
	 */
	public static GetLdevMode getLdevOperationMode(SearchEnv searchEnv, Authentication auth, int getLdevCount) {
		// The threshold comes from SearchEnv: with it at 1000, a count of 1000 gives
		// REST_CONNECTION_ONCE_EXECUTE and a count of 1001 gives the split mode.
		if (getLdevCount <= searchEnv.getViewRefreshOnceGetLdevCount()) {
			return GetLdevMode.REST_CONNECTION_ONCE_EXECUTE;
		}
		return GetLdevMode.REST_CONNECTION_ONCE_AND_SPLIT_EXECUTE;
	}

	/**
	 * @return RMIのインタフェースAPIが使えればRMI、そうでなければRAID Manager
	 */
	public static RefreshMethod getAllRefreshMethodFromRmi(StorageEntity storage) {
		return InterfaceAnalyzer.getInstance().availableInterfaceRmiApi(storage) ? RefreshMethod.RMI
				: RefreshMethod.RM;
	}

	/**
	 * @return RAID Managerが使えればRAID Manager、そうでなければRMI
	 */
	public static RefreshMethod getAllRefreshMethodFromRm(StorageEntity storage) {
		// Prefers RM, where getAllRefreshMethodFromRmi prefers RMI; each falls back to the other.
		return isRaidManagerUse(storage) ? RefreshMethod.RM : RefreshMethod.RMI;
	}
}
