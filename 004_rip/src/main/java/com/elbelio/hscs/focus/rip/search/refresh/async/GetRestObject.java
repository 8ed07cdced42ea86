package com.elbelio.hscs.focus.rip.search.refresh.async;

import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.refresh.async.object.RefreshDatabaseRequest;

/**
 * リフレッシュ処理のポート情報などを、ストレージのREST接続で取得する。
 */
public class GetRestObject extends GetRmObject {

	/**
	 * @param request リフレッシュ要求 (null可)
	 */
	public GetRestObject(SearchRipManagerContext srip, Authentication auth, RefreshDatabaseRequest request) {
		super(srip, auth);
	}
}
